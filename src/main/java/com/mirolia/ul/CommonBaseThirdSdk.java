/*
 * Relays activity lifecycle events, payment requests and exit requests from the host to a channel
 * SDK class chosen at runtime by name. getChannelClass resolves sdkThirdName from the "channel"
 * config, creates sThirdSDK from it and reads isCloseNet3. initThird then builds thirdObject from
 * the same name and sends "thirdInit". Each forwarder checks sThirdSDK and has
 * CommonBaseSdk.executeMethod call a named method of sThirdSDK's class on thirdObject, so both
 * setup calls must run first. Payment results go back to the game as a JSON body through
 * JsonRpcCall.
 */
package com.mirolia.ul;

import android.content.Intent;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class CommonBaseThirdSdk extends CommonBaseSdk {
    /**
     * Target object for every forwarded call, kept apart from sThirdSDK, which only supplies the
     * class whose methods are looked up. It stays null until initThird builds it.
     */
    private static Object thirdObject = null;


    /////////////////////////////生命周期相关
    public static void onResume() {
        if (sThirdSDK != null) {
            // onResume, onRestart, onStop, onPause and onDestroy send only a method name, with no
            // arguments.
            pusMsgToChannel(null, "onResume");
        }
    }

    public static void onRestart() {
        if (sThirdSDK != null) {
            pusMsgToChannel(null, "onRestart");
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sThirdSDK != null) {
            // The Intent is passed with its declared type, so the lookup matches a channel method
            // that takes one Intent.
            CommonBaseSdk.executeMethod(sThirdSDK.getClass(), thirdObject, "onNewIntent", new Class[]{Intent.class}, new Object[]{intent});
        }
    }

    public static void onStop() {
        if (sThirdSDK != null) {
            pusMsgToChannel(null, "onStop");
        }
    }


    public static void onPause() {
        if (sThirdSDK != null) {
            pusMsgToChannel(null, "onPause");
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sThirdSDK != null) {
            // Sends resultCode and data against a parameter list of int and Intent; requestCode is
            // not passed on.
            CommonBaseSdk.executeMethod(sThirdSDK.getClass(), thirdObject, "onActivityResult", new Class[]{int.class, Intent.class}, new Object[]{resultCode, data});
        }
    }

    public static void onDestroy() {
        if (sThirdSDK != null) {
            pusMsgToChannel(null, "onDestroy");
        }
    }


    /////////////////////////////////支付切换相关

    public static void selectPayType(JsonValue json) {
        // The base SDK's V2_openPay, called with a null target, is used only when all four
        // conditions hold: a card type other than CardType_NO, isCloseNet3 equal to "0", sBaseSDK
        // set, and isThirdPaySwitch equal to "0". Otherwise the channel's V2_openPay gets the
        // JSON, if a channel is loaded. Example: once openThirdPay has set isThirdPaySwitch to
        // "1", every later payment goes to the channel.
        if (CommonTool.cardType != CommonTool.CardType_NO && "0".equals(isCloseNet3) && sBaseSDK != null && "0".equals(isThirdPaySwitch)) {
            executeMethod(sBaseSDK.getClass(), null, "V2_openPay", new Class[]{JsonValue.class}, new Object[]{json});
        } else {
            //使用第三方sdk支付接口
            if (sThirdSDK != null) {
                pusMsgToChannel(new Object[]{json}, "V2_openPay");
            }
        }
    }


    //////////////////////////////////初始化

    public static void getChannelClass() {

        // The config value is prefixed with this package, so "Foo" loads com.mirolia.ul.Foo.
        // When the value is absent, the earlier sdkThirdName stays in use.
        JsonObject channelconfig = CommonBaseSdk.GetJsonValObject(CommonBaseSdk.sConfigJsonObject, "channel", null);
        String channelclassname = CommonBaseSdk.GetJsonVal(channelconfig, "channelclassname", null);
        if (channelclassname != null) {
            sdkThirdName = "com.mirolia.ul." + channelclassname;
        }

        Class<?> classType = null;

        try {
            // A null or empty name skips loading, which leaves classType null and sThirdSDK as it
            // was.
            if (sdkThirdName != null && !sdkThirdName.isEmpty())
                classType = Class.forName(sdkThirdName);
        } catch (Exception e) {
            // A class that cannot be found is only logged; the method goes on and still reads
            // isCloseNet3.
            CommonLog.e("commonBaseSdk", "sdkJavaName is error " + e.getMessage());
        }

        if (classType != null) {
            try {
                // newInstance needs a public no-argument constructor, and the class must extend
                // CommonBaseSdk.
                sThirdSDK = (CommonBaseSdk) classType.newInstance();
                CommonLog.d("commonBaseSdk", "sBaseSDK is not null!");
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // isCloseNet3 comes from a separate source, the CommonTool.configInfo string, with "0"
        // passed as the default.
        JsonObject obj = JsonObject.readFrom(CommonTool.configInfo);
        isCloseNet3 = CommonBaseSdk.GetJsonVal(obj, "isCloseNet3", "0");

    }

    /**
     * Builds a second instance of the same class for thirdObject. Any failure, including a null
     * sdkThirdName, is swallowed and leaves thirdObject unchanged, yet "thirdInit" is still sent
     * when sThirdSDK exists.
     */
    public static void initThird() {
        Class<?> classType = null;

        try {
            classType = Class.forName(sdkThirdName);
            thirdObject = classType.getConstructor().newInstance();
        } catch (Exception e) {

        }

        if (sThirdSDK != null )
            pusMsgToChannel(null,"thirdInit");
    }


    /////////////////////////////////////其他

    private static void pusMsgToChannel(Object[] obj, String methodName) {

        // A null array means a call with no arguments. Otherwise the call declares one JsonValue
        // parameter, so callers must pass exactly one JsonValue.
        if (obj == null)
            CommonBaseSdk.executeMethod(sThirdSDK.getClass(), thirdObject, methodName, null, null);
        else
            CommonBaseSdk.executeMethod(sThirdSDK.getClass(), thirdObject, methodName, new Class[]{JsonValue.class}, obj);
    }


    //第三方退出界面
    public static void thirdGameExit(JsonValue thirdData) {
        if (sThirdSDK != null) {
            // thirdData is not forwarded; gameExit is called with no arguments.
            pusMsgToChannel(null, "gameExit");
        }
    }

    public static void openThirdPay(JsonValue json) {
        // The toast is shown before the check, so it appears even when no channel is loaded.
        CommonTool.showToast("支付失败", "请选择其他支付方式");
        if (sThirdSDK != null) {
            //使用第三方sdk支付接口
            CommonBaseThirdSdk.isThirdPaySwitch = "1";

            // This path calls "openPay", while selectPayType calls "V2_openPay".
            pusMsgToChannel(new Object[]{json}, "openPay");

        } else {
            CommonBaseThirdSdk.isThirdPaySwitch = "0";
        }

    }

    public static void showPayResult(JsonValue json, int ret) {
        String msg = "";
        // ret -1 maps to the failure text, 0 to the cancel text and 1 to the success text. Any
        // other code also gets the failure text.
        switch (ret) {
            case -1:
                msg = "支付失败";
                break;
            case 0:
                msg = "支付取消";
                break;
            case 1:
                msg = "支付成功";
                break;
            default:
                msg = "支付失败";
                break;
        }

        JsonObject body = new JsonObject();
        body.add("code", ret);
        body.add("msg", msg);
        // json must hold a JSON object, because asObject is called on it without a check.
        body.add("payData", json.asObject());

        JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, body);
    }

    public static void showGameResult(int code) {
        // Code 1 ends the app at once through showCmgcExit. Any other code shows the confirm
        // dialog from showUlExit.
        if (code == 1)
            CommonChannel.showCmgcExit(false);
        else
            CommonChannel.showUlExit();
    }

}
