/*
 * Shows Google Mobile Ads banners, interstitials and rewarded videos for the shared ad layer, and
 * reports each outcome through showAdvSuccess, showAdvFail, showAdvAdClick and showAdvAdClose with
 * the JSON of the request. advInit reads ids from CommonBaseSdk.sConfigJsonObject, initialises the
 * SDK and preloads one interstitial and one rewarded video. Both are static, built once and
 * reloaded after each close, so a later show call can find an ad ready. Every show call posts its
 * work to the main looper. The on-screen banner lives in the static container, which
 * removeBannerView detaches.
 */
package com.mirolia.adv;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eclipsesource.json.JsonValue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mirolia.ul.CommonBaseSdk;

public class CommonAdmob extends CommonBaseAdv implements AdvInterface {
    private static final String TAG = "CommonAdmob";
    /**
     * Built once by preLoadVideo and then reused. advOnResume, advOnPause and advOnDestroy call it
     * directly, so advInit must have run before them.
     */
    private static RewardedVideoAd mRewardedVideoAd;
    private static InterstitialAd mInterstitialAd;
    /**
     * Full-screen layout that holds the banner now on screen, or null when none is shown. A newly
     * loaded banner replaces it, and removeBannerView clears it.
     */
    private static RelativeLayout container;
    /**
     * Rewarded video unit id from config key admob_videoid, set in advInit and used by every video
     * load.
     */
    private static String videoId;

    /**
     * Holds the JSON of the latest interstitial request (videoJson does the same for video). The
     * listeners are built once, so they read these fields, and a newer request overwrites the
     * older one.
     */
    private static JsonValue interJson;
    private static JsonValue videoJson;

    /**
     * Maps four AdRequest error codes to readable log text; any other code gives an empty string.
     * Used only in log lines.
     */
    private String getErrorMsg(int code) {
        String msg = "";
        switch (code) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                msg = "服务器无响应";
                break;

            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                msg = "广告请求无效，请检查广告位是否匹配";
                break;

            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                msg = "网络连接异常";
                break;

            case AdRequest.ERROR_CODE_NO_FILL:
                msg = "缺少广告资源，无广告返回";
                break;
        }

