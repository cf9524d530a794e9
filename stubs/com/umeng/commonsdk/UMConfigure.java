package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng analytics (stubs/, not the real SDK): init records the app key and the
 * channel it was given.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey = null;
    public static String channel = null;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
