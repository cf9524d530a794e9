package com.qq.e.ads.nativ;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the GDT ad SDK (stubs/, not the real SDK): one loaded media ad. Its video
 * preloads on the main looper; reporting it exposed answers onADExposure.
 */
public class NativeMediaADData {
    private final NativeMediaAD.NativeMediaADListener listener;

    NativeMediaADData(NativeMediaAD.NativeMediaADListener listener) {
        this.listener = listener;
    }

    public void preLoadVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADVideoLoaded(NativeMediaADData.this);
            }
        });
    }

    public void onExposured(View view) {
        listener.onADExposure(this);
    }
}
