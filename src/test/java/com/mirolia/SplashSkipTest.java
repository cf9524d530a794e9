/*
 * With only GDT in the live config, clicking the skip text that SplashGateTest.skipView finds must
 * lead straight to the game activity, without waiting for the countdown.
 */
package com.mirolia;

import com.mirolia.example.ExampleRunner;
import com.mirolia.example.GameActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SplashSkipTest extends GameHarness {
    @Test
    public void theSkipControlEndsTheGdtSplash() throws Exception {
        http = new LocalHttp().answering("{\"isCloseSplash\":\"false\",\"advShowList\":\"CommonGdtAdv\"}");
        ExampleRunner.start();

        SplashGateTest.skipView(ExampleRunner.follow()).performClick();

        assertTrue(ExampleRunner.follow() instanceof GameActivity);
    }
}
