/*
 * Starts the game through GameHarness with a set of ad lists, sends OpenAdv and CloseAdv commands,
 * and checks the AdvShowResult codes the game receives, in order. Tests change
 * CommonTool.configInfo between calls to choose which channels a type uses, go offline through the
 * shadow ConnectivityManager to make channels fail, and count the children of the game's content
 * view for banners. The codes asserted are 1 for a shown ad, 6 after it for some channels (the
 * code showAdvAdClose also sends), 0 when a list is used up, 2 for a cancel, and 4 to 7 for
 * in-game events.
 */
package com.mirolia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinAdView;
import com.eclipsesource.json.JsonObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mirolia.example.ExampleRunner;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ad requests by type through the channel lists: each channel answers, a failure passes to the
 * next, and the list's end reaches the game as code 0.
 */
public class AdvTest extends GameHarness {
    /**
     * Channel names are joined by underscores and tried left to right: a video request here tries
     * CommonUrlAdv, then CommonApplovin.
     */
    @Before
    public void start() throws Exception {
        launch("{\"advShowList\":\"CommonUrlAdv_CommonAdmob_CommonApplovin_CommonGdtAdv\","
                + "\"advShowVideoList\":\"CommonUrlAdv_CommonApplovin\","
                + "\"advShowInterList\":\"CommonUrlAdv_CommonGdtAdv\","
                + "\"advShowBannerList\":\"CommonUrlAdv_CommonGdtAdv\"}");
    }

    /**
     * Returns the codes of every AdvShowResult taken after the call, so results of an earlier call
     * not yet taken appear first, as in the two-types case.
     */
    private List<Integer> codes(String cmd, String json) throws Exception {
        call(cmd, json);
        List<Integer> codes = new ArrayList<Integer>();
        for (JsonObject result : takeAll("AdvShowResult")) {
            codes.add(result.get("code").asInt());
        }
        return codes;
    }

    private static List<Integer> list(Integer... codes) {
        List<Integer> list = new ArrayList<Integer>();
        for (Integer code : codes) {
            list.add(code);
        }
        return list;
    }

