/*
 * Tests the SDK's overlay pages and device helpers against a launched game. The live config points
 * more-games and the url ad at fixed addresses. Each opened page is stacked as the last child of
 * the activity's content view, holding a WebView first and a close button second. page() indexes
 * that stack from the top. Downloads and the stats post go through LocalHttp, and the gallery save
 * goes to a content provider registered under the media authority.
 */
package com.mirolia;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;

import com.mirolia.example.ExampleRunner;
import com.mirolia.ul.R;
import com.mirolia.utils.megadataMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages and device helpers: web view with its close button and downloads, more games, url ad,
 * clipboard, gallery and the stats post.
 */
public class PagesTest extends GameHarness {
    /**
     * The more-games URL already has a query, so the channel has to be appended with "&".
     * advshowUrllist names CommonUrlAdv, so an ad of type urladv can be served.
     */
    private static final String LIVE = "{\"url_more_game\":\"http://games.example/list?x=1\","
            + "\"url_ad_h5\":\"http://ads.example/h5\",\"advshowUrllist\":\"CommonUrlAdv\"}";

    /**
     * Index 0 is the newest page, 1 the one below it, and so on.
     */
    private ViewGroup page(int index) {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1 - index);
    }

    @Test
    public void webPagesOpenWithACloseButtonAndDownload() throws Exception {
        launch(LIVE);
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // Baseline count, so that closing can be shown to remove exactly the pages that were
        // added.
        int before = content.getChildCount();

        call("OpenWebView", "{\"url\":\"http://pages.example/a\"}");
        WebView web = (WebView) page(0).getChildAt(0);
        assertEquals("http://pages.example/a", web.getUrl());
        ImageView close = (ImageView) page(0).getChildAt(1);
        assertEquals(R.drawable.webview_back, shadowOf(close.getBackground()).getCreatedFromResId());

        // Marks external storage as mounted so the download can be written to the public Downloads
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The proxy now answers the download with these bytes. The file is named after the URL's
        // last path segment, game.apk.
        http.answering("apk-bytes");
        shadowOf(web).getDownloadListener().onDownloadStart("http://files.example/pkg/game.apk", "", "", "", 9);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        // The download finishes in the background, so work is settled up to 20 times until the
        // file appears.
        for (int i = 0; i < 20 && !saved.exists(); i++) {
            ExampleRunner.settle();
        }
        assertEquals("apk-bytes", new String(Files.readAllBytes(saved.toPath())));

        // One press of back goes back one page.
        shadowOf(web).setCanGoBack(true);
        // View has no getter for its key listener, so it is read from the private listener fields.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // Both DOWN and UP are sent, but only one goBack is expected, so the listener must act on
        // one of the two.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // A store link that no app on the device opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The handler answers every call with the market URI, so getUrl returns it.
        WebResourceRequest store = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse("market://details?id=game"));
        // true means the web view does not load the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, store));

        close.performClick();
        ExampleRunner.settle();
        assertEquals(before, content.getChildCount());

        call("OpenMoreGame", "{}");
        // The channel name is appended to the configured URL after "&", because that URL already
        // has a query.
        assertEquals("http://games.example/list?x=1&channelName=googleplay", ((WebView) page(0).getChildAt(0)).getUrl());

        call("OpenAdv", "{\"type\":\"urladv\",\"userData\":\"h5\"}");
        assertEquals("http://ads.example/h5", ((WebView) page(0).getChildAt(0)).getUrl());
        // Showing the url ad reports AdvShowResult with code 1.
        assertEquals(1, take("AdvShowResult").get("code").asInt());

        // The page below closes with its own button; the one above stays.
        page(1).getChildAt(1).performClick();
        ExampleRunner.settle();
        assertEquals(before + 1, content.getChildCount());
        assertEquals("http://ads.example/h5", ((WebView) page(0).getChildAt(0)).getUrl());
    }

    @Test
    public void theClipboardGetsTheTextWithoutQuotes() throws Exception {
        launch("{}");
        // The call returns OK at once, and the text inside the JSON string reaches the clipboard
        // without its quotes.
        assertEquals("OK", call("CopyToClipBoard", "{\"text\":\"say hi\"}"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("say hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The host's media store: keeps each inserted image in a file of its own. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * insert always returns id 1 under the given uri, and openFile opens this one file for any
         * uri.
         */
        private final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-1.jpg");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // parseMode turns a mode such as "w" or "rw" into open flags. Failures are
                // rethrown unchecked because openFile can declare only FileNotFoundException.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The _data column gives the file's path to whoever looks up the inserted row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates report one changed row; deletes report none.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @Test
    public void aSavedPictureGoesToTheGalleryAndIsScanned() throws Exception {
        launch("{}");
        // Registered under the MediaStore authority "media", so the SDK's inserts and reads
        // through MediaStore reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        // The image path is relative to the test's working directory.
        call("SavePicToGallery", "{\"imagePath\":\"src/main/res/drawable/webview_back.png\"}");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be the media scan request. Its data URI names the saved file,
        // which must not be empty.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName(), saved.length() > 0);
    }

    @Test
    public void statsArePostedWithTheUserAppAndChannel() throws Exception {
        launch("{}");
        // TLS is added after launch, so the stats post travels over HTTPS through the tunnel.
        http.withTls();
        megadataMessage.getInstance().postMegadata(5, "level1");
        // The stats post is expected as the second recorded request, so work is settled until two
        // requests arrive or 20 rounds pass.
        for (int i = 0; i < 20 && http.requests.size() < 2; i++) {
            ExampleRunner.settle();
        }
        // Sent over TLS, as a form body that the server decodes.
        String post = URLDecoder.decode(http.requests.get(1), "UTF-8");
        assertTrue(post, post.startsWith("POST https://stats.example/appstatusrequest updata={\"typeid\":\"5\",\"updata\":[\""
                + megadataMessage.uuid + "\",\"UlDemo\",\"googleplay\",\"level1\"]}"));
    }
}
