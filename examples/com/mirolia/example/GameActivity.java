/*
 * Stands in for a game's main activity. On create it fills its content with an empty FrameLayout,
 * registers a listener that prints each message the SDK sends toward the game, and starts the SDK
 * with itself as the activity; every lifecycle callback calls super first and then the
 * CommonBaseSdk method of the same name.
 */
package com.mirolia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mirolia.ul.CommonBaseSdk;

/**
 * The game's part: starts the SDK, prints every message that reaches the game, and forwards
 * its lifecycle. The config's main_activity names this class.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FrameLayout gives android.R.id.content a child; AdvTest counts that view's children
        // as banners are added and removed.
        setContentView(new FrameLayout(this));
        // Set before initSdk, because CommonBaseSdk.JsonRpcCall drops any message while no
        // listener is registered.
        CommonBaseSdk.sJsonRpcListener = new CommonBaseSdk.JsonRpcListener() {
            @Override
            public void onJsonRpcCall(String cmd, String json) {
                System.out.println("game <- " + cmd + " " + json);
            }
        };
        // initSdk overwrites sActivity, which LogoActivity had set, with this activity.
        CommonBaseSdk.initSdk(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonBaseSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CommonBaseSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonBaseSdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonBaseSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonBaseSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonBaseSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonBaseSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CommonBaseSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonBaseSdk.onBackPressed();
    }
}
