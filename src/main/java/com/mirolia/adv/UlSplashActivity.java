/*
 * Splash activity shown before the main screen. onCreate picks a portrait or landscape layout from
 * config, registers itself in CommonBaseSdk.ulSplashActivity and in a static copy, and starts the
 * ad manager. Each lifecycle event is forwarded to the matching CommonBaseAdv splash hook. Ad
 * channels end the splash through removeUlSplash, which starts the activity named by the
 * main_activity config entry and finishes this one. Back and Home key-downs are consumed here.
 */
package com.mirolia.adv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import com.mirolia.ul.CPResourceUtil;
import com.mirolia.ul.CommonBaseSdk;

public class UlSplashActivity extends Activity {

    /**
     * Static copy used as the launch context in removeUlSplash, after the shared reference is
     * cleared.
     */
    private static Activity splashActivity = null;
    /**
     * Callable from any thread, as the work is posted to the main looper; once ulSplashActivity is
     * null, later calls do nothing.
     */
    public static void removeUlSplash() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (CommonBaseSdk.ulSplashActivity!=null){
                    Class actCls = null;
                    // The target class is named by the config entry main_activity, read as a
                    // string.
                    String className = CommonBaseSdk.sConfigJsonObject.get("main_activity").asString();

                    try {
                        actCls = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent();
                    // splashActivity is a static copy that outlives the ulSplashActivity
                    // reference, which is cleared just below.
                    intent.setClass(splashActivity, actCls);
                    splashActivity.startActivity(intent);

                    CommonBaseSdk.ulSplashActivity.finish();
                    CommonBaseSdk.ulSplashActivity = null;

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // splash_screen_orientation chooses which of the two layout resources, found by name, is
        // shown.
        String orientationStr = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "splash_screen_orientation", "");
        if (orientationStr.equals("landscape")) {
            setContentView(CPResourceUtil.getLayoutId(this, "ul_splash_layout_land"));
        } else {
            setContentView(CPResourceUtil.getLayoutId(this, "ul_splash_layout_port"));
        }
        // Registered before advMgrInit runs; CommonGdtAdv attaches its splash views to
        // ulSplashActivity.
        CommonBaseSdk.ulSplashActivity = this;
        splashActivity = CommonBaseSdk.ulSplashActivity;
        CommonBaseAdv.shareInstance().advMgrInit();
    }

    /**
     * Each lifecycle callback calls super first, then forwards to its CommonBaseAdv splash hook.
     */
    @Override
    public void onStart() {
        super.onStart();
        CommonBaseAdv.onBaseAdvSplashStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonBaseAdv.onBaseAdvSplashResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CommonBaseAdv.onBaseAdvSplashRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonBaseAdv.onBaseAdvSplashPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        CommonBaseAdv.onBaseAdvSplashStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonBaseAdv.onBaseAdvSplashDestroy();
    }

    /**
     * Returning true consumes Back and Home key-downs, so super does not handle them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The default handling finishes the activity; the splash hook is notified afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonBaseAdv.onBaseAdvSplashBackPressed();
    }
}
