/*
 * Launches the game with a 2000 ms pay cooldown, then sends OpenPay orders through the harness and
 * reads each PayResult and the latest toast to see which orders were turned away.
 */
package com.mirolia;

import com.mirolia.ul.CommonBaseSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The pay guard: a second click inside the cooldown and an order past DaySumLimited are refused
 * before they reach the billing helper.
 */
public class PayLimitTest extends GameHarness {
    @Test
    public void theCooldownAndTheDailyLimitRefuseAnOrder() throws Exception {
        launch("{\"payCooldownTime\":2000}");

        // Code -1 here is the billing answer for an unpaid order; orders the guard refuses give 0
        // instead.
        call("OpenPay", "{\"payInfo\":{\"payId\":1},\"orderId\":\"o1\"}");
        assertEquals(-1, take("PayResult").get("code").asInt());
        // o2 comes inside the 2000 ms window, so OpenPay returns an empty string and the toast
        // names the seconds left.
        assertEquals("", call("OpenPay", "{\"payInfo\":{\"payId\":1},\"orderId\":\"o2\"}"));
        assertEquals(0, take("PayResult").get("code").asInt());
        assertEquals("支付请求过于频繁,请 1 秒后再试!", ShadowToast.getTextOfLatestToast());

        // Sleeping past the cooldown leaves the day limit as the only reason o3 can be refused.
        Thread.sleep(2100);
        CommonBaseSdk.sConfigJsonObject.set("DaySumLimited", 500);
        call("OpenPay", "{\"payInfo\":{\"payId\":1},\"orderId\":\"o3\"}");
        assertEquals(0, take("PayResult").get("code").asInt());
        assertEquals("您的支付金额已超过日限额,请明日再次购买!", ShadowToast.getTextOfLatestToast());
        // A refused order adds nothing to today's sum.
        assertEquals(0, PayTest.daySum());
    }
}
