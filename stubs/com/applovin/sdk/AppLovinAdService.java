package com.applovin.sdk;

import android.content.Context;

import stubsupport.StubLoad;

/**
 * Stand-in for the AppLovin SDK (stubs/, not the real SDK): a load fills when the device is
 * online, else it fails with the SDK's NO_NETWORK code.
 */
public class AppLovinAdService {
    public static final int NO_NETWORK = -103;

    private final Context context;

    AppLovinAdService(Context context) {
        this.context = context;
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        load(context, listener);
    }

    public static void load(Context context, final AppLovinAdLoadListener listener) {
        new StubLoad(context, AppLovinSdk.class.getName()) {
            @Override
            protected void filled() {
                listener.adReceived(new AppLovinAd() {
                });
            }

            @Override
            protected void failed(boolean offline) {
                listener.failedToReceiveAd(NO_NETWORK);
            }
        }.start();
    }
}
