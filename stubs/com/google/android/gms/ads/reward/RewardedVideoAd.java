package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import stubsupport.StubLoad;

/**
 * Stand-in for Google Mobile Ads (stubs/, not the real SDK): a shown video opens, starts,
 * rewards and closes at once, and must be loaded again before the next show.
 */
public class RewardedVideoAd {
    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new StubLoad(context, adUnitId) {
            @Override
            protected void filled() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            protected void failed(boolean offline) {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.errorCode(offline));
            }
        }.start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This stub fires open, start, reward and close in one call and always rewards. Google's video
     * plays on screen first and rewards only a viewer who watches it.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
