/*
 * Shows AppLovin banners, interstitials and rewarded videos for the shared ad layer, and reports
 * each outcome through showAdvSuccess, showAdvFail, showAdvAdClick and showAdvAdClose with the
 * JSON of the request. Nothing is cached. Each show call posts to the main looper, asks for a
 * fresh ad and displays it from the load callback, so the ad appears only after that load
 * finishes. The only shared state is the static container holding the on-screen banner, which
 * removeBannerView detaches. Splash, icon, native and gift requests are passed on or failed at
 * once.
 */
package com.mirolia.adv;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;

import java.util.Map;

public class CommonApplovin extends CommonBaseAdv implements AdvInterface {
    public static final int UNSPECIFIED_ERROR = -1;
    public static final int UNABLE_TO_RENDER_AD = -6;
    public static final int FETCH_AD_TIMEOUT = -102;
    public static final int NO_NETWORK = -103;
    public static final int NO_FILL = 204;
    public static final int UNABLE_TO_PRECACHE_RESOURCES = -200;
    public static final int UNABLE_TO_PRECACHE_IMAGE_RESOURCES = -201;
    public static final int UNABLE_TO_PRECACHE_VIDEO_RESOURCES = -202;
    public static final int INCENTIVIZED_NO_AD_PRELOADED = -300;
    public static final int INCENTIVIZED_SERVER_TIMEOUT = -500;
    public static final int INCENTIVIZED_UNKNOWN_SERVER_ERROR = -400;
    public static final int INCENTIVIZED_USER_CLOSED_VIDEO = -600;
    public static final int UNABLE_TO_PREPARE_NATIVE_AD = -700;
    public static final int INVALID_URL = -900;

    private static final String TAG = "CommonApplovin";

    /**
     * Full-screen layout holding the banner now on screen, or null when none is shown; every
     * banner request shares it.
     */
    private static RelativeLayout container;

    private void removeBannerView() {
        // View changes must run on the main looper, and SDK listeners call this, so the removal is
        // posted rather than run in place.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    // Empties and detaches the container, then nulls it so the next banner builds
                    // a new one; does nothing when no banner is shown.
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
        // Starts the SDK with ulSplashActivity. Each show call loads its ad when asked, so nothing
        // is preloaded here.
        AppLovinSdk.initializeSdk(ulSplashActivity);
    }

    /**
     * This class passes no lifecycle events to the SDK; this hook and the ones after it are empty.
     */
    @Override
    public void advOnResume() {

    }

    @Override
    public void advOnPause() {

    }

    @Override
    public void advOnDestroy() {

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
        // Shows no splash itself; the request moves on through
        // shareInstance().showNextSplashAdv().
        shareInstance().showNextSplashAdv();
    }

    @Override
    public void showIconAdv(JsonValue json) {
        // Icon ads are not offered here, so failure is reported at once.
        showAdvFail(json);
    }

    @Override
    public void showBannerAdv(final JsonValue json) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // Any gravity other than "bottom", or none, means top: {"gravity":"bottom"} adds
                // ALIGN_PARENT_BOTTOM, {"gravity":"left"} adds ALIGN_PARENT_TOP.
                final String gravity = CommonBaseSdk.GetJsonVal(json.asObject(), "gravity", "top");
                RelativeLayout.LayoutParams params;
                AppLovinAdSize bannerSize = AppLovinAdSize.BANNER;
                // Fixed BANNER size, with a new view built for each request.
                final AppLovinAdView adView = new AppLovinAdView(bannerSize, sActivity);

