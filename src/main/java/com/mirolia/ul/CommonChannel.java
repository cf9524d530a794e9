/*
 * Static channel layer between the host activity and the ad and helper classes. init reads the
 * screen orientation from sConfigJsonObject, starts the helper SDKs and copies the exit and pay
 * flags into CommonBaseSdk. Lifecycle calls are forwarded to CommonBaseAdv, plus a second helper
 * on resume and pause. Exit goes either through showUlExit, a confirm dialog posted to the main
 * thread, or through showCmgcExit, which finishes sActivity and ends the process. Delayed work is
 * scheduled by task name through ScheduledManager, and several pause, flash and pay hooks are
 * empty or return fixed values.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.sql.Date;

public class CommonChannel {

    /**
     * No code in this class assigns the four has-flags beyond their initial false. init copies the
     * exit and pay flags into CommonBaseSdk, and the getters return them. hasThirdFlash returns
     * false without reading _hasThirdFlash.
     */
    public static boolean _hasThirdExit = false; //退出
    public static boolean _hasThirdPay = false;//支付
    public static boolean _hasThirdFlash = false; //闪屏
    public static boolean _hasGamePause = false; // 暂停接口

    /**
     * Set to true only when the config value is exactly "landscape"; this class never sets it back
     * to false.
     */
    public static boolean isLandscape = false;

    public static void onBackPressed() {
        CommonBaseAdv.onBackPressed();
    }


    ///////////////////////////////////////////////////////////初始化变量
    public static void init() {
        //是否横屏
        if ("landscape".equals(CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "screen_orientation", "")))
            isLandscape = true;


        // An exception from any step is logged and swallowed. A helper that throws on startup
        // therefore also skips the later steps in this block, including the flag copy.
        try {

            //检查google play 版本
            CommonGooglePlay.initSdk();
            CommonUmeng.sdkInit();

            CommonBaseSdk.isThirdExit = _hasThirdExit;
            CommonBaseSdk.isThirdPay = _hasThirdPay;

        } catch (Exception e) {
            Log.e("faak", e.toString());
        }
    }


    /**
     * Returns true when the subscriber ID comes back null or empty, and false when one is present.
     */
    public static boolean isOnCard() {
        TelephonyManager tm = (TelephonyManager) CommonBaseSdk.sActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        return imsi == null || imsi.isEmpty();
    }

    /////////////////////////////////生命周期相关////////////////////
    public static void onResume() {
        CommonBaseAdv.onResume();
        CommonUmeng.onResume();
    }

    public static void onRestart() {
        CommonBaseAdv.onRestart();
    }

    public static void onStart() {
        CommonBaseAdv.onStart();
    }

    public static void onStop() {
        CommonBaseAdv.onStop();
    }


    public static void onPause() {
        CommonBaseAdv.onPause();
        CommonUmeng.onPause();
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public static void onDestroy() {
        CommonBaseAdv.onDestroy();
    }


    ///////////////////////暂停游戏
    public static boolean hasGamePause() {
        return _hasGamePause;
    }

    public static void showGamePause() {
    }

    public static void pauseGame(JsonValue json) {
    }


    // ///////////////////////////////////闪屏
    public static boolean hasThirdFlash() {
        return false;
    }

    public static void showThirdFlashWithCallback(ICallback callback, Activity activity) {
        // Runs the callback at once on the calling thread, so the caller continues as if a flash
        // screen had finished. The callback must not be null.
        callback.doCallback();
    }

    public static void returnMainScene(JsonValue json) {
    }


    //////////////////////////////////////// 退出
    public static boolean hasThirdExit() {
        return _hasThirdExit;
    }

    public static void showThirdExit() {

    }

    //=============== 退出 ====================

    public static void showCmgcExit(boolean exit) {
        // Posting to the main looper makes finish run on the UI thread from any caller. The exit
        // argument is not read. System.exit(0) follows finish at once, so the process ends without
        // waiting for the activity to close.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                CommonBaseSdk.sActivity.finish();
                System.exit(0);

            }
        });
    }


    ///////////////////////////////////////////////支付
    public static void payStrategy(JsonValue data) {
        // Delegates to showThirdPay, which does nothing and returns "", so this is currently a
        // no-op.
        showThirdPay(data);
    }

    public static boolean hasThirdPay() {
        return _hasThirdPay;
    }

    public static String showThirdPay(JsonValue data) {
        return "";
    }

    ///////////////////////////////////////通用变量
    public static JsonObject json3 = null;

    /**
     * Builds and shows the dialog right away, so it must run on the UI thread; showUlExit posts
     * its call there for that reason.
     */
    protected static void showDialog(Activity activity, String title, String message, String confirmButtonName, String cancelButtonName,
                                     DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(confirmButtonName, confirmListener);
        builder.setNegativeButton(cancelButtonName, cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showUlExit() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Reads sActivity when the posted task runs, not when showUlExit is called.
                Activity activity = CommonBaseSdk.sActivity;
                String title = "提示";
                String message = "是否退出";
                String confirmButtonName = "退出";
                String cancelButtonName = "返回";

                showDialog(
                        activity,
                        title,
                        message,
                        confirmButtonName,
                        cancelButtonName,
                        new DialogInterface.OnClickListener() {//退出按钮点击事件回调

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm ends the app through showCmgcExit. That call posts
                                // another task, so the dismiss below still runs first.
                                showCmgcExit(true);
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {//取消按钮点击事件回调

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel tells the game the exit was declined by sending code 0
                                // under Lua_Cmd_GameExit.
                                JsonObject jo = new JsonObject();
                                jo.add("code", 0);
                                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_GameExit, jo);
                                dialog.dismiss();
                            }
                        }
                );
            }

        });
    }


    ///////////////////////////////////////广告相关

    public static String openAdv(JsonValue data) {
        // Always returns "", so callers get no result from the ad call here.
        CommonBaseAdv.shareInstance().insertAdvChannel(data);
        return "";
    }

    public static String closeAdv(JsonValue data) {
        CommonBaseAdv.shareInstance().closeAdv(data);
        return "";
    }


    ///////////////////////////////////////其他
    public static void endGame(JsonValue data) {

    }

    public static void endStage(JsonValue data) {

    }

    ////////////////////////////////////////////////延迟任务
    public static void delayGetCop(int delayTime, final int count) {
        // The task name carries the count; for example, count 2 gives "delayGetCop2". Cancelling
        // that name first means a repeat call with the same count replaces the pending task
        // instead of adding a second one.
        String taskName = "delayGetCop" + count;
        ScheduledManager.getInstance().cancel(taskName);
        // java.sql.Date is used only as a millisecond point in time. After delayTime ms the job
        // calls LogoActivity.setdelayGetCop with count + 1, so count 2 passes 3, then cancels its
        // own trigger.
        SimpleTrigger trigger = new SimpleTrigger(taskName, new Date(System.currentTimeMillis() + delayTime), new Job() {
            @Override
            public void execute(Trigger trigger) {
                LogoActivity.setdelayGetCop(count + 1);
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

    //退出delay
    private static void delayExit() {

        // A fixed name means at most one delayed exit is pending, and a new call restarts the 100
        // ms wait.
        String taskName = "delayExit1";
        ScheduledManager.getInstance().cancel(taskName);
        SimpleTrigger trigger = new SimpleTrigger(taskName, new Date(System.currentTimeMillis() + 100), new Job() {
            @Override
            public void execute(Trigger trigger) {
                System.exit(0);
                ScheduledManager.getInstance().cancel(trigger.getName());
            }
        });
        ScheduledManager.getInstance().schedule(trigger);
    }

}