    /**
     * Channels then fail, as the offline test shows; the change lasts for the rest of that test.
     */
    private static void goOffline() {
        shadowOf((ConnectivityManager) CommonBaseSdk.sActivity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void eachTypePassesFailuresOnToTheNextChannel() throws Exception {
        // The first result echoes the request's userData and rewardsId; the 1, 6 pair matches what
        // a list of CommonApplovin alone gives later.
        call("OpenAdv", "{\"type\":\"video\",\"rewardsId\":3,\"userData\":\"u1\"}");
        List<JsonObject> video = takeAll("AdvShowResult");
        assertEquals(2, video.size());
        assertEquals(1, video.get(0).get("code").asInt());
        assertEquals("u1", video.get(0).get("userData").asString());
        assertEquals(3, video.get(0).get("rewardsId").asInt());
        assertEquals(6, video.get(1).get("code").asInt());

        assertEquals(list(1), codes("OpenAdv", "{\"type\":\"interstitial\"}"));
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));

        // AdMob's interstitial reports its success once, when it opens.
        CommonTool.configInfo = "{\"advShowInterList\":\"CommonAdmob\"}";
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"interstitial\"}"));

        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonUrlAdv_CommonGdtAdv\"}";
        // CommonGdtAdv answers a video with a single 1.
        assertEquals(list(1), codes("OpenAdv", "{\"type\":\"video\"}"));
    }

    @Test
    public void offlineEveryChannelFailsAndTheListEndsInCodeZero() throws Exception {
        goOffline();
        // Offline, the whole list yields one code 0, with no code for each failed channel.
        assertEquals(list(0), codes("OpenAdv", "{\"type\":\"video\"}"));
        assertEquals(list(0), codes("OpenAdv", "{\"type\":\"interstitial\"}"));
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonGdtAdv\"}";
        assertEquals(list(0), codes("OpenAdv", "{\"type\":\"video\"}"));
    }

    @Test
    public void theGdtBannerShowsByGravityAndCloses() throws Exception {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        int before = content.getChildCount();

        // The banner arrives as a wrapper layout appended to the content view, placed by the
        // request's gravity and holding the ad view as its one child; CloseAdv removes the
        // wrapper, and a new request adds one again.
        assertEquals(list(1), codes("OpenAdv", "{\"type\":\"banner\",\"gravity\":\"bottom\"}"));
        assertEquals(before + 1, content.getChildCount());
        ViewGroup banner = (ViewGroup) content.getChildAt(before);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());

        call("CloseAdv", "{\"type\":\"banner\"}");
        assertEquals(before, content.getChildCount());

        assertEquals(list(1), codes("OpenAdv", "{\"type\":\"banner\"}"));
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void aBannerShownAgainOrRefreshedIsOneBannerThatCloses() throws Exception {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Both channels are checked the same way: showing twice, with a changed gravity, must
        // leave a single wrapper.
        for (String channel : new String[]{"CommonAdmob", "CommonApplovin"}) {
            CommonTool.configInfo = "{\"advShowBannerList\":\"" + channel + "\"}";
            assertEquals(list(1), codes("OpenAdv", "{\"type\":\"banner\"}"));
            assertEquals(list(1), codes("OpenAdv", "{\"type\":\"banner\",\"gravity\":\"bottom\"}"));
            assertEquals(channel, before + 1, content.getChildCount());

            // The SDK refreshes the banner on screen: the same view loads again.
            View banner = ((ViewGroup) content.getChildAt(before)).getChildAt(0);
            if (banner instanceof AdView) {
                ((AdView) banner).loadAd(new AdRequest.Builder().build());
            } else {
                ((AppLovinAdView) banner).loadNextAd();
            }
            // Gives the reload's callbacks time to run before the count is checked.
            ExampleRunner.settle();
            assertEquals(channel, before + 1, content.getChildCount());

            call("CloseAdv", "{\"type\":\"banner\"}");
            assertEquals(channel, before, content.getChildCount());
            // Drops messages left from this channel so the next one starts with none.
            messages.clear();
        }
    }

    @Test
    public void listsAndIndexComeFromConfigAndLiveConfig() throws Exception {
        // The house-ad switch replaces the list with CommonUlAdv, which this build lacks.
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin\",\"isUlAdvProbability\":\"100\"}";
        assertEquals(list(0), codes("OpenAdv", "{\"type\":\"video\"}"));
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin\",\"isUlAdvProbability\":\"0\"}";
        // With the switch at 0, the CommonApplovin list serves as written.
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));
        // Success reset the index: the same list serves again from its first channel.
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));

        // An empty list keeps the last one.
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin\",\"advShowInterList\":\"\"}";
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"interstitial\"}"));

        // With no live config the local lists serve; the end of a list resets the index too.
        CommonTool.configInfo = "{}";
        // The local config uses lower-case keys; CommonUrlAdv alone gives 0, and with
        // CommonApplovin first the list succeeds.
        CommonBaseSdk.sConfigJsonObject.set("advshowvideolist", "CommonUrlAdv");
        assertEquals(list(0), codes("OpenAdv", "{\"type\":\"video\"}"));
        CommonBaseSdk.sConfigJsonObject.set("advshowvideolist", "CommonApplovin_CommonUrlAdv");
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));

        // A cancel reports the stored request and resets the index.
        call("OpenAdv", "{\"type\":\"video\",\"userData\":\"c1\",\"rewardsId\":2}");
        takeAll("AdvShowResult");
        CommonBaseAdv.showAdvCancle(JsonObject.readFrom("{\"type\":\"video\"}"));
        JsonObject cancel = take("AdvShowResult");
        assertEquals(2, cancel.get("code").asInt());
        assertEquals("c1", cancel.get("userData").asString());
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));

        // Two types in flight: each result resets the index of its own type.
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin\",\"advShowInterList\":\"CommonApplovin\"}";
        // Called directly so its results stay untaken; they arrive together with the
        // interstitial's in the next codes call.
        CommonBaseSdk.JavaRpcCall("OpenAdv", "{\"type\":\"video\"}");
        assertEquals(list(1, 6, 1, 6), codes("OpenAdv", "{\"type\":\"interstitial\"}"));
        assertEquals(list(1, 6), codes("OpenAdv", "{\"type\":\"video\"}"));

        // A live config not yet parsed when the ads start (a slow cop server answering with a
        // page): every type takes the local list.
        CommonTool.configInfo = "<html>busy</html>";
        // advMgrInit runs again so that the unparsable text is what it reads.
        CommonBaseAdv.shareInstance().advMgrInit();
        assertEquals(list(1), codes("OpenAdv", "{\"type\":\"banner\"}"));

        // The first channel fails while its load is under way, and the retry draws the house ad,
        // a list of one: the list is used up, and the game hears so.
        goOffline();
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin_CommonGdtAdv\",\"isUlAdvProbability\":\"0\"}";
        CommonBaseSdk.JavaRpcCall("OpenAdv", "{\"type\":\"video\"}");
        // configInfo changes between the request and the settle, so only the retry sees the switch
        // at 100.
        CommonTool.configInfo = "{\"advShowVideoList\":\"CommonApplovin_CommonGdtAdv\",\"isUlAdvProbability\":\"100\"}";
        ExampleRunner.settle();
        assertEquals(0, take("AdvShowResult").get("code").asInt());
    }

    @Test
    public void inGameAdEventsReachTheGameWithTheirCodes() throws Exception {
        // nativeData is a JSON string inside the JSON, hence the double escaping.
        JsonObject param = JsonObject.readFrom("{\"type\":\"gameNative\",\"userData\":\"g1\",\"rewardsId\":4,\"nativeData\":\"{\\\"t\\\":1}\"}");
        CommonBaseAdv.showAdvAdShow(param);
        CommonBaseAdv.showAdvAdClick(param);
        CommonBaseAdv.showAdvAdClose(param);
        CommonBaseAdv.showAdvAdReady(param);
        List<Integer> codes = new ArrayList<Integer>();
        for (JsonObject result : takeAll("AdvShowResult")) {
            assertEquals("g1", result.get("userData").asString());
            codes.add(result.get("code").asInt());
        }
        // Show, click, close and ready map to 4, 5, 6 and 7, in call order, and each carries the
        // userData.
        assertEquals(list(4, 5, 6, 7), codes);

        // The code passed here is the one the AdvGetResult message carries, with nativeData kept
        // as the same string.
        CommonBaseAdv.getGameAdvInfoResult(param, 1);
        JsonObject info = take("AdvGetResult");
        assertEquals(1, info.get("code").asInt());
        assertEquals("{\"t\":1}", info.get("nativeData").asString());
    }
}
