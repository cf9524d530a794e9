/*
 * Static helpers called with JSON parameters from the SDK bridge: they copy text to the clipboard,
 * build the cop configuration from the bundled default and the fetched config, and save an image
 * file into the system gallery. copyToClipBoard posts its work to the main thread and returns at
 * once. getCopConfig hands its result to CommonBaseSdk.JsonRpcCall rather than returning it.
 * savePicToGallery uses getFilePathByContentResolver to turn the new gallery entry back into a
 * file path for the media scan.
 */
package com.mirolia.ul;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.File;

public class CommonFuncs {


    /**
     * Returns "OK" before the copy happens. The posted task reads "text", removes every double
     * quote (say "hi" becomes say hi) and sets the result as the primary clip.
     */
    public static String copyToClipBoard(final JsonValue parms) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                JsonObject data = parms.asObject();
                String clipString = CommonBaseSdk.GetJsonVal2Str(data, "text", "这是复制信息");
                clipString = clipString.replace("\"", "");

                ClipboardManager clipboard = (ClipboardManager) CommonBaseSdk.sActivity.getSystemService(Context.CLIPBOARD_SERVICE);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    Log.d("ulsdk", "1copy text is: " + clipString);
                    ClipData clip = ClipData.newPlainText("text", clipString);
                    clipboard.setPrimaryClip(clip);
                } else {
                    Log.d("ulsdk", "2copy text is: " + clipString);
                    clipboard.setText(clipString);
                }
            }
        });
        return "OK";
    }



    /**
     * 获取本地配置
     */
    public static String getCopConfig(JsonValue parms) {
        // Reads cop, then its defaultConf, from the bundled config with null as the fallback at
        // each step, so defaultConfig may end up null.
        JsonObject defaultConfig = CommonBaseSdk.GetJsonValObject(
                CommonBaseSdk.sConfigJsonObject, "cop", null);
        defaultConfig = CommonBaseSdk.GetJsonValObject(defaultConfig, "defaultConf", null);
        JsonObject jsonObject = new JsonObject();
        try {
            // 配置无法解析时走异常分支
            JsonObject.readFrom(CommonTool.configInfo);
            // 默认的配置
            if (defaultConfig != null) {
                jsonObject.set("copConfig", defaultConfig);
            }
            // 后台获取的配置
            if (!"{}".equals(CommonTool.configInfo)) {
                jsonObject.set("copConfig", JsonObject.readFrom(CommonTool.configInfo));
            }

        } catch (Exception e) {
            if (defaultConfig != null) {
                jsonObject.set("copConfig", defaultConfig);
            } else {
                jsonObject.set("copConfig", JsonObject.readFrom("{}"));
            }
        }
        // The caller receives the result only through this RPC; the returned string is always
        // empty.
        CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_CopConfig, jsonObject);
        return "";
    }


    /**
     * Returns null for a null uri and throws IllegalArgumentException when the query gives no
     * cursor. Otherwise it returns the DATA column only when exactly one row matches, and null for
     * zero or several rows. The cursor is closed in finally, also when getColumnIndexOrThrow
     * throws for a missing column.
     */
    public static String getFilePathByContentResolver(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        String filePath = null;
        if (c == null) {
            throw new IllegalArgumentException(
                    "Query on " + uri + " returns null result.");
        }
        try {
            if (c.getCount() == 1 && c.moveToFirst()) {
                int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = c.getString(columnIndex);
            }
        } finally {
            c.close();
        }
        return filePath;
    }

    public static String getdefaultConf() {
        JsonObject defaultConfig = CommonBaseSdk.GetJsonValObject(
                CommonBaseSdk.sConfigJsonObject, "cop", null);
        // An empty object is the fallback passed for a missing defaultConf.
        defaultConfig = CommonBaseSdk.GetJsonValObject(defaultConfig, "defaultConf", JsonObject.readFrom("{}"));
        return defaultConfig.toString();
    }



    /**
     * Does nothing when imagePath names no existing file. Otherwise it decodes the file, inserts
     * it into the MediaStore images, resolves the returned content URI to a file path and
     * broadcasts that path for the media scanner. KitKat and later get a scan request for the
     * single file; older versions get a media-mounted broadcast.
     */
    public static void savePicToGallery(JsonValue data) {
        String imagePath = data.asObject().get("imagePath").asString();
        File file = new File(imagePath);
        if (file.exists()) {
            Bitmap bp = BitmapFactory.decodeFile(imagePath);
            String imageUrl = MediaStore.Images.Media.insertImage(CommonBaseSdk.sActivity.getContentResolver(),
                    bp, "title", "description");
            String imagePathNew = getFilePathByContentResolver(CommonBaseSdk.sActivity, Uri.parse(imageUrl));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File scannedFile = new File(imagePathNew);
                Uri contentUri = Uri.fromFile(scannedFile);
                mediaScanIntent.setData(contentUri);
                CommonBaseSdk.sActivity.sendBroadcast(mediaScanIntent);
            } else {
                CommonBaseSdk.sActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + imagePathNew)));
            }
        }
    }


}
