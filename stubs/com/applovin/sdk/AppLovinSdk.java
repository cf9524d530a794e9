package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin SDK (stubs/, not the real SDK): only the members this project calls. */
public class AppLovinSdk {
    private static AppLovinSdk instance = null;
    private final AppLovinAdService adService;

    private AppLovinSdk(Context context) {
        adService = new AppLovinAdService(context);
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
