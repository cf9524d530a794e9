package com.google.android.gms.ads;

import android.content.Context;

import stubsupport.StubLoad;

/**
 * Stand-in for Google Mobile Ads (stubs/, not the real SDK): a shown interstitial opens and
 * closes at once, and must be loaded again before the next show.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new StubLoad(context, adUnitId) {
            @Override
            protected void filled() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            protected void failed(boolean offline) {
                listener.onAdFailedToLoad(AdRequest.errorCode(offline));
            }
        }.start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