        return msg;
    }

    private void preLoadInter(Activity activity) {
        // Builds the interstitial once; later calls do nothing, so the ad unit id and listener set
        // here stay while the static field holds it.
        if (mInterstitialAd == null) {
            // A missing config key gives an empty ad unit id.
            String id = GetJsonVal(CommonBaseSdk.sConfigJsonObject, "admob_interid", "");

            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdUnitId(id);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                    // Success is reported when the ad opens, not when it loads, against the JSON
                    // of the last request.
                    showAdvSuccess(interJson);
                }

                @Override
                public void onAdClosed() {
                    showAdvAdClose(interJson);

                    // An interstitial is shown only once, so a new one is requested on close,
                    // ready for the next showInterstitialAdv.
                    AdRequest interAdRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(interAdRequest);
                }

                @Override
                public void onAdFailedToLoad(int code) {
                    // A load failure is only logged; the caller learns of it when a show call
                    // finds nothing loaded.
                    Log.e(TAG, "The interstitial loaded failed:" + getErrorMsg(code));
                }

                @Override
                public void onAdLeftApplication() {
                }
            });

            AdRequest interAdRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interAdRequest);
        }
    }

    private void preLoadVideo(Activity activity) {
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                    // Success counts from the start of playback; onRewarded reports nothing.
                    showAdvSuccess(videoJson);
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    showAdvAdClose(videoJson);
                    // Asks for the next video as soon as one closes, with the same unit id.
                    mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int code) {
                    Log.e(TAG, "The video loaded failed:" + getErrorMsg(code));
                }
            });

            mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
        }
    }

    private void removeBannerView() {
        // View changes must run on the main thread, so the removal is posted even when a listener
        // calls it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Empties the container, detaches it from its parent and drops the reference
                    // so the next banner starts fresh; does nothing when no banner is shown.
                    container.removeAllViews();
                    container.removeAllViewsInLayout();
                    ((ViewGroup) container.getParent()).removeView(container);
                    container = null;
                }
            }
        };
        mainHandler.post(mainRunnable);
    }

    @Override
    public void advInit() {
        // Missing keys give empty strings. videoId is set before preLoadVideo because that load
        // uses it.
        String id = GetJsonVal(CommonBaseSdk.sConfigJsonObject, "admob_appid", "");
        videoId = GetJsonVal(CommonBaseSdk.sConfigJsonObject, "admob_videoid", "");

        // The SDK is initialised before the two preloads start.
        MobileAds.initialize(ulSplashActivity, id);

        preLoadInter(ulSplashActivity);
        preLoadVideo(ulSplashActivity);
    }

    @Override
    public void advOnResume() {
        // Passes the activity lifecycle on to the rewarded video instance.
        mRewardedVideoAd.resume();
    }

    @Override
    public void advOnPause() {
        mRewardedVideoAd.pause();
    }

    @Override
    public void advOnDestroy() {
        mRewardedVideoAd.destroy();
    }

    @Override
    public void advOnBackPressed() {
    }

    @Override
    public void advOnStart() {
    }

    @Override
    public void advOnStop() {
    }

    @Override
    public void advOnRestart() {
    }

    @Override
    public void showSplashAdv(JsonValue json) {
        // Shows no splash itself; the request goes on through shareInstance().showNextSplashAdv().
        shareInstance().showNextSplashAdv();
    }

    @Override
    public void showIconAdv(JsonValue json) {
        // Icon ads are not offered here, so the caller gets a failure at once.
        showAdvFail(json);
    }

    @Override
    public void showBannerAdv(final JsonValue json) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // Any gravity other than "bottom", or none, puts the banner at the top:
                // {"gravity":"bottom"} gives ALIGN_PARENT_BOTTOM, {"gravity":"center"} gives
                // ALIGN_PARENT_TOP.
                String gravity = CommonBaseSdk.GetJsonVal(json.asObject(), "gravity", "top");
                RelativeLayout.LayoutParams params;

                // A new view for each call; it goes on screen only once its first ad loads.
                AdView adview = new AdView(sActivity);
                adview.setAdSize(AdSize.SMART_BANNER);
                String id = GetJsonVal(CommonBaseSdk.sConfigJsonObject, "admob_bannerid", "");
                adview.setAdUnitId(id);
                adview.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // A refresh of the banner on screen loads the same view again: it is
                        // placed already.
                        if (adview.getParent() != null) {
                            return;
                        }
                        // A banner still on screen from an earlier request gives way to this one.
                        if (container != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        // The container fills the content area; inside it the banner sits at top
                        // or bottom by the rule on its own layout params.
                        container = new RelativeLayout(sActivity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.addView(adview);

                        sActivity.addContentView(container, params);

                        // Success is reported once the banner is on screen.
                        showAdvSuccess(json);
                    }

                    @Override
                    public void onAdOpened() {
                        showAdvAdClick(json);
                    }

                    @Override
                    public void onAdClosed() {
                        showAdvAdClose(json);
                        // Closing the opened ad also takes the banner off screen.
                        removeBannerView();
                    }

                    @Override
                    public void onAdFailedToLoad(int code) {
                        Log.e(TAG, "The banner loaded failed:" + getErrorMsg(code));
                        // If the first load fails, the view is never added to the screen.
                        showAdvFail(json);
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });

                // The rule is set before loading, so the view is already placed correctly when
                // onAdLoaded attaches it.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if ("bottom".equals(gravity)) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                }
                adview.setLayoutParams(params);

                AdRequest adrequest = new AdRequest.Builder().build();
                adview.loadAd(adrequest);
            }
        };

        mainHandler.post(mainRunnable);
    }

    @Override
    public void showInterstitialAdv(final JsonValue json) {
        // Stored before posting, so the shared listener reports against this request.
        interJson = json;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // Creates the interstitial if advInit has not, using the current activity.
                preLoadInter(sActivity);
                if (mInterstitialAd.isLoaded()) {
                    // Success is reported by onAdOpened.
                    mInterstitialAd.show();
                } else {
                    Log.e(TAG, "The interstitial wasn't loaded yet.");
                    // Not ready: this request fails, and a load is started so a later call may
                    // succeed.
                    showAdvFail(json);

                    AdRequest interAdRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(interAdRequest);
                }
            }
        };
        mainHandler.post(mainRunnable);
    }

    @Override
    public void showNativeAdv(JsonValue json) {
        // Native ads are not offered here; failure is reported at once.
        showAdvFail(json);
    }

    @Override
    public void showGiftAdv(JsonValue json) {
        // Gift ads are not offered here either.
        showAdvFail(json);
    }

    @Override
    public void showVideoAdv(final JsonValue json) {
        // Stored for the shared rewarded listener, as interJson is for interstitials.
        videoJson = json;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // Creates the video and starts its load if it does not exist yet.
                preLoadVideo(sActivity);
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                } else {
                    Log.e(TAG, "The video wasn't loaded yet.");
                    showAdvFail(json);

                    mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
                }
            }
        };

        mainHandler.post(mainRunnable);
    }

    @Override
    public void closeAdv(JsonValue json) {
        // Only type "banner" does anything; any other type, or a missing one (empty default), is
        // ignored.
        String type = GetJsonVal(json.asObject(), "type", "");
        if ("banner".equals(type)) {
            removeBannerView();
        }
    }
}
