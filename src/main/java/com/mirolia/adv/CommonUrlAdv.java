/*
 * Channel whose only ad is a configured link: showUrlAdv opens it in the web view and reports
 * success. Banner, interstitial, native, gift, icon and video requests report failure at once, and
 * a splash request is passed on to the next splash channel. Lifecycle hooks and advInit hold no
 * work.
 */
package com.mirolia.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.CommonUlWebView;

/**
 * 在网页中打开配置的链接广告
 */
public class CommonUrlAdv  extends CommonBaseAdv implements AdvInterface {
    @Override
    public void advInit() {
    }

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
        showAdvFail(json);
    }


    @Override
    public void showInterstitialAdv(JsonValue json) {
        showAdvFail(json);
    }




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

    @Override
    public void showSplashAdv(JsonValue json) {
        // 不执行，走下一个
        shareInstance().showNextSplashAdv();
    }

    @Override
    public void showVideoAdv(JsonValue json) {
        showAdvFail(json);
    }

    /**
     * Reads url_ad_h5 from a fresh parse of CommonTool.configInfo on each call, "" when absent,
     * and reports success once the web view call returns, not when the page loads.
     */
    public void showUrlAdv(JsonValue json) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.set("url", CommonBaseSdk.GetJsonVal(JsonObject.readFrom(CommonTool.configInfo), "url_ad_h5", ""));

        CommonUlWebView.ulWebView(jsonObject);

        showAdvSuccess(json);
    }
}