                // Width fills the parent and height wraps the banner; the rule picks top or bottom
                // inside the full-screen container.
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if ("bottom".equals(gravity)) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                }
                adView.setLayoutParams(params);

                // The load listener only puts the view on screen; success waits for adDisplayed.
                adView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // A refresh of the banner on screen receives an ad for the same view
                        // again: it is placed already.
                        if (adView.getParent() != null) {
                            return;
                        }
                        // A banner still on screen from an earlier request gives way to this one.
                        if (container != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        // The container fills the content area. The same params object is set on
                        // it and passed to addContentView.
                        container = new RelativeLayout(sActivity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        container.setLayoutParams(params);
                        container.addView(adView);

                        sActivity.addContentView(container, params);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // A failed load reports failure for this request; if no ad was received
                        // before, the view never reaches the screen.
                        Log.e(TAG, "banner failed to load failed: " + errorCode);
                        showAdvFail(json);
                    }
                });

                adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        // Success counts when the banner is displayed, not when its ad arrives.
                        showAdvSuccess(json);
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        // A hidden banner reports close, then its container is removed.
                        showAdvAdClose(json);
                        removeBannerView();
                    }
                });

                adView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        // Clicks are reported against this request's JSON.
                        showAdvAdClick(json);
                    }
                });

                adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
                    @Override
                    public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {

                    }

                    @Override
                    public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                    }

                    @Override
                    public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                    }

                    @Override
                    public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView, AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                        // A display failure removes whatever banner the container holds, then
                        // reports failure for this request.
                        Log.e(TAG, "banner ad display failed: " + appLovinAdViewDisplayErrorCode);
                        removeBannerView();
                        showAdvFail(json);
                    }
                });

                // Starts the load; the listeners set above react to its result.
                adView.loadNextAd();
            }
        };

        mainHandler.post(mainRunnable);
    }

    @Override
    public void showInterstitialAdv(final JsonValue json) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // Each call fetches a new interstitial with nothing preloaded, so the display
                // waits on this load.
                AppLovinSdk.getInstance(sActivity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // A new dialog for each received ad, with this request's JSON bound into
                        // its listeners.
                        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(sActivity), sActivity);
                        interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                showAdvSuccess(json);
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                showAdvAdClose(json);
                            }
                        });

                        interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                            @Override
                            public void adClicked(AppLovinAd appLovinAd) {
                                showAdvAdClick(json);
                            }
                        });

                        interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                            @Override
                            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                                // Playback events are only logged and change no reported outcome.
                                Log.i(TAG, "videoPlaybackBegan: video start");
                            }

                            @Override
                            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                                Log.i(TAG, "videoPlaybackEnded: video end");
                            }
                        });

                        // Shows the ad just received; adDisplayed then reports success.
                        interstitialAdDialog.showAndRender(appLovinAd);
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        Log.e(TAG, "interstitial ad load failed:" + errorCode);
                        // In the interstitial path, a failed load is the only case reported as
                        // failure.
                        showAdvFail(json);
                    }
                });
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
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable mainRunnable = new Runnable() {
            @Override
            public void run() {
                // A new rewarded ad object for each call; it is final so the load callback can
                // show it.
                final AppLovinIncentivizedInterstitial videoAd = AppLovinIncentivizedInterstitial.create(sActivity);
                videoAd.preload(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        // Shown as soon as the preload succeeds.
                        videoAd.show(appLovinAd, sActivity, new AppLovinAdRewardListener() {
                            // The reward and playback callbacks do nothing. The caller hears only
                            // displayed, hidden and clicked, through the display and click
                            // listeners passed after them.
                            @Override
                            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            }

                            @Override
                            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                            }

                            @Override
                            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            }

                            @Override
                            public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                            }

                            @Override
                            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                            }
                        }, new AppLovinAdVideoPlaybackListener() {
                            @Override
                            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            }

                            @Override
                            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                            }
                        }, new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd appLovinAd) {
                                // Success is reported when the video is displayed.
                                showAdvSuccess(json);
                            }

                            @Override
                            public void adHidden(AppLovinAd appLovinAd) {
                                // Close is reported when the video is hidden.
                                showAdvAdClose(json);
                            }
                        }, new AppLovinAdClickListener() {
                            @Override
                            public void adClicked(AppLovinAd appLovinAd) {
                                showAdvAdClick(json);
                            }
                        });
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // A failed preload reports failure; no video is shown.
                        Log.e(TAG, "video ad load failed:" + errorCode);
                        showAdvFail(json);
                    }
                });
            }
        };
        mainHandler.post(mainRunnable);
    }

    @Override
    public void closeAdv(JsonValue json) {
        // Only type "banner" does anything; any other type, or a missing one (empty default), is
        // ignored.
        String type = GetJsonVal(json.asObject(), "type", "");
        if ("banner".equals(type)){
            removeBannerView();
        }
    }
}
