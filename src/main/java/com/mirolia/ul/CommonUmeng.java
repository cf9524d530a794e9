package com.mirolia.ul;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng analytics: init with the app key and channel from the config, and the session calls.
 */
public class CommonUmeng {
    public static void sdkInit() {
        String appKey = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "umeng_appkey", "");
        String channel = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "channel_name", "");
        UMConfigure.init(CommonBaseSdk.sActivity, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume() {
        MobclickAgent.onResume(CommonBaseSdk.sActivity);
    }

    public static void onPause() {
        MobclickAgent.onPause(CommonBaseSdk.sActivity);
    }
}
