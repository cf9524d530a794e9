package com.mirolia.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.LogoActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK under Robolectric (the Android host) as a game would: launches LogoActivity,
 * follows the activities that the code starts up to the game's, then reads commands from
 * standard input, one "command json" a line, or "press button text" for the open dialog. It
 * prints what reaches the game and the text of each toast and dialog. Not a test: surefire does
 * not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    /** The activity on top, as the runner moved to it. */
    public static ActivityController<? extends Activity> current;
    private static int toastsShown = 0;
    private static AlertDialog lastDialog = null;
    private static String lastScreen = "";
    private static int broadcastsSent = 0;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("press ")) {
                press(line.substring("press ".length()));
            } else {
                int space = line.indexOf(' ');
                String cmd = space < 0 ? line : line.substring(0, space);
                String result = CommonBaseSdk.JavaRpcCall(cmd, space < 0 ? "{}" : line.substring(space + 1));
                if (!result.isEmpty()) {
                    System.out.println("returned " + result);
                }
            }
            settle();
        }
    }

    /**
     * Launches LogoActivity as the launcher would and follows each activity that the code
     * starts until the game's activity (the config's main_activity) is up.
     */
    public static Activity launch() throws Exception {
        start();
        while (!current.get().getClass().getName().equals(
                CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "main_activity", ""))) {
            follow();
        }
        return current.get();
    }

    /** Launches LogoActivity as the launcher would. */
    public static void start() {
        toastsShown = 0;
        broadcastsSent = 0;
        current = Robolectric.buildActivity(LogoActivity.class).setup();
        System.out.println("started LogoActivity");
    }

    /** Waits for the next activity that the code starts, then moves to it as Android would. */
    public static Activity follow() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("no activity was started from " + current.get());
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + cls.getSimpleName());
        ActivityController<? extends Activity> previous = current;
        previous.pause();
        current = Robolectric.buildActivity(cls, next).setup();
        previous.stop();
        if (previous.get().isFinishing()) {
            previous.destroy();
        }
        return current.get();
    }

    /** Lets the main looper and pending background work run for a while. */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
                    + " [" + buttonText(dialog, AlertDialog.BUTTON_POSITIVE) + "] ["
                    + buttonText(dialog, AlertDialog.BUTTON_NEGATIVE) + "]");
        }
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcastsSent < broadcasts.size(); broadcastsSent++) {
            System.out.println("broadcast: " + broadcasts.get(broadcastsSent));
        }
        String screen = describe(current.get().findViewById(android.R.id.content));
        if (!screen.equals(lastScreen)) {
            lastScreen = screen;
            System.out.println("screen: " + screen);
        }
    }

    /** The views on screen by class, a web view with its url. */
    private static String describe(View view) {
        String text = view.getClass().getSimpleName();
        if (view instanceof WebView) {
            text += " " + ((WebView) view).getUrl();
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            List<String> children = new ArrayList<String>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(describe(((ViewGroup) view).getChildAt(i)));
            }
            text += children;
        }
        return text;
    }

    private static String buttonText(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        return button == null ? "" : button.getText().toString();
    }

    /** Presses the button with that text on the open dialog. */
    public static void press(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog != null && dialog.isShowing() && text.equals(buttonText(dialog, which))) {
                dialog.getButton(which).performClick();
                return;
            }
        }
        System.out.println("no button " + text);
    }
}
