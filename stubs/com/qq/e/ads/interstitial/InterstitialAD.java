package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import stubsupport.StubLoad;

/** Stand-in for the GDT ad SDK (stubs/, not the real SDK): only the members this project calls. */
public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new StubLoad(activity, posId) {
            @Override
            protected void filled() {
                listener.onADReceive();
            }

            @Override
            protected void failed(boolean offline) {
                listener.onNoAD(AdError.of(offline));
            }
        }.start();
    }

    /** A shown interstitial opens and closes at once. */
    public void show() {
        listener.onADOpened();
        listener.onADClosed();
    }
}
