package com.mirolia.adv;

import com.eclipsesource.json.JsonValue;

/**
 * What an ad channel answers: its init, the activity lifecycle, and a show call per ad type.
 */
public interface AdvInterface {
    void advInit();

    void advOnRestart();

    void advOnStart();

    void advOnResume();

    void advOnPause();

    void advOnStop();

    void advOnDestroy();

    void advOnBackPressed();

    void showSplashAdv(JsonValue json);

    void showBannerAdv(JsonValue json);

    void showInterstitialAdv(JsonValue json);

    void showVideoAdv(JsonValue json);

    void showNativeAdv(JsonValue json);

    void showGiftAdv(JsonValue json);

    void showIconAdv(JsonValue json);

    void closeAdv(JsonValue json);
}
