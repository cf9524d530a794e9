/*
 * Shows logo.png and points the SDK's shared activity at itself. Once the channel's flash callback
 * runs, it loads the config on a new thread and requests a 1000 ms delayGetCop step with count 0.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mirolia.adv.UlSplashActivity;

/**
 * The launcher: shows the logo while the config loads on a background thread, then opens
 * UlSplashActivity once the config is in or three delayGetCop steps have passed.
 */
public class LogoActivity extends Activity {
    public static String packageName = "";
    private static LogoActivity logoActivity = null;
    /**
     * Volatile because the loader thread writes it while setdelayGetCop may read it on another
     * thread; onCreate resets it so each launch waits again.
     */
    private static volatile boolean isConfigLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getPackageName();
        // setdelayGetCop starts the next activity from this reference, so onCreate must have run
        // first.
        logoActivity = this;
        isConfigLoaded = false;
        CommonBaseSdk.sActivity = this;

        ImageView logo = new ImageView(this);
        setContentView(logo);
        CommonTool.setImageBgFit(this, logo, "logo.png");

        CommonChannel.showThirdFlashWithCallback(new ICallback() {
            @Override
            public void doCallback() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CommonTool.ThreadloadChannelConfig();
                        isConfigLoaded = true;
                    }
                }).start();
                CommonChannel.delayGetCop(1000, 0);
            }
        }, this);
    }

    /**
     * Counts 0, 1 and 2 ask for another step while the config is still loading; count 3, or a
     * loaded config at any count, switches. The switch is posted to the main looper because the
     * caller's thread is not known here.
     */
    public static void setdelayGetCop(int count) {
        if (!isConfigLoaded && count < 3) {
            CommonChannel.delayGetCop(1000, count);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                logoActivity.startActivity(new Intent(logoActivity, UlSplashActivity.class));
                logoActivity.finish();
            }
        });
    }
}
