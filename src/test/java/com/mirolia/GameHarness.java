package com.mirolia;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;
import com.mirolia.example.ExampleRunner;
import com.mirolia.ul.CommonBaseSdk;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Starts the program as its users do (the example's launcher run, up to the game's activity)
 * and collects what reaches the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    protected LocalHttp http;
    protected Activity game;

    /** Launches with the live config that the cop server answers. */
    protected void launch(String liveConfig) throws Exception {
        http = new LocalHttp().answering(liveConfig);
        game = ExampleRunner.launch();
        CommonBaseSdk.sJsonRpcListener = new CommonBaseSdk.JsonRpcListener() {
            @Override
            public void onJsonRpcCall(String cmd, String json) {
                messages.add(cmd + " " + json);
            }
        };
    }

    @After
    public void stopHttp() {
        if (http != null) {
            http.stop();
        }
    }

    /** Sends a command as the game does and lets the work it starts run. */
    protected String call(String cmd, String json) throws Exception {
        String result = CommonBaseSdk.JavaRpcCall(cmd, json);
        ExampleRunner.settle();
        return result;
    }

    /** The body of the only message of that name since the last take, which it clears. */
    protected JsonObject take(String cmd) {
        List<JsonObject> found = takeAll(cmd);
        if (found.size() != 1) {
            fail("expected one " + cmd + " in " + found + ", messages: " + messages);
        }
        return found.get(0);
    }

    protected List<JsonObject> takeAll(String cmd) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (messages) {
            for (String message : messages) {
                if (message.startsWith(cmd + " ")) {
                    found.add(JsonObject.readFrom(message.substring(cmd.length() + 1)));
                }
            }
            messages.clear();
        }
        return found;
    }
}
