/*
 * Routes commands and messages between the game and the SDK's channel classes. JavaRpcCall parses
 * a command's JSON body, stores it as payData if it is OpenPay, lets VerifyPayStatus refuse it,
 * and then dispatches by name, returning the handler's text or an empty string. JsonRpcCall goes
 * the other way: VerifyPayStatus records each outgoing message before the registered listener gets
 * its body as text. initSdk sets the shared activity and builds sBaseSDK from sdkJavaName, and the
 * static lifecycle methods fan each activity callback out to CommonChannel, CommonBaseThirdSdk
 * and, for two of them, sBaseSDK.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.plugin.Utils;
import com.mirolia.utils.VerifyPayStatus;
import com.mirolia.utils.megadataMessage;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * The bridge between the game and this layer: commands come in through JavaRpcCall, messages
 * go out through JsonRpcCall to the listener that the game sets.
 */
public class CommonBaseSdk extends Utils {
    private static final String TAG = "commonBaseSdk";

    // 发给游戏的消息
    public static final String Lua_Cmd_AdvShowResult = "AdvShowResult";
    public static final String Lua_Cmd_AdvGetResult = "AdvGetResult";
    public static final String Lua_Cmd_PayResult = "PayResult";
    public static final String Lua_Cmd_ResultChannelInfo = "ResultChannelInfo";
    public static final String Lua_Cmd_CopConfig = "CopConfig";
    public static final String Lua_Cmd_GameExit = "GameExit";

    // 游戏发来的命令
    public static final String Java_Cmd_OpenPay = "OpenPay";
    public static final String Java_Cmd_OpenAdv = "OpenAdv";
    public static final String Java_Cmd_CloseAdv = "CloseAdv";
    public static final String Java_Cmd_GameAdvInit = "GameAdvInit";
    public static final String Java_Cmd_GameExit = "GameExit";
    public static final String Java_Cmd_CopyToClipBoard = "CopyToClipBoard";
    public static final String Java_Cmd_GetCopConfig = "GetCopConfig";
    public static final String Java_Cmd_SavePicToGallery = "SavePicToGallery";
    public static final String Java_Cmd_GetDefaultConf = "GetDefaultConf";
    public static final String Java_Cmd_OpenMoreGame = "OpenMoreGame";
    public static final String Java_Cmd_OpenWebView = "OpenWebView";
    public static final String Java_Cmd_GetChannelInfo = "GetChannelInfo";

    /**
     * LogoActivity sets this to itself at launch; initSdk later replaces it with the game's
     * activity.
     */
    public static Activity sActivity = null;
    public static Activity ulSplashActivity = null;
    /**
     * Null until loadChannelConfig reads the asset, and left as it was when that read fails.
     */
    public static JsonObject sConfigJsonObject = null;
    /**
     * Null when the reflective construction in initSdk fails; onDestroy and onActivityResult then
     * skip it, and GetChannelInfo's call on it throws into JavaRpcCall's catch, which returns an
     * empty string.
     */
    public static CommonBaseSdk sBaseSDK = null;
    public static CommonBaseSdk sThirdSDK = null;
    public static String sdkJavaName = "";
    public static String sdkThirdName = "";
    public static String isCloseNet3 = "0";
    public static String isThirdPaySwitch = "0";
    /**
     * Chooses the GameExit path: true hands the exit to CommonBaseThirdSdk, false shows this
     * layer's own exit.
     */
    public static boolean isThirdExit = false;
    public static boolean isThirdPay = false;
    public static JsonValue payData = null;

    /**
     * The game's side of the bridge: it receives every message with its body as JSON text.
     */
    public interface JsonRpcListener {
        void onJsonRpcCall(String cmd, String json);
    }

    public static JsonRpcListener sJsonRpcListener = null;

