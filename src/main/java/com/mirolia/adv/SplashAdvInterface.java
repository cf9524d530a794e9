/*
 * Splash-screen lifecycle hooks an ad channel implements, one per activity event, plus Back.
 */
package com.mirolia.adv;

public interface SplashAdvInterface {
    void onSplashResume();
    void onSplashRestart();
    void onSplashStart();
    void onSplashPause();
    void onSplashStop();
    void onSplashDestroy();
    void onSplashBackPressed();

}
