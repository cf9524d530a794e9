package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (stubs/, not the real SDK): only the members this project calls. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
