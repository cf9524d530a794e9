/*
 * Static helpers for a plugin. Lenient readers pull a string, boolean or object out of a
 * JsonObject and fall back to a default when reading fails. Device checks look at installed
 * packages, running services, running processes and network state through the Context's system
 * services. A blocking HTTP GET returns the response body as one string. The helpers share no
 * state and can be called in any order; isApkInstall relies on compareVersion and leadingNumber
 * for its version test.
 */
package com.mirolia.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eclipsesource.json.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class Utils {

    /**
     * Any exception falls back to defaultVal. That includes a missing key, where get returns null,
     * a null j, and a value that is not a JSON string. So a JSON number such as 5 gives
     * defaultVal, not "5".
     */
    public static String GetJsonVal(JsonObject j, String key, String defaultVal) {
        String value;
        try {
            value = j.get(key).asString();
        } catch (Exception e) {
            value = defaultVal;
        }
        return value;
    }

    /**
     * First tries the value as a JSON string, so "true" gives true. If that throws, it parses the
     * value's JSON text, so a literal true also works. parseBoolean gives false for any other
     * text, so a present key holding "yes" returns false, not defaultVal. Only a missing key or a
     * null j keeps defaultVal.
     */
    public static boolean GetJsonValBoolean(JsonObject j, String key, boolean defaultVal) {
        try {
            defaultVal = Boolean.parseBoolean(j.get(key).asString());
        } catch (Exception e) {
            try {
                defaultVal = Boolean.parseBoolean(j.get(key).toString());
            } catch (Exception ee) {
            }
        }
        return defaultVal;
    }

    /**
     * Returns defaultVal when j is null, the key is missing, or its value is not a JSON object.
     */
    public static JsonObject GetJsonValObject(JsonObject j, String key, JsonObject defaultVal) {
        try {
            defaultVal = j.get(key).asObject();
        } catch (Exception e) {
        }
        return defaultVal;
    }

    /**
     * True when any installed app's label equals dynamicContent and its versionName is at or
     * above versionname, compared number by number, so "10.0" is above "9.0". A package with no
     * versionName does not match.
     */
    public static boolean isApkInstall(Context context, String versionname, String dynamicContent) {
        PackageManager packageManager = context.getPackageManager();
        //获取所有已经安装的应用程序的PackageInfo对象
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo info = packages.get(i);
            // The match is on the label shown to the user from loadLabel, not on the package name.
            // The loop returns at the first package that passes both tests.
            String name = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
            if (name.equals(dynamicContent) && info.versionName != null
                    && compareVersion(info.versionName, versionname) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares dot-separated versions part by part by the number each part starts with; a part
     * that is missing or starts with no digit counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // The dot is escaped because split takes a regex. Example: "1.2" against "1.2.0" runs
        // three rounds, the missing third part counts as 0, and the result is 0. "10.0" against
        // "9.0" stops at the first part, since 10 > 9, and returns a positive value.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // The first part that differs decides the sign; later parts are not looked at.
            int c = leadingNumber(x, i).compareTo(leadingNumber(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static BigInteger leadingNumber(String[] parts, int i) {
        // The regex keeps only the run of digits at the start of the part. "3rc1" gives "3", and
        // "rc1" gives "", which the next line turns into zero.
        String digits = i < parts.length ? parts[i].replaceFirst("^(\\d*).*$", "$1") : "";
        // BigInteger holds digit runs of any length, so a very long part cannot overflow as an int
        // parse would.
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    /**
     * Looks at up to 100 running services. Each key is the package name, a colon, and the text
     * after the last dot of the class name. It returns true on the first key equal to one of the
     * three listed names.
     */
    public static boolean isHasUlservice(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(100);
        String serviceName;
        for (ActivityManager.RunningServiceInfo si : servicesList) {
            String classname[] = si.service.getClassName().split("\\.");
            serviceName = si.service.getPackageName() + ":" + classname[classname.length - 1];

            if (serviceName.equals("com.ul.ulplugin:TaskService") || serviceName.equals("com.ul.ulplugin:ZeusDeamon") || serviceName.equals("com.ul.ulplugin:Zeus")) {
                Log.d("Utils", "serviceName : " + serviceName);
                return true;
            }
        }
        return false;
    }

    /**
     * An active network must report connected and also be in state CONNECTED. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    /**
     * Compares each running app process name with processName exactly. The loop keeps going after
     * a match, so the result only says whether any match was seen.
     */
    public static boolean isProessRunning(Context context, String processName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName.equals(processName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Reads the Wi-Fi NetworkInfo only, so a device online over another network type returns
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return wifi.isConnected();
    }

    //GET请求：
    public static String sendGet(String url) {
        // A malformed URL returns "" right away. Otherwise it returns whatever body text was read
        // before any error. Line breaks are dropped because each readLine result is appended
        // without its terminator.
        String line = "";
        StringBuilder result = new StringBuilder(line);
        URL httpUrl = null;
        //try是检测异常的请求是否发生
        try {
            httpUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("url 格式错误");
            return result.toString();
        }
        //HttpURLConnection支持HTTPS请求
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) httpUrl.openConnection();
            // Timeouts are in milliseconds: 2 seconds to connect and 3 seconds between reads.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(3000);
            // getResponseCode already sends the request and reads the status, so the connect call
            // after it finds the connection already open.
            Log.e("copLog", "http请求状态码：" + conn.getResponseCode());
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("连接错误");
        }
        BufferedReader reader = null;
        //try是检测异常的请求是否发生
        try {
            // The body is decoded as UTF-8 whatever charset the server declares.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));

            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("读取数据错误");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }
}
