package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for the GDT ad SDK (stubs/, not the real SDK): only the members this project calls. */
public interface SplashADListener {
    void onADDismissed();

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);
}
