/*
 * Serves a live config that lists AdMob then GDT, follows the splash activity and finds its skip
 * text by a depth-first search of the content view. It runs the countdown on the main looper's
 * clock, pauses the splash past the end of the countdown, and checks that no activity starts until
 * the splash resumes.
 */
package com.mirolia;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirolia.example.ExampleRunner;
import com.mirolia.example.GameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash-ad chain: AdMob passes on, GDT presents with its countdown, and the splash goes
 * only when the dismiss and a resumed splash have both come.
 */
public class SplashGateTest extends GameHarness {
    /**
     * Idles the main looper first, so posted layout and countdown work has run before the search.
     */
    static TextView skipView(Activity splash) {
        shadowOf(getMainLooper()).idle();
        return findText((ViewGroup) splash.findViewById(android.R.id.content));
    }

    /**
     * Searches depth-first in child order and returns the first TextView found, nested ones
     * included, or null if the tree has none.
     */
    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView found = child instanceof TextView ? (TextView) child
                    : child instanceof ViewGroup ? findText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aDismissWhileTheSplashIsPausedWaitsForItToResume() throws Exception {
        http = new LocalHttp().answering("{\"isCloseSplash\":\"false\",\"advShowList\":\"CommonAdmob_CommonGdtAdv\"}");
        ExampleRunner.start();
        TextView skip = skipView(ExampleRunner.follow());

        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("点击跳过 5", skip.getText().toString());
        // One second of looper time takes the count from 5 to 4.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("点击跳过 4", skip.getText().toString());

        ExampleRunner.current.pause();
        // The countdown reaches its end while the splash is paused, yet no activity is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ExampleRunner.current.resume();
        assertTrue(ExampleRunner.follow() instanceof GameActivity);
    }
}
