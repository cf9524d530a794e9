/*
 * Connects one ad SDK to the channel interface, serving banner, interstitial, native-video and
 * portrait splash ads, while native, gift and icon requests fail at once. advInit must run before
 * any show call, because the SDK objects take the ids it reads when they are built. Each show call
 * stores its request in the shared static mjson, and the SDK listeners report success or failure
 * against whatever mjson holds when they fire. View work is posted to the main looper. Leaving the
 * splash screen needs two events, the ad ending and the splash activity resuming, in either order;
 * mCanJump records that the first has happened.
 */
package com.mirolia.adv;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.mirolia.ul.CPResourceUtil;
import com.mirolia.ul.CommonBaseSdk;

import java.util.List;

/**
 * 广点通广告接入实现，包括banner,插屏,开屏。
 */
public class CommonGdtAdv extends CommonBaseAdv implements AdvInterface, SplashAdvInterface {
    private static final String TAG = "CommonGdtAdv";

    /**
     * Countdown label format; %d takes the whole seconds left from onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Ids are filled by advInit from the channel config, each falling back to the string "null"
     * when its key is absent.
     */
    private static String insertAdvId = "";

    private  static String SplashAdId = "";

    private  static String BannerAdId = "";

    private static String APPID = "";

    /**
     * Created on the first banner request and reused by every later one; static, so all instances
     * share it.
     */
    static BannerView banner;

    /**
     * Placement of the last banner request after showBannerAdv maps a plain "banner": banner_top,
     * banner_bottom or banner_close; any other value detaches the banner but still loads it.
     */
    static String type ="0";

    /**
     * Request of the latest show call, used by every SDK callback here, so a callback for an older
     * request is reported under a newer request if one came in between.
     */
    private static JsonValue mjson = null;

    /**
     * Holder the banner sits in; this holder, not the banner itself, is added to the activity
     * content.
     */
    private static LinearLayout bannerLayout = null;

    /**
     * Splash ad object of the latest splash request, held in this field while its ad runs.
     */
    private SplashAD splashAD;

    /**
     * Full-screen splash root; removeSplashView detaches it and sets it back to null.
     */
    private RelativeLayout relativeContainer;

    /**
     * Skip label of the current splash; hidden until onADPresent, then updated by onADTick.
     */
    private TextView skipView;

    /**
     * Set by onSplashResume or by the first calcNextSplash call, cleared by onSplashPause.
     */
    private static boolean mCanJump=false;

    /**
     * Leaves the splash only on the second of the two events, e.g. resume sets mCanJump true, then
     * a dismissal finds it true and removes the splash; if the dismissal comes during a pause it
     * only sets mCanJump, and the next onSplashResume finishes the job.
     */
    private static void calcNextSplash(){
        if(mCanJump){
            UlSplashActivity.removeUlSplash();
        }else{
            mCanJump=true;
        }
    }

