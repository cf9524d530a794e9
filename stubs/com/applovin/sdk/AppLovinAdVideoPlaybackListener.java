package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (stubs/, not the real SDK): only the members this project calls. */
public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
