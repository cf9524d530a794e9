/*
 * Checks the small helpers one call at a time, with no game launched: array trimming for channel
 * lists, MD5, JSON reads with defaults, the reflective method check, prices from pay_info, GET
 * failures, the installed-app check and meta-data lookup. Only the GET test uses real sockets, and
 * it runs each request on its own thread with a time limit.
 */
package com.mirolia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.eclipsesource.json.JsonObject;
import com.mirolia.plugin.Utils;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.getPayInfo;
import com.mirolia.utils.CheckClassInvalid;

import com.eclipsesource.json.JsonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers that the jobs rest on: channel-list arrays, JSON reads, the declared-method check,
 * the price lookup, HTTP GET, the installed-app check and the manifest's meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void channelListArrays() {
        String[] list = {"a", "b", "c", "b"};
        // removeAllUntil drops everything up to and including the first match: for {a,b,c,b} and
        // "b" that leaves {c,b}. With no match, the result is empty.
        assertArrayEquals(new String[]{"c", "b"}, CommonTool.removeAllUntil(list, "b"));
        assertArrayEquals(new String[0], CommonTool.removeAllUntil(list, "x"));
        // Duplicates are removed keeping the first occurrence and the order, so the second "b"
        // goes.
        assertArrayEquals(new String[]{"a", "b", "c"}, CommonTool.removal(list));
        assertArrayEquals(new String[]{"a", "b", "c"}, CommonTool.concat(new String[]{"a"}, new String[]{"b", "c"}, new String[0]));
        // The expected value is the 32-character lower-case hex MD5 digest of "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonTool.stringToMD5("abc"));
    }

    @Test
    public void jsonReadsFallBackOnlyWhereTheValueCannotBeRead() {
        JsonObject j = JsonObject.readFrom("{\"s\":\"true\",\"l\":true,\"o\":\"yes\",\"n\":2,\"ns\":\"2\"}");
        // A boolean reads from both the string "true" and the literal true. "yes" reads as false
        // rather than falling back to the default true, so the default applies only to a missing
        // key or a null object.
        assertTrue(Utils.GetJsonValBoolean(j, "s", false));
        assertTrue(Utils.GetJsonValBoolean(j, "l", false));
        assertFalse(Utils.GetJsonValBoolean(j, "o", true));
        assertTrue(Utils.GetJsonValBoolean(j, "missing", true));
        assertTrue(Utils.GetJsonValBoolean(null, "s", true));
        assertEquals(2, CommonBaseSdk.GetJsonValInt(j, "n", 1));
        // The int read does not parse the string "2" and returns the default 1.
        assertEquals(1, CommonBaseSdk.GetJsonValInt(j, "ns", 1));
        // GetJsonVal2Str gives the value's JSON text, so a string value keeps its quotes.
        assertEquals("\"2\"", CommonBaseSdk.GetJsonVal2Str(j, "ns", ""));
        assertEquals("-", CommonBaseSdk.GetJsonVal2Str(j, "missing", "-"));
    }

    @Test
    public void onlyMethodsThatAChannelDeclaresPublicCount() {
        Class[] json = {JsonValue.class};
        // The check is true only where the named class has a public method with that name and
        // parameter list. CommonUrlAdv passes for showUrlAdv but not for closeAdv.
        assertTrue(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonAdmob", "closeAdv", json));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUrlAdv", "closeAdv", json));
        assertTrue(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUrlAdv", "showUrlAdv", json));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonAdmob", "getErrorMsg", new Class[]{int.class}));
        assertFalse(CheckClassInvalid.checkMethod("com.mirolia.adv.CommonUlAdv", "showVideoAdv", json));
    }

    @Test
    public void thePriceComesFromPayInfo() {
        // A price may be a string or a number; getPrice returns its text either way, and "0" for
        // an id with no entry.
        CommonBaseSdk.sConfigJsonObject = JsonObject.readFrom("{\"pay_info\":{\"1\":{\"price\":\"600\"},\"2\":{\"price\":3000}}}");
        assertEquals("600", getPayInfo.getPrice("1"));
        assertEquals("3000", getPayInfo.getPrice("2"));
        assertEquals("0", getPayInfo.getPrice("3"));
    }

    /** Runs a request on a thread of its own and waits for it at most 20 s. */
    private static String within20Seconds(Callable<String> request) throws Exception {
        // The daemon thread keeps a request that never returns from holding the JVM open. get
        // throws TimeoutException after 20 s, which fails the test.
        FutureTask<String> task = new FutureTask<String>(request);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void aGetGivesUpOnASilentServerOrABadAddress() throws Exception {
        // The socket listens on loopback with a backlog of 1 and never accepts, so a connection is
        // made but no reply ever comes. Each GET must give up on its own and return "".
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            final String url = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/";
            assertEquals("", within20Seconds(() -> CommonTool.sendGet(url)));
            assertEquals("", within20Seconds(() -> Utils.sendGet(url)));
        }
        // A string that is not a URL fails at once and also yields "".
        assertEquals("", Utils.sendGet("no address"));
    }

    /**
     * Registers a package with Robolectric's package manager, labelled through nonLocalizedLabel
     * and carrying the given versionName.
     */
    private static void install(String packageName, String label, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void anInstalledAppMatchesByLabelAndVersionNumbers() {
        // A package with the same label but no version must not break the check.
        install("com.example.system", "Game", null);
        install("com.example.game", "Game", "10.0");
        Context context = RuntimeEnvironment.getApplication();
        // Versions compare as numbers: 10.0 is at least 9.0, so it matches, though "10.0" sorts
        // before "9.0" as text. 10.0 is below 10.1, so that check fails.
        assertTrue(Utils.isApkInstall(context, "9.0", "Game"));
        assertFalse(Utils.isApkInstall(context, "10.1", "Game"));
    }

    @Test
    public void metaDataThatTheAppDoesNotDeclareIsNamedUndefined() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A bare Activity's app declares no meta-data, so the lookup returns the marker
        // NOFINED_CHANNELNAME.
        assertEquals("NOFINED_CHANNELNAME", CommonTool.getMetaDataInApplication(activity, "UMENG_CHANNEL"));
    }
}
