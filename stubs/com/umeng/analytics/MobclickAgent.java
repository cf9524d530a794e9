package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (stubs/, not the real SDK): records how many sessions are open.
 */
public class MobclickAgent {
    public static int openSessions = 0;

    public static void onResume(Context context) {
        openSessions++;
    }

    public static void onPause(Context context) {
        openSessions--;
    }
}
