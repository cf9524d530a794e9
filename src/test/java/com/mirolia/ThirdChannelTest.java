package com.mirolia;

import android.content.Intent;

import com.eclipsesource.json.JsonObject;
import com.mirolia.example.ExampleRunner;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonBaseThirdSdk;
import com.mirolia.ul.RecordingChannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The third channel named by the config: it is loaded and initialised, gets the lifecycle,
 * takes over pay once the SDK hands an order to it, reports pay results, and does the exit.
 */
public class ThirdChannelTest extends GameHarness {
    @Test
    public void theThirdChannelIsLoadedAndTakesOverPayAndExit() throws Exception {
        launch("{\"payCooldownTime\":2000}");
        CommonBaseSdk.sConfigJsonObject.set("channel", JsonObject.readFrom("{\"channelclassname\":\"RecordingChannel\"}"));
        CommonBaseSdk.initSdk(game);
        ExampleRunner.current.pause().resume();
        CommonBaseSdk.onNewIntent(new Intent("again"));
        CommonBaseSdk.onActivityResult(7, 1, null);
        assertEquals(Arrays.asList("thirdInit", "onPause", "onResume", "onNewIntent again", "onActivityResult 1"),
                RecordingChannel.calls);
        RecordingChannel.calls.clear();

        // The day's limit hands the order to the channel.
        CommonBaseSdk.sConfigJsonObject.set("DaySumLimited", 500);
        assertEquals("", call("OpenPay", "{\"payInfo\":{\"payId\":1},\"orderId\":\"o1\"}"));
        assertEquals(0, take("PayResult").get("code").asInt());
        assertEquals("支付失败 : 请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("openPay {\"payInfo\":{\"payId\":1},\"orderId\":\"o1\"}"), RecordingChannel.calls);
        RecordingChannel.calls.clear();

        // The limit closed the SDK's own pay for one more order; after it orders go to the
        // channel, which reports the result.
        Thread.sleep(2100);
        CommonBaseSdk.sConfigJsonObject.set("DaySumLimited", 20000);
        call("OpenPay", "{\"payInfo\":{\"payId\":2},\"orderId\":\"o1\"}");
        assertEquals(0, take("PayResult").get("code").asInt());
        Thread.sleep(2100);
        call("OpenPay", "{\"payInfo\":{\"payId\":2},\"orderId\":\"o2\"}");
        assertEquals(Arrays.asList("V2_openPay {\"payInfo\":{\"payId\":2},\"orderId\":\"o2\"}"), RecordingChannel.calls);
        CommonBaseThirdSdk.showPayResult(CommonBaseSdk.payData, 1);
        JsonObject paid = take("PayResult");
        assertEquals("支付成功", paid.get("msg").asString());
        assertEquals("o2", paid.get("payData").asObject().get("orderId").asString());
        assertEquals(3000, PayTest.daySum());
        String[] messages = {"支付失败", "支付取消", "支付失败"};
        int[] codes = {-1, 0, 7};
        for (int i = 0; i < codes.length; i++) {
            CommonBaseThirdSdk.showPayResult(CommonBaseSdk.payData, codes[i]);
            JsonObject result = take("PayResult");
            assertEquals(codes[i], result.get("code").asInt());
            assertEquals(messages[i], result.get("msg").asString());
        }
        assertEquals(3000, PayTest.daySum());

        RecordingChannel.calls.clear();
        call("GameExit", "{}");
        assertEquals(Arrays.asList("gameExit"), RecordingChannel.calls);
    }
}