    /**
     * Any failure yields the default: a null object, a missing key (get returns null), or a value
     * asInt rejects. With {"n":"3"} the value is the string "3", not a number, so asking for n
     * gives the default.
     */
    public static int GetJsonValInt(JsonObject j, String key, int defaultVal) {
        try {
            return j.get(key).asInt();
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Returns the value's JSON text, so strings keep their quotes: {"price":"6"} gives "6" with
     * the quote marks, which getPrice strips, while {"price":6} gives 6. A null object or a
     * missing key gives the default.
     */
    public static String GetJsonVal2Str(JsonObject j, String key, String defaultVal) {
        try {
            return j.get(key).toString();
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * A failed read is logged and leaves sConfigJsonObject unchanged, possibly null; doCop runs
     * after the try either way, so it receives whatever object is there.
     */
    public static void loadChannelConfig() {
        try {
            InputStream is = sActivity.getAssets().open("ulsdk_config.json");
            sConfigJsonObject = JsonObject.readFrom(new String(CommonTool.readInputStream(is), "utf-8"));
        } catch (Exception e) {
            CommonLog.e(TAG, "load ulsdk_config.json err " + e);
        }
        CommonTool.doCop(sConfigJsonObject, sActivity);
    }

    /**
     * VerifyPayStatus sees every outgoing message before the game does, even with no listener
     * registered; body must not be null while a listener is set, since its text is what the
     * listener receives.
     */
    public static void JsonRpcCall(String cmd, JsonObject body) {
        VerifyPayStatus.RefreshStatus(cmd, body);
        CommonLog.d(TAG, "JsonRpcCall " + cmd + " " + body);
        if (sJsonRpcListener != null) {
            sJsonRpcListener.onJsonRpcCall(cmd, body.toString());
        }
    }

    /**
     * Example: "OpenAdv" with {"type":"video"} is parsed, passes the pay check, and returns
     * whatever CommonChannel.openAdv returns. Malformed JSON, an exception from a handler, a
     * refusal by VerifyStatus and an unknown command all end in an empty string.
     */
    public static String JavaRpcCall(String cmd, String json) {
        CommonLog.d(TAG, "JavaRpcCall " + cmd + " " + json);
        try {
            JsonValue data = JsonValue.readFrom(json);
            if (cmd.equals(Java_Cmd_OpenPay)) {
                // The order being paid, also for the third channel when the day's limit refuses it.
                payData = data;
            }
            // A refused command returns before dispatch, but payData has already been updated by
            // then.
            if (!VerifyPayStatus.VerifyStatus(cmd, data)) {
                return "";
            }
            switch (cmd) {
                case Java_Cmd_OpenPay:
                    CommonBaseThirdSdk.selectPayType(data);
                    return "";
                case Java_Cmd_OpenAdv:
                    return CommonChannel.openAdv(data);
                case Java_Cmd_CloseAdv:
                    return CommonChannel.closeAdv(data);
                case Java_Cmd_GameAdvInit:
                    CommonBaseAdv.shareInstance().gameAdvInit(data);
                    return "";
                case Java_Cmd_GameExit:
                    if (isThirdExit) {
                        CommonBaseThirdSdk.thirdGameExit(data);
                    } else {
                        CommonChannel.showUlExit();
                    }
                    return "";
                case Java_Cmd_CopyToClipBoard:
                    return CommonFuncs.copyToClipBoard(data);
                case Java_Cmd_GetCopConfig:
                    return CommonFuncs.getCopConfig(data);
                case Java_Cmd_SavePicToGallery:
                    CommonFuncs.savePicToGallery(data);
                    return "";
                case Java_Cmd_GetDefaultConf:
                    return CommonFuncs.getdefaultConf();
                case Java_Cmd_OpenMoreGame:
                    CommonUlMoreGame.showMoreGame();
                    return "";
                case Java_Cmd_OpenWebView:
                    CommonUlWebView.ulWebView(data);
                    return "";
                case Java_Cmd_GetChannelInfo:
                    // The answer reaches the game as a ResultChannelInfo message, not as the
                    // return value; a null info sends nothing.
                    JsonObject info = sBaseSDK.ResultChannelInfo();
                    if (info != null) {
                        JsonRpcCall(Lua_Cmd_ResultChannelInfo, info);
                    }
                    return "";
                default:
                    CommonLog.e(TAG, "unknown command " + cmd);
                    return "";
            }
        } catch (Exception e) {
            CommonLog.e(TAG, "JavaRpcCall " + cmd + " err " + e);
            return "";
        }
    }

    /**
     * A failed construction of the sdkJavaName class is only logged and the remaining steps still
     * run, so the third-party layer, the pay database and the UUID are set up either way.
     */
    public static void initSdk(Activity activity) {
        sActivity = activity;
        CommonChannel.init();
        try {
            sBaseSDK = (CommonBaseSdk) Class.forName(sdkJavaName).getConstructor().newInstance();
        } catch (Exception e) {
            CommonLog.e(TAG, "sdkJavaName is error " + e);
        }
        CommonBaseThirdSdk.getChannelClass();
        CommonBaseThirdSdk.initThird();
        VerifyPayStatus.initDB(activity);
        megadataMessage.setUUID(CommonTool.getUUID(activity));
    }

    /////////////////////////////生命周期相关
    public static void onResume() {
        CommonChannel.onResume();
        CommonBaseThirdSdk.onResume();
    }

    public static void onPause() {
        CommonChannel.onPause();
        CommonBaseThirdSdk.onPause();
    }

    /**
     * Start reaches only CommonChannel; new intents and back presses likewise reach one layer
     * each.
     */
    public static void onStart() {
        CommonChannel.onStart();
    }

    public static void onStop() {
        CommonChannel.onStop();
        CommonBaseThirdSdk.onStop();
    }

    public static void onRestart() {
        CommonChannel.onRestart();
        CommonBaseThirdSdk.onRestart();
    }

    /**
     * sBaseSDK's own hook runs after both layers have been told.
     */
    public static void onDestroy() {
        CommonChannel.onDestroy();
        CommonBaseThirdSdk.onDestroy();
        if (sBaseSDK != null) {
            sBaseSDK.onMDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        CommonBaseThirdSdk.onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonChannel.onActivityResult(requestCode, resultCode, data);
        CommonBaseThirdSdk.onActivityResult(requestCode, resultCode, data);
        if (sBaseSDK != null) {
            sBaseSDK.onMActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        CommonChannel.onBackPressed();
    }

    /////////////////////////////渠道实例的钩子
    public JsonObject ResultChannelInfo() {
        // Default hook, which a subclass built from sdkJavaName may override. With channel_name
        // "x" and no pay_info it returns {"chn":"x","payCode":{}}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.set("chn", GetJsonVal(sConfigJsonObject, "channel_name", ""));
        jsonObject.set("payCode", GetJsonValObject(sConfigJsonObject, "pay_info", new JsonObject()));
        return jsonObject;
    }

    /**
     * Empty hooks; only the sBaseSDK instance receives them, from onActivityResult and onDestroy.
     */
    public void onMActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onMDestroy() {
    }

    /////////////////////////////其他
    /**
     * Looks up a method that cls declares itself and invokes it; a failure is only logged.
     */
    public static Object executeMethod(Class cls, Object receiver, String name, Class[] argTypes, Object[] args) {
        // getDeclaredMethod finds private methods but not inherited ones, and setAccessible lets
        // private ones be called; pass null as receiver for a static method. A null result means a
        // failure, a void method, or a method that returned null.
        try {
            Method method = cls.getDeclaredMethod(name, argTypes);
            method.setAccessible(true);
            return method.invoke(receiver, args);
        } catch (Exception e) {
            CommonLog.e(TAG, "executeMethod " + cls.getName() + "." + name + " err " + e);
            return null;
        }
    }

    public static void openThirdPay(JsonValue json) {
        CommonBaseThirdSdk.openThirdPay(json);
    }
}
