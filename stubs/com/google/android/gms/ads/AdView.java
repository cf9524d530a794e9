package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import stubsupport.StubLoad;

/** Stand-in for Google Mobile Ads (stubs/, not the real SDK): a banner is a plain View. */
public class AdView extends View {
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub ignores the size, whereas Google's AdView needs one set before loadAd.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new StubLoad(getContext(), adUnitId) {
            @Override
            protected void filled() {
                listener.onAdLoaded();
            }

            @Override
            protected void failed(boolean offline) {
                listener.onAdFailedToLoad(AdRequest.errorCode(offline));
            }
        }.start();
    }
}
