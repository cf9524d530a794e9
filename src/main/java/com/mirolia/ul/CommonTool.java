/*
 * Static helpers for an Android SDK: device and SIM identifiers, carrier detection from the IMSI,
 * popups and progress dialogs, small string-array utilities, marker files and HTTP GET/POST calls.
 * The main flow is doCop. getRequestUrl builds a query URL from cop_* config keys and device data,
 * and sendGet fetches it. The reply is parsed for sdkid and two flags, setSdkId stores the id, and
 * a marker file for the chosen id is created while the other marker is deleted. State is shared
 * through public static fields, so readers of sdkId, configInfo or copLog depend on doCop having
 * run first. Several UI and file helpers need CommonBaseSdk.sActivity to be non-null.
 */
package com.mirolia.ul;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonTool {
	/**
	 * Set by getProvidersName to the subscriber ID it read, which may be null or empty when no SIM
	 * is reported.
	 */
	public static String IMSI;
	public static ProgressDialog mProgressDialog = null;

	/**
	 * doCop tells sdkId values apart only by comparing with YD_AND; YD_AND picks the cmgcFilePath
	 * marker and every other value picks mmsmsFilePath.
	 */
	public static int YD_AND = 1;
	public static int YD_MM = 2;
	/**
	 * Holds the reply after doCop rewrites ":," and is reset to "{}" whenever that reply does not
	 * parse.
	 */
	public static String configInfo = "{}";// 联网获取的json
	public static String copGameId = "";
	public static String copChannelId = "";
	/**
	 * After getRequestUrl runs this always holds the fixed text from getNetIp.
	 */
	public static String Ip = "";
	public static String copAddr = ""; // cop服务器外部地址
	public static int recBuyStyle = YD_AND;
	/**
	 * Starts as YD_AND; doCop passes the current value as the default for the "sdkid" key, so a
	 * reply without that key, or one that fails to parse, leaves it unchanged.
	 */
	public static int sdkId = YD_AND;

	public static String requestUrl = "";
	/**
	 * sendGet sets a success text before it connects and overwrites it only when opening the
	 * connection throws; ThreadloadChannelConfig appends it to copLog.
	 */
	private static String netState = "";
	/**
	 * Written by setSdkId for a parsed reply or by doCop's catch for an unparsable one.
	 */
	private static String copResponseState = "";
	/**
	 * Cleared at the start of doCop, filled with default and previous-marker notes, then extended
	 * by ThreadloadChannelConfig.
	 */
	public static String copLog = "";
	/**
	 * These stay the text "false" unless the parsed reply carries ulAdv / ulMoreGame values.
	 */
	public static String isUlAdv = "false";
	public static String isUlMoreGame = "false";


	// 创建文件路径
	public static String cmgcFilePath = "/data/data/package/isAnd.txt";// 创建文件路径
	public static String mmsmsFilePath = "/data/data/package/isMM.txt";// 创建文件路径

	/**
	 * "get fail" is returned only when looking up the storage directory throws.
	 */
	public static String getExternalStoragePath() {
		String rv = "get fail";
		try {
			rv = Environment.getExternalStorageDirectory().toString();
		} catch (Exception e) {
		}
		return rv;
	}

	/**
	 * The empty default survives only if the lookup throws; otherwise the platform's value is
	 * returned as is, which can be null.
	 */
	public static String getIMEI(Context c) {
		String IMEIStr = "";
		try {
			TelephonyManager tm = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			IMEIStr = tm.getDeviceId();
		} catch (Exception e) {
		}
		return IMEIStr;
	}

	public static String getSimSerialNumber(Context c) {
		String simSerialNumber = "";
		try {
			TelephonyManager tm = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			simSerialNumber = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
		return simSerialNumber;
	}

	/**
	 * Only a stored value of exactly 1 counts as on; a missing setting reads as 0, and any
	 * exception also gives false.
	 */
	public static boolean IsAirModeOn(Context c) {
		try {
			boolean airIsOn = Settings.System.getInt(c.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			return airIsOn;
		} catch (Exception e) {
		}
		return false;
	}

	// 获取Wlan的Mac地址。
	public static String getWLANMACAddress(Context ctx) {
		String mac = "";
		try {
			WifiInfo wifiInfo = ((WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			// 获取不到WiFi的Mac地址就返回一个默认值。
			mac = wifiInfo != null ? wifiInfo.getMacAddress()
					: "No Wifi Device";
		} catch (Exception e) {
		}
		return mac;
	}

	/**
	 * Packs three hash codes into a UUID: the IMEI hash fills the upper 32 bits of the high half,
	 * and the MAC and SIM hashes are ORed into the low half. Each try catches the
	 * NullPointerException from a null string and leaves that part 0, so with all three null the
	 * result is "00000000-0000-0000-0000-000000000000".
	 */
	public static String getUniqueNumber(Context ctx) {
		String macStr = getWLANMACAddress(ctx);
		String imeiStr = getIMEI(ctx);
		String simSNStr = getSimSerialNumber(ctx);
		long h_internet = 0;
		long l_mac = 0;
		long l_sim = 0;
		try {
			// Shifting moves the hash into the upper 32 bits, so a hash of 1 becomes
			// 0x0000000100000000 and the lower 32 bits stay 0.
			h_internet = ((long) imeiStr.hashCode()) << 32;
		} catch (Exception e) {
		}
		try {
			// The int hash widens with sign extension, so a hash of -2 becomes 0xFFFFFFFFFFFFFFFE
			// and, once ORed, sets all upper bits of the low half.
			l_mac = macStr.hashCode();
		} catch (Exception e) {
		}
		try {
			l_sim = simSNStr.hashCode();
		} catch (Exception e) {
		}
		UUID uuid = new UUID(h_internet, l_mac | l_sim);
		return uuid.toString();
	}

	public static String getUUID(Context c) {
		String rv;
		try {
			rv = getUniqueNumber(c);
		} catch (Exception e) {
			// The fixed fallback is used only if getUniqueNumber itself throws; failures on single
			// values are already absorbed inside it.
			rv = "01234567-8901-2345-6789-012345678901";
		}
		return rv;
	}
	
    /**
     * The parameter is used as the meta-data key, not only as a default value. Bundle.getString
     * returns the fallback text when the key is absent or holds a non-string value, and the method
     * returns "" only when the app's own package cannot be found.
     */
    public static String getMetaDataInApplication(Activity ac, String defaultFlag) {  
        String channelName = defaultFlag;  
        try {  
            Log.e("faak","目前只读取了int");
            PackageManager packageManager = ac.getPackageManager();  
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ac.getPackageName(),  
                    PackageManager.GET_META_DATA);  
            // An app that declares no meta-data at all has none of this name either.
            channelName = applicationInfo.metaData == null ? "NOFINED_CHANNELNAME"
                    : String.valueOf(applicationInfo.metaData.getString(defaultFlag,"NOFINED_CHANNELNAME"));  
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
            channelName = "";  
        }  
        return channelName;  
    }  



	/**
	 * Posts to the main looper so it can be called from any thread; ACTION_DIAL only opens the
	 * dialer with the number filled in, and failure to start it is just logged.
	 */
	public static void callPhone(final Activity ac,final String phoneNum) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum));
					ac.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void showToast(final String tag, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
					// The null check runs when the posted task executes, not at call time, so an
					// activity cleared in between means no toast.
					if (CommonBaseSdk.sActivity != null) {
						Toast popMsg = Toast.makeText(CommonBaseSdk.sActivity,
								tag + " : " + msg, Toast.LENGTH_SHORT);
						popMsg.setGravity(Gravity.CENTER, 0, 0);
						popMsg.show();
					}

			}
		});
	}

	/**
	 * Unlike showToast this is not posted to the main looper, so it builds and shows the dialog on
	 * the calling thread; a null message becomes "Undefined error".
	 */
	public static void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CommonBaseSdk.sActivity);
		builder.setTitle(title);

		if (msg == null) {
			msg = "Undefined error";
		}

		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Indeterminate and not cancelable, so the dialog stays until hideProgress is called; the new
	 * dialog replaces whatever mProgressDialog held.
	 */
	public static void showProgress(String msg) {
		mProgressDialog = new ProgressDialog(CommonBaseSdk.sActivity);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Resetting to null makes a second call with nothing showing do nothing.
	 */
	public static void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	/**
	 * Caches the TelephonyManager in the static field that getProvidersName reads.
	 */
	public static void SIMCardInfo(Context c) {
		telephonyManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Reads the host app's own label through sActivity's application context and PackageManager.
	 */
	public static String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = CommonBaseSdk.sActivity
					.getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					CommonBaseSdk.sActivity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

	/**
	 * Filled lazily by SIMCardInfo; once set it is reused for every later getProvidersName call
	 * whatever Context is passed.
	 */
	private static TelephonyManager telephonyManager = null;
	/**
	 * Stays -1 until getProvidersName assigns one of the CardType_* values below.
	 */
	public static int cardType = -1;
	public static int CardType_NO = 0;
	public static int CardType_YD = 1;
	public static int CardType_LT = 2;
	public static int CardType_DX = 3;

	/**
	 * Numerically these values 1–5 index operatorName, so OP_CTCC (3) gives "opDX" and OP_YISDK
	 * (4) gives "opYISDK"; index 0 duplicates index 1.
	 */
	public static int OP_YD = 1;
	public static int OP_UNIPAY = 2;
	public static int OP_CTCC = 3;
	public static int OP_YISDK = 4;
	public static int OP_MISDK = 5;

	public static String[] operatorName = { "opYD", "opYD", "opLT", "opDX",
			"opYISDK", "opMISDK" };
	public static String operatorANDName = "AND";
	public static String operatorMMName = "MM";


	/**
	 * Ends with a dot so appending one of the class names below forms a qualified class name.
	 */
	public static String packageName = "com.mirolia.ul.";
	public static String classANDName = "CommonAnd";
	public static String classMMName = "CommonMMSMS";
	public static String classUNIPAYName = "CommonUnipay";
	public static String classCTCCName = "CommonCTCC";
	public static String classYISDKName = "CommonYiJie";
	public static String classXIAOMIName = "CommonXiaomi";
	public static String classUCName = "CommonUC";
	public static String classCKName = "CommonCK";
	public static String classULDemo = "CommonUlDemo";

	/**
	 * Tests IMSI prefixes group by group and the first match wins, setting cardType and a label.
	 * For example "46011…" gives CardType_DX, while a non-empty IMSI matching no group, such as
	 * "31026…", falls to CardType_YD with a label marked as a default. Every branch assigns the
	 * label, so the initial text is never returned.
	 */
	public static String getProvidersName(Context c) {
		if (telephonyManager == null) {
			SIMCardInfo(c);
		}
		String ProvidersName = "未知";
		IMSI = telephonyManager.getSubscriberId();

		if (IMSI == null || IMSI.equals("")) {
			cardType = CardType_NO;
			ProvidersName = "没卡";
		} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
			cardType = CardType_YD;
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")
				|| IMSI.startsWith("46009")) {
			cardType = CardType_LT;
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46011")
				|| IMSI.startsWith("46005") || IMSI.startsWith("204")) {
			cardType = CardType_DX;
			ProvidersName = "中国电信";
		} else {
			cardType = CardType_YD;
			ProvidersName = "未知运营商(默认移动)";
		}

		return ProvidersName;
	}

	/**
	 * Always returns the loopback text; getRequestUrl sends it as the ip parameter.
	 */
	public static String getNetIp() {
		return "127.0.0.1";
	}
	
	/**
	 * True only if some network is CONNECTED and is Wi-Fi or mobile; a connected network of any
	 * other type is skipped and the loop goes on.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null)
			return false;
		NetworkInfo[] anInfo = conn.getAllNetworkInfo();
		if (anInfo != null) {
			for (int i = 0; i < anInfo.length; i++) {
				if (anInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					if (anInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					} else if (anInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
						return true;
					}

				}
			}
		}
		return false;
	}
	/**
	 * Returns "" on a malformed URL or a failed connection, and whatever was read so far on a read
	 * error. Lines are joined without separators, so a body "a\nb" becomes "ab".
	 */
	public static String sendGet(String url) {
		String result = "";
		netState = "发起请求成功";
		BufferedReader in = null;
		URL realUrl;
		try {
			realUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			System.out.println("url 格式错误");
			return "";
		}
		// 打开和URL之间的连接
		URLConnection connection;
		try {
			connection = realUrl.openConnection();
			// Timeouts are in milliseconds: 2 s to connect and 3 s between reads.
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(3000);
			// getResponseCode already sends the request, so the connect call that follows finds
			// the connection made.
			Log.e("copLog", "http请求状态码："+((HttpURLConnection) connection).getResponseCode());
			// 建立实际的连接
			connection.connect();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("连接错误");
			netState = "发起请求失败(网络异常或服务端异常)";
			return "";
		}
		// 定义 BufferedReader输入流来读取URL的响应
		try {
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf-8"));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("读取数据错误");
		} finally { // 使用finally块来关闭输入流
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			((HttpURLConnection) connection).disconnect();
		}
		return result;
	}

	/**
	 * Returns the MD5 hex of the decimal text of the first signature's hashCode, e.g. hashCode
	 * 12345 gives the MD5 of "12345"; any exception returns "". The steps match getSignInfo.
	 */
	public static String getUserInfo(Activity ac) {
		String sign_MD5 = "";
		try {
			@SuppressLint("PackageManagerGetSignatures")
			PackageInfo packageInfo = ac.getPackageManager()
					.getPackageInfo(ac.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			sign_MD5 = stringToMD5(String.valueOf(sign.hashCode()));
			Log.d("CommonTool", "sign:    " + sign);
		} catch (Exception e) {
			e.printStackTrace();
			return sign_MD5;
		}
		return sign_MD5;
	}
	public static String getSignInfo(Activity ac) {
		String sign_MD5 = "";
		try {
			@SuppressLint("PackageManagerGetSignatures")
			PackageInfo packageInfo = ac.getPackageManager()
					.getPackageInfo(ac.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature sign = packageInfo.signatures[0];
			sign_MD5 = stringToMD5(String.valueOf(sign.hashCode()));
			Log.d("CommonTool", "sign:    " + sign);
		} catch (Exception e) {
			e.printStackTrace();
			return sign_MD5;
		}
		return sign_MD5;
	}
	/**
	 * Produces 32 lowercase hex characters, or null if MD5 or UTF-8 is unavailable.
	 */
	public static String stringToMD5(String str) {

		byte[] hash;

		try {

			hash = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);

		for (byte b : hash) {

			// Masking gives 0–255, and padding keeps two digits per byte, so 0x0A becomes "0a"
			// rather than "a", which would shift every later digit.
			if ((b & 0xFF) < 0x10)
				hex.append("0");

			hex.append(Integer.toHexString(b & 0xFF));

		}
		return hex.toString();
	}

	/**
	 * Scans the installed APK's zip entries for any name containing "META-INF/" + meta as a
	 * substring, so meta "mm" also matches "META-INF/mmx". An entry containing "../" throws inside
	 * the loop; the catch then returns the flag as found so far, true only if a match came
	 * earlier. The zip is closed in finally.
	 */
	public static boolean getMeta(Context context, String meta) {
		ZipFile zipfile = null;
		try {
			Boolean flag = false;
			String metaName = "META-INF/" + meta;
			String sourceDir = context.getApplicationInfo().sourceDir;
			try {
				zipfile = new ZipFile(sourceDir);
				Enumeration<?> entries = zipfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();
					if (entryName.contains("../")) {
						throw new Exception("unsecuity zipfile!");
					}
					if (entryName.contains(metaName)) {
						flag = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return flag;

		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Loads assets/logos/imgName and scales it uniformly by the larger of screen/image width and
	 * height ratios so it covers the screen. Example: screen 1080x1920 and image 540x1280 give
	 * ratios 2.0 and 1.5, so scale 2.0 yields 1080x2560. Any exception leaves the ImageView
	 * unchanged.
	 */
	public static void setImageBgFit(Activity ac, ImageView imgView, String imgName) {
		AssetManager am = ac.getAssets();  
        try {
        	 
        	 InputStream is = am.open("logos/" + imgName);
             Bitmap img = BitmapFactory.decodeStream(is);
             is.close();
             Matrix matrix = new Matrix();  
             //获取屏幕分辨率  
             DisplayMetrics dm = new DisplayMetrics();  
             ac.getWindowManager().getDefaultDisplay().getMetrics(dm);  
             int screenHeight = dm.heightPixels;  
             int screenWidth = dm.widthPixels;  
             int imgWidth = img.getWidth();  
             int imgHeight = img.getHeight();  
             float wbl = (float) screenWidth / imgWidth;  
             float hbl = (float) screenHeight / imgHeight;  
             // 取较大的缩放比例，使图片铺满屏幕
             if (!(wbl > hbl)) {  
                 wbl = hbl;  
             }
             matrix.postScale(wbl, wbl); 
             Bitmap bitmap = Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, true);  
             imgView.setImageBitmap(bitmap);
        } catch (Exception e) {
        } 
	}

	/**
	 * Lists one asset directory and needs an exact name match; any exception, including a null
	 * sActivity, gives false.
	 */
	public static boolean hasFileByPathAndFileName(String filePath,
			String fileName) {
		boolean hasIt = false;
		try {
			String[] files = CommonBaseSdk.sActivity.getAssets().list(filePath);
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(fileName)) {
					hasIt = true;
					return hasIt;
				}
			}
		} catch (Exception e) {
			Log.e("faak", "找文件未知错误");
		}
		return hasIt;
	}

	/**
	 * Keeps the first occurrence of each value in original order, e.g. ["a","b","a"] gives
	 * ["a","b"]; contains makes it quadratic in the array length.
	 */
	public static String[] removal(String[] array) {
		List<String> list = new LinkedList<String>();
		for (int i = 0; i < array.length; i++) {
			if (!list.contains(array[i])) {
				list.add(array[i]);
			}
		}
		return list.toArray(new String[list.size()]);

	}

	// 返回数组中首次出现指定元素之后的所有元素
	public static String[] removeAllUntil(String[] array, String channelCode) {
		boolean goOn = false;
		List<String> list = new LinkedList<String>();
		for (int i = 0; i < array.length; i++) {
			if (goOn) {
				list.add(array[i]);
			}
			if (array[i].equals(channelCode)) {
				goOn = true;
			}
		}
		return list.toArray(new String[list.size()]);

	}

	/**
	 * Returns a copy without the first element; an empty array makes list.remove(0) throw
	 * IndexOutOfBoundsException.
	 */
	public static String[] removefirst(String[] array) {
		List<String> list = new LinkedList<String>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		list.remove(0);
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Arrays.copyOf pads first with nulls to the total length, then each rest array fills in at a
	 * running offset: lengths 2, 3 and 1 give 6 slots with copies at offsets 2 and 5.
	 */
	public static String[] concat(String[] first, String[]... rest) {
		int totalLength = first.length;
		for (String[] array : rest) {
			totalLength += array.length;
		}
		String[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (String[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	// 创建文件
	public static void createFile(String filePath) {
		filePath = filePath.replace("package", LogoActivity.packageName);
		final File syncFile = new File(filePath);
		boolean createSuccess = syncFile.mkdirs(); // 按该路径创建目录
		if (createSuccess) {
			Log.i("file", "存在文件" + filePath);
		} else {
			try {
				Log.i("file", "创建" + filePath);
				syncFile.createNewFile();
			} catch (Exception e) {
			}
		}
	}

	// 删除文件
	public static void delFile(String filePath) {
		filePath = filePath.replace("package", LogoActivity.packageName);
		final File syncFile = new File(filePath);
		boolean isExistFile = syncFile.exists();
		if (!isExistFile) {
			try {
				Log.i("file", "file isn't exist" + filePath);
			} catch (Exception e) {
			}
		} else {
			syncFile.delete(); // 删除此文件
			Log.i("file", "file del!" + filePath);
		}
	}

	/**
	 * Reports existence only, which File.exists gives for files and directories alike.
	 */
	public static boolean isFileExist(String filePath) {
		filePath = filePath.replace("package", LogoActivity.packageName);
		final File syncFile = new File(filePath);
		boolean isExistFile = syncFile.exists();
		return isExistFile;
	}

	// 读取文件
	public static StringBuffer readFile(String sysPath) {
		StringBuffer sb = null;
		sb = new StringBuffer();
		try {
			FileInputStream fis = CommonBaseSdk.sActivity
					.openFileInput(sysPath);
			Scanner scan = new Scanner(fis);
			while (scan.hasNext()) {
				sb.append(scan.next());
			}
			scan.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb;
	}

	// 写入文件
	public static void writeFile(String path, String result) {
		FileOutputStream fos = null;
		PrintStream ps = null;
		try {
			fos = CommonBaseSdk.sActivity.openFileOutput(path,
					Context.MODE_PRIVATE);
			ps = new PrintStream(fos);
			ps.println(result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
					ps.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shares the class lock with setSdkId; the channel config loads first, then the network and
	 * response states are appended to copLog.
	 */
	public static synchronized void ThreadloadChannelConfig() {
		// 加载通道配置
		CommonBaseSdk.loadChannelConfig();
		copLog = copLog + netState + "," + copResponseState + "本次使用sdkid:"
				+ sdkId;
		Log.e("copLog", "日志结果： " + copLog);
	}

	// 发送POST请求
	public static String sendPost(String url, String param) {
		HttpURLConnection connection = null;
		String result = "error";
		try {
			URL realUrl = new URL(url);
			// 打开和URL之间的连接
			connection = (HttpURLConnection) realUrl.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(2000);
			// getBytes without a charset uses the platform default, and Content-Length is set from
			// that byte count.
			byte[] postData = param.getBytes();
			connection.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			connection.setDoOutput(true);
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(postData);
			outputStream.close();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				result = stremToString(inputStream);
				inputStream.close();
				System.out.println("=====================服务器返回的信息：："
						+ result);
			}else{
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Lines are joined without separators; a read error replaces everything read so far with
	 * "error".
	 */
	public static String stremToString(InputStream in) {
		BufferedReader reader = null;
		String line = "";
		String result = "";
		try {
			reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			while ((line = reader.readLine()) != null) {
				result += line;
			}
		} catch (IOException e) {
			result = "error";
			e.printStackTrace();
			System.out.println("读取数据错误");
		}
		return result;
	}

	/**
	 * Order matters: the URL is built, markers left by the previous run are noted in copLog, the
	 * reply is fetched and parsed, sdkId is set, and the markers are rewritten. The markers
	 * written here are what the next call reports as the previous configuration.
	 */
	public static void doCop(JsonObject config, final Activity activity) {
		copLog = "";
		requestUrl = getRequestUrl(config, activity);
		Log.d("wp", "requestUrl----->" + requestUrl);
		if (getMeta(activity, "mm")) {
			copLog = copLog + "默认配置：MM," ;
		}else{
			copLog = copLog + "默认配置："+"基地," ;
		}
		if (CommonTool.isFileExist(CommonTool.mmsmsFilePath)) {
			copLog = copLog + "上次配置：MM," ;
		}
		if (CommonTool.isFileExist(CommonTool.cmgcFilePath)) {
			copLog = copLog + "上次配置："+"基地," ;
		}

		// 采用GET方法请求数据
		configInfo = sendGet(requestUrl);
		Log.d("wp", "configInfo----->" + configInfo.toString());
		// The format yields ":1,", so an empty value such as {"sdkid":,"x":2} becomes
		// {"sdkid":1,"x":2} and can be parsed.
		String format = String.format(":%d,", 1);
		configInfo = configInfo.replace(":,", format);

		JsonObject copDataRespon;

		try {
			// An empty body from a failed sendGet does not parse, so the catch resets configInfo
			// and sdkId keeps its prior value.
			copDataRespon = JsonObject.readFrom(configInfo);
			int copRespSdkId = CommonBaseSdk.GetJsonValInt(copDataRespon,
					"sdkid", CommonTool.sdkId);
			isUlAdv = CommonBaseSdk.GetJsonVal(copDataRespon,
					"ulAdv", "false");
			isUlMoreGame = CommonBaseSdk.GetJsonVal(copDataRespon,
					"ulMoreGame", "false");
			setSdkId(copRespSdkId);
			CommonLog.d("commonTool", "copDataRespon------->" + copDataRespon.toString());

		} catch (Exception e) {
			configInfo = "{}";
			copResponseState = "cop返回数据异常(非json), sdkid返回默认值：" + CommonTool.sdkId;
		}

		// Only YD_AND selects the cmgc marker; YD_MM and any other id select the mmsms marker.
		if (CommonTool.sdkId == CommonTool.YD_AND) {
			CommonTool.createFile(CommonTool.cmgcFilePath);
			CommonTool.delFile(CommonTool.mmsmsFilePath);
		} else {
			CommonTool.createFile(CommonTool.mmsmsFilePath);
			CommonTool.delFile(CommonTool.cmgcFilePath);
		}
	}

	/**
	 * Shares the class lock with ThreadloadChannelConfig and records a success text naming the new
	 * id.
	 */
	public static synchronized void setSdkId(int sdkId) {
		CommonTool.sdkId = sdkId;
		copResponseState = "cop返回数据正常(json), sdkid值为：" + sdkId;
	}

	/**
	 * Builds copAddr?gameid=…&qudao=…&uid=…&ver=… followed by os, devices, ip, iccid, imsi and
	 * ratio. carrierid and zoneid are added together only when cop_carrier_id is non-empty, even
	 * if the zone id is empty. The URL is assigned at the end, so any exception before that
	 * returns "".
	 */
	public static String getRequestUrl(JsonObject config, Activity activity) {
		String requestUrl = "";
		try {
			copGameId = CommonBaseSdk.GetJsonVal(config,
					"cop_game_id", "-1");
			copChannelId = CommonBaseSdk.GetJsonVal(config,
					"cop_channel_id", "-1");
			copAddr = CommonBaseSdk.GetJsonVal(config,
					"cop_addr", "http://cop.example/api/gift.php");
			String copZoneId = CommonBaseSdk.GetJsonVal(config,
					"cop_zone_id", "");
			String copCarrierId = CommonBaseSdk.GetJsonVal(config,
					"cop_carrier_id", "");

			String deviceCode = Settings.Secure.getString(activity
					.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			
			Ip = CommonTool.getNetIp();
			CommonLog.d("commonTool", "requestUrl----->copGameId" + copGameId);
			CommonLog.d("commonTool", "requestUrl----->copChannelId" + copChannelId);
			CommonLog.d("commonTool", "requestUrl----->Ip" + Ip);
			CommonLog.d("commonTool", "requestUrl----->copAddr" + copAddr);
			CommonLog.d("commonTool", "requestUrl----->deviceCode" + deviceCode);
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			String iccid = tm.getSimSerialNumber();
			CommonLog.d("commonTool", "requestUrl----->imsi" + imsi);
			CommonLog.d("commonTool", "requestUrl----->iccid" + iccid);
			String version = "";
			try {
				version = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			CommonLog.d("commonTool", "requestUrl----->version" + version);
			// Only spaces in the model name are replaced; other values go into the query as read.
			String device = Build.MODEL.replace(' ', '_');
			CommonLog.d("commonTool", "requestUrl----->device" + device);
			WindowManager wm = activity.getWindowManager();
			String width = String.valueOf(wm.getDefaultDisplay().getWidth());
			String height = String.valueOf(wm.getDefaultDisplay().getHeight());
			// width is a String, so the char is appended as text, giving e.g. "1080x1920".
			String ratio = width + 'x' + height;
			CommonLog.d("commonTool", "requestUrl----->ratio" + ratio);

			String carrierStr = "";
			String zoneIdStr = "";
			if(!"".equals(copCarrierId)){
				carrierStr = "&carrierid=" + copCarrierId;
				zoneIdStr = "&zoneid=" + copZoneId;
			}
			
			requestUrl = copAddr + "?"+"gameid="+copGameId+""+carrierStr+"&qudao="+copChannelId+""+zoneIdStr+"&uid="+deviceCode+"&ver="+version;

			requestUrl = requestUrl + "&os=" + "android-" + android.os.Build.VERSION.RELEASE + "&devices="+device+"&ip="+Ip+"&iccid="+iccid+"&imsi="+imsi+
					"&ratio="+ratio;
			CommonLog.d("commonTool", "copRequestUrl------->"+requestUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return requestUrl;
	}
	
	/**
	 * Overwrites fileName with the bytes; try-with-resources closes the stream, and errors are
	 * only printed.
	 */
	public static void writeImageToDisk(byte[] img, String fileName){
		try {
			File file = new File(fileName);
			try (FileOutputStream fops = new FileOutputStream(file)) {
				fops.write(img);
				fops.flush();
			}
			System.out.println("图片已经写入");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses a 5 s connect timeout and reads the body without checking the status code; any
	 * exception returns null.
	 */
	public static byte[] getImageFromNetByUrl(String strUrl){
		try {
			URL url = new URL(strUrl);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			InputStream inStream = conn.getInputStream();//通过输入流获取图片数据
			byte[] btImg = readInputStream(inStream);//得到图片的二进制数据
			return btImg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Copies 1 KB chunks until read returns -1, closes the input stream, and returns every byte
	 * read.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception{
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while( (len=inStream.read(buffer)) != -1 ){
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Throws for any status of 300 or more, e.g. 304 or 404; otherwise lines are joined without
	 * separators. The reader uses the platform default charset whatever Accept-Charset was sent.
	 */
	public static String doGet(String httpUrl) throws Exception {
		URL url = new URL(httpUrl);
		//通过远程url连接对象打开连接
		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
		connection.setRequestProperty("Accept-Charset", "utf-8");
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		//设置连接主机服务器超时时间：3000毫秒
		connection.setConnectTimeout(3000);
		System.out.println("httpURLConnection.getResponseCode():" + connection.getResponseCode());
		if (connection.getResponseCode() >= 300) {
			throw new Exception("HTTP Request is not success, Response code is " + connection.getResponseCode());
		}
		try {
			is = connection.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String strRead = null;
			while ((strRead = br.readLine()) != null) {
				sb.append(strRead);
			}
		} finally {
			//关闭流
			if (br != null) {
				br.close();
			}
			if (isr != null) {
				isr.close();
			}
			if (is != null) {
				is.close();
			}

		}
		return sb.toString();

	}

}
