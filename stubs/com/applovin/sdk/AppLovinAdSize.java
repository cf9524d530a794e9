package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (stubs/, not the real SDK): only the members this project calls. */
public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();
}
