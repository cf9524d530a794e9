package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/, not the real SDK): only the members this project calls. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int code) {
    }

    public void onAdLeftApplication() {
    }
}
