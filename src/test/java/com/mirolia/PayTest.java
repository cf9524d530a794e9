/*
 * Runs OpenPay orders against the billing stub, first unpaid and then paid. It checks each
 * PayResult, the day's total read back from the payment database and how many purchases stay
 * owned. daySum is shared with PayLimitTest and ThirdChannelTest.
 */
package com.mirolia;

import android.content.Intent;

import com.eclipsesource.json.JsonObject;
import com.google.android.trivialdrive.util.IabHelper;
import com.google.android.trivialdrive.util.IabResult;
import com.google.android.trivialdrive.util.Inventory;
import com.mirolia.example.ExampleRunner;
import com.mirolia.ul.CommonTool;
import com.mirolia.utils.UlPayMentDbHelper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * Google Play pay: the order reaches the billing helper, the result reaches the game, and a paid
 * order adds its price to the day's sum in SQLite.
 */
public class PayTest extends GameHarness {
    /**
     * Reads this device's payment record, keyed by SDK- plus the device UUID. It parses column 2
     * as JSON and returns the payData entry for today's yyyy-MM-dd date.
     */
    static int daySum() {
        String record = new UlPayMentDbHelper(com.mirolia.ul.CommonBaseSdk.sActivity)
                .query("SDK-" + CommonTool.getUUID(com.mirolia.ul.CommonBaseSdk.sActivity)).getString(2);
        return JsonObject.readFrom(record).get("payData").asObject()
                .get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).asInt();
    }

    /**
     * The count starts at -1, so a -1 result means the listener had not run when settle returned.
     * The one-element array lets the anonymous listener write the count.
     */
    private int owned() throws Exception {
        final int[] count = {-1};
        new IabHelper(game, "").queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                count[0] = inventory.getAllPurchases().size();
            }
        });
        ExampleRunner.settle();
        return count[0];
    }

    @Test
    public void aPaidOrderAddsItsPriceAndIsConsumed() throws Exception {
        launch("{\"payCooldownTime\":2000}");

        call("OpenPay", "{\"payInfo\":{\"payId\":1},\"orderId\":\"o1\"}");
        JsonObject unpaid = take("PayResult");
        assertEquals(-1, unpaid.get("code").asInt());
        assertEquals("o1", unpaid.get("payData").asObject().get("orderId").asString());
        assertEquals(0, daySum());

        // Waiting past the 2000 ms cooldown keeps the guard from refusing o2, and setPaysForTest
        // makes this purchase and later ones pay.
        Thread.sleep(2100);
        IabHelper.setPaysForTest(true);
        call("OpenPay", "{\"payInfo\":{\"payId\":2},\"orderId\":\"o2\"}");
        assertEquals(1, take("PayResult").get("code").asInt());
        // payId 2 adds 3000 to the day's sum. Because the item is consumed, no purchase stays
        // owned.
        assertEquals(3000, daySum());
        assertEquals(0, owned());

        // A limited item is not consumed at once; the next inventory query consumes it.
        Thread.sleep(2100);
        call("OpenPay", "{\"payInfo\":{\"payId\":1,\"isLimit\":\"true\"},\"orderId\":\"o3\"}");
        assertEquals(1, take("PayResult").get("code").asInt());
        // payId 1 adds 600: 3000 + 600 = 3600.
        assertEquals(3600, daySum());
        assertEquals(1, owned());
        // This billing update broadcast is what triggers that inventory query.
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        ExampleRunner.settle();
        assertEquals(0, owned());
    }
}
