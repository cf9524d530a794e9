/*
 * Checks the channel end to end: launching the example must configure Umeng with the demo key and
 * the googleplay channel and hold one open session until pause. It also checks that GetChannelInfo
 * reports the config's pay code and that an order reaches billing. The GameExit dialog and
 * showGameResult must either keep the game running or end the process.
 */
package com.mirolia;

import com.eclipsesource.json.JsonObject;
import com.mirolia.example.ExampleRunner;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonBaseThirdSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel: init (Google Play billing, Umeng), channel info, and the exit dialog.
 */
public class ChannelTest extends GameHarness {
    @Test
    public void initStartsGooglePlayAndUmengAndTheInfoNamesGooglePlay() throws Exception {
        launch("{}");

        assertEquals("umeng-demo-key", UMConfigure.appKey);
        assertEquals("googleplay", UMConfigure.channel);
        // The launch leaves one session open; the pause on the next line must close it again.
        assertEquals(1, MobclickAgent.openSessions);
        ExampleRunner.current.pause();
        assertEquals(0, MobclickAgent.openSessions);

        call("GetChannelInfo", "{}");
        JsonObject info = take("ResultChannelInfo");
        assertEquals("googlePlay", info.get("chn").asString());
        // Both sides are JsonValue objects, so the value's JSON type must match as well: a string
        // and a number with the same digits are not equal.
        assertEquals(CommonBaseSdk.sConfigJsonObject.get("google_pay_code"), info.get("payCode"));

        // Billing set up: the order reaches the purchase flow, which answers unpaid.
        call("OpenPay", "{\"payInfo\":{\"payId\":1}}");
        assertEquals("User canceled.", take("PayResult").get("msg").asString());
    }

    @Test
    public void theExitDialogReturnsToTheGameOrExits() throws Exception {
        launch("{}");

        call("GameExit", "{}");
        assertEquals("是否退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pressing 返回 must answer GameExit with code 0 and leave the activity running.
        ExampleRunner.press("返回");
        ExampleRunner.settle();
        assertEquals(0, take("GameExit").get("code").asInt());
        assertTrue(!game.isFinishing());

        // With 0 the dialog is shown again, so 退出 has to be pressed; with 1 the exit follows with
        // no press.
        CommonBaseThirdSdk.showGameResult(0);
        ExampleRunner.settle();
        ExampleRunner.press("退出");
        assertExits();

        CommonBaseThirdSdk.showGameResult(1);
        assertExits();
    }

    /**
     * Turns System.exit into a SecurityException that carries the status, so settling the pending
     * work shows whether the game exited. The finally block puts the previous manager back so
     * later code can exit normally.
     */
    private void assertExits() throws Exception {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, so installing this manager does not block the
            // test's own work.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ExampleRunner.settle();
            fail("the game did not exit");
        } catch (SecurityException e) {
            // The exit must use status 0, and finish() must already have been called on the
            // activity.
            assertEquals("exit 0", e.getMessage());
            assertTrue(game.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
