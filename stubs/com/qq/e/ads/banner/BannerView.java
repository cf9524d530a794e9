package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import stubsupport.StubLoad;

/** Stand-in for the GDT ad SDK (stubs/, not the real SDK): a banner is a plain View. */
public class BannerView extends View {
    private final String posId;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    /**
     * Empty here, so the banner never reloads on a timer, unlike the real SDK's periodic refresh.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new StubLoad(getContext(), posId) {
            @Override
            protected void filled() {
                listener.onADReceiv();
            }

            @Override
            protected void failed(boolean offline) {
                listener.onNoAD(AdError.of(offline));
            }
        }.start();
    }
}
