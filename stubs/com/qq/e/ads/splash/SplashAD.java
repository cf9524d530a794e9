package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import stubsupport.StubLoad;

/**
 * Stand-in for the GDT ad SDK (stubs/, not the real SDK): the splash loads as soon as it is
 * made; when it fills it presents, ticks down each second for 5 s with the milliseconds left,
 * then is dismissed.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new StubLoad(activity, posId) {
            @Override
            protected void filled() {
                listener.onADPresent();
                tick(listener, SHOW_MILLIS);
            }

            @Override
            protected void failed(boolean offline) {
                listener.onNoAD(AdError.of(offline));
            }
        }.start();
    }

    private static void tick(final SplashADListener listener, final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(listener, left - 1000);
            }
        }, 1000);
    }
}
