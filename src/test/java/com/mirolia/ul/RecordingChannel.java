/*
 * Each static hook the SDK calls on a channel appends a line to calls. A test can then compare the
 * list with the order it expects, clearing it between steps. The list is synchronized.
 */
package com.mirolia.ul;

import android.content.Intent;

import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A third-party channel as a game build would bring one (named by the config's
 * channel.channelclassname): it records each call the SDK forwards to it.
 */
public class RecordingChannel extends CommonBaseSdk {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void thirdInit() {
        calls.add("thirdInit");
        // Sets the inherited isThirdExit flag; after this init, ThirdChannelTest sees GameExit
        // reach gameExit.
        isThirdExit = true;
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onPause() {
        calls.add("onPause");
    }

    public static void onStop() {
        calls.add("onStop");
    }

    public static void onRestart() {
        calls.add("onRestart");
    }

    public static void onNewIntent(Intent intent) {
        calls.add("onNewIntent " + intent.getAction());
    }

    /**
     * From CommonBaseSdk.onActivityResult(7, 1, null) this records "onActivityResult 1". The
     * request code never arrives here, and data, null in that call, is not read.
     */
    public static void onActivityResult(int resultCode, Intent data) {
        calls.add("onActivityResult " + resultCode);
    }

    public static void V2_openPay(JsonValue json) {
        calls.add("V2_openPay " + json);
    }

    public static void openPay(JsonValue json) {
        calls.add("openPay " + json);
    }

    public static void gameExit() {
        calls.add("gameExit");
    }
}