    /**
     * A later call does not change a banner already built, since onCreateBanner runs only while
     * banner is null.
     */
    @Override
    public void advInit() {
        insertAdvId = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "gdtadv_interstitialadid", "null");
        APPID = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "gdtadv_appid", "null");
        SplashAdId = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "gdtadv_splashadid", "null");
        BannerAdId = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "BannerAdId", "null");
        // Unlike the ids above, this one defaults to "", which the SDK refuses as an empty id.
        videoAdId = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "VedioAdId", "");
    }

    /**
     * The lifecycle hooks are empty: no SDK object here is paused, resumed or released with the
     * activity.
     */
    @Override
    public void advOnRestart() {

    }

    @Override
    public void advOnStart() {

    }

    @Override
    public void advOnResume() {

    }

    @Override
    public void advOnPause() {

    }

    @Override
    public void advOnStop() {

    }

    @Override
    public void advOnDestroy() {

    }

    @Override
    public void advOnBackPressed() {

    }


    @Override
    public void showBannerAdv(JsonValue json) {
        // The router sends type "banner": its "gravity" picks the top or bottom branch.
        type = CommonBaseSdk.GetJsonVal(json.asObject(), "type", "0");
        if (type.equals("banner")) {
            type = "bottom".equals(CommonBaseSdk.GetJsonVal(json.asObject(), "gravity", "top")) ? "banner_bottom" : "banner_top";
        }
        // The banner is built on the first call of any type, banner_close included.
        if (banner == null) {
            onCreateBanner();
        }
        // 切换到主线程执行UI操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // A banner on screen is taken off first, bannerLayout with it: banner_close ends
                // there, and a show places it again.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                    ((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
                }
                // Each placement adds the banner back into bannerLayout and bannerLayout to the
                // activity content, so a repeat show moves it rather than adding a second copy.
                if (type.equals("banner_top")) {

                    RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerLayout.addView(banner);
                    CommonBaseSdk.sActivity.addContentView(bannerLayout, rl);

                } else if (type.equals("banner_bottom")) {

                    // The content view is a FrameLayout, which places by gravity.
                    FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    bannerLayout.addView(banner);
                    CommonBaseSdk.sActivity.addContentView(bannerLayout, rl);

                }
            }
        });
        // A close loads nothing and leaves mjson to the request it closes. A load answers on the
        // main looper, after the posted task has attached the view.
        if (!type.equals("banner_close")) {
            mjson = json;
            banner.loadAD();
        }
    }

    @Override
    public void closeAdv(JsonValue json) {
        // CommonBaseAdv sends closeAdv to the channels that declare it; type "banner" takes
        // the banner off the screen, as showBannerAdv does for type banner_close.
        if ("banner".equals(CommonBaseSdk.GetJsonVal(json.asObject(), "type", ""))) {
            showBannerAdv(new JsonObject().add("type", "banner_close"));
        }
    }

    /**
     * Builds holder and banner with the ids as advInit left them; the listener reads mjson only
     * when it fires.
     */
    private void onCreateBanner() {
        bannerLayout = new LinearLayout(CommonBaseSdk.sActivity);
        banner = new BannerView(CommonBaseSdk.sActivity, ADSize.BANNER, APPID, BannerAdId);

        // Automatic refresh with 10 as its interval; each ad received this way calls
        // showAdvSuccess again with the current mjson.
        banner.setRefresh(10);

        banner.setADListener(new AbstractBannerADListener() {

            @Override
            public void onADReceiv() {
                showAdvSuccess(mjson);
            }

            @Override
            public void onNoAD(AdError adError) {
                showAdvFail(mjson);
            }
        });
    }

    /**
     * Set by each interstitial request and cleared by its first failure, so one request gives at
     * most one fail report.
     */
    private static boolean isFirst = false;

    /**
     * Replaced by a new ad object on every interstitial request.
     */
    private static InterstitialAD iad = null;

    /**
     * Each call builds a new ad object and posts its load to the main looper, where the SDK's view
     * work must run.
     */
    @Override
    public void showInterstitialAdv(JsonValue json) {
        mjson = json;
        isFirst = true;
        onCreateInter();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                iad.loadAD();
            }
        });
    }

    private void onCreateInter() {

        iad = new InterstitialAD(CommonBaseSdk.sActivity, APPID, insertAdvId);
        // The ad that was received is the one shown, even when a later request has replaced iad.
        final InterstitialAD received = iad;
        iad.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Success is reported before show is called, not after the ad appears.
                showAdvSuccess(mjson);
                received.show();
            }
            @Override
            public void onNoAD(AdError error) {
                // A failure is reported once per show request, which sets isFirst.
                if(isFirst){
                    isFirst = false;
                    showAdvFail(mjson);
                }
            }
        });
    }

    /**
     * Native, gift and icon requests are answered with an immediate failure report.
     */
    @Override
    public void showNativeAdv(JsonValue json) {
        showAdvFail(json);
    }

    @Override
    public void showGiftAdv(JsonValue json) {
        showAdvFail(json);
    }

    @Override
    public void showIconAdv(JsonValue json) {
        showAdvFail(json);
    }

    /**
     * In portrait, builds the splash views on the main looper inside ulSplashActivity and hands
     * the ad container and skip label to the SDK; in landscape it passes straight to the next
     * splash channel.
     */
    @Override
    public void showSplashAdv(JsonValue json) {
        Log.e(TAG, "showSplashAdv: " );
        // Read with the key screen_orientation, not splash_screen_orientation, the key
        // UlSplashActivity uses to pick its layout.
        String orientationStr = GetJsonVal(sConfigJsonObject, "screen_orientation", "");
        if (orientationStr.equals("landscape")){
            //横板 广点通目前暂不支持横板
            Log.e(TAG, "showSplashAdv: 广点通暂不支持横板开屏." );
            shareInstance().showNextSplashAdv();
        }else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    relativeContainer = new RelativeLayout(ulSplashActivity);

                    ViewGroup.LayoutParams containerParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    FrameLayout container = new FrameLayout(ulSplashActivity);
                    ViewGroup.LayoutParams splashParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    //---------跳过文本
                    skipView= new TextView(ulSplashActivity);
                    RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    skipParams.addRule(RelativeLayout.ABOVE);
                    // Margins are pixels: 16 from the top and 16 from the right edge.
                    skipParams.setMargins(0, 16, 16, 0);
                    // The circle background is found by resource name, so the drawable must exist
                    // under that name.
                    skipView.setBackgroundResource(CPResourceUtil.getDrawableId(ulSplashActivity, "gdtadv_background_circle"));
                    skipView.setGravity(Gravity.CENTER);
                    skipView.setText("点击跳过");
                    skipView.setTextSize(14);
                    skipView.setTextColor(Color.WHITE);
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /**
                             * 点击跳过的回调
                             */
                            calcNextSplash();
                        }
                    });
                    // Hidden so that no skip label shows before an ad does; onADPresent makes it
                    // visible.
                    skipView.setVisibility(View.GONE);
                    //--------布局添加
                    relativeContainer.addView(container,containerParams);
                    relativeContainer.addView(skipView,skipParams);

                    ulSplashActivity.addContentView(relativeContainer, splashParams);
                    // Built inside the posted task, right after its views are attached, so the SDK
                    // request starts on the main thread with a container already on screen.
                    splashAD= new SplashAD(ulSplashActivity, container, skipView, APPID, SplashAdId, new SplashADListener() {
                        @Override
                        public void onADDismissed() {
                            Log.e(TAG, "showSplashAdv----onADDismissed: " );
                            // Dismissal is one of the two events; the splash leaves now only if
                            // mCanJump was already set.
                            calcNextSplash();
                        }


                        @Override
                        public void onADPresent() {
                            Log.e(TAG, "showSplashAdv----onADPresent: " );
                            skipView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onADClicked() {
                            Log.e(TAG, "showSplashAdv----onADDismissed: " );
                        }

                        @Override
                        public void onADTick(long millisLeft) {
                            Log.e(TAG, "showSplashAdv----onADTick: " + millisLeft);
                            // Rounded to whole seconds, e.g. 4600 gives "点击跳过 5".
                            skipView.setText(String.format(SKIP_TEXT, Math.round(millisLeft / 1000f)));

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            Log.e(TAG, "showSplashAdv----onNoAD: " + (adError == null ? "" : adError.getErrorMsg()));
                            // Views are removed and the next channel tried, without changing
                            // mCanJump.
                            removeSplashView();
                            shareInstance().showNextSplashAdv();
                        }

                    } , 0);
                }
            });
        }
    }
    /**
     * After the first run relativeContainer is null, so repeated calls do nothing.
     */
    private void removeSplashView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (relativeContainer != null) {
                    relativeContainer.removeAllViews();
                    relativeContainer.removeAllViewsInLayout();
                    ((ViewGroup) relativeContainer.getParent()).removeView(relativeContainer);
                    relativeContainer = null;
                }
            }
        });
    }

    /**
     * Replaced by advInit with the config value, or "" when the key is absent.
     */
    private static String videoAdId = "0";

    /**
     * Success is reported only at exposure; a missing ad or an error on the loaded ad reports
     * failure, each against the current mjson.
     */
    @Override
    public void showVideoAdv(JsonValue json) {

        mjson = json;

        NativeMediaAD nativeMediaAD = new NativeMediaAD(sActivity, APPID, videoAdId, new NativeMediaAD.NativeMediaADListener() {
            @Override
            public void onADLoaded(List<NativeMediaADData> adList) {
                // Only the first entry of the list is used.
                adList.get(0).preLoadVideo();
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData nativeMediaADData) {
                // The video is ready: it is shown, and the SDK answers onADExposure.
                nativeMediaADData.onExposured(sActivity.getWindow().getDecorView());
            }

            @Override
            public void onADExposure(NativeMediaADData nativeMediaADData) {
                showAdvSuccess(mjson);
            }

            @Override
            public void onADStatusChanged(NativeMediaADData nativeMediaADData) {

            }

            @Override
            public void onADClicked(NativeMediaADData nativeMediaADData) {

            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, AdError adError) {
                showAdvFail(mjson);
            }

            @Override
            public void onNoAD(AdError adError) {
                showAdvFail(mjson);
            }
        });

        // One ad is asked for; videoAdId is the ad's position id.
        nativeMediaAD.loadAD(1);


    }
    /**
     * mCanJump already true here means calcNextSplash ran since the last onSplashPause, so the
     * splash leaves now; afterwards a later dismissal can leave at once.
     */
    @Override
    public void onSplashResume() {
        Log.e(TAG, "onSplashResume: " );
        if (mCanJump){
            calcNextSplash();
        }
        mCanJump=true;
    }

    /**
     * The remaining splash hooks only log.
     */
    @Override
    public void onSplashRestart() {
        Log.e(TAG, "onSplashRestart: " );
    }

    @Override
    public void onSplashStart() {
        Log.e(TAG, "onSplashStart: " );
    }

    /**
     * Clearing the flag makes a dismissal during the pause wait for the next onSplashResume.
     */
    @Override
    public void onSplashPause() {
        Log.e(TAG, "onSplashPause: " );
        mCanJump=false;
    }

    @Override
    public void onSplashStop() {
        Log.e(TAG, "onSplashStop: " );
    }

    @Override
    public void onSplashDestroy() {
        Log.e(TAG, "onSplashDestroy: " );
    }

    @Override
    public void onSplashBackPressed() {
        Log.e(TAG, "onSplashBackPressed: " );
    }
}
