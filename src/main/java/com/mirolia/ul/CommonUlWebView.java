/*
 * Shows a web page full screen over the current activity with a close button at the top right, and
 * acts as that page's WebViewClient. ulWebView builds the layout on the main thread, stores it in
 * the shared webPageLayout and may force portrait. The close button hands its own layout to
 * removeWebView, which detaches the layout, destroys its WebView and may restore landscape. Store
 * links open in other apps instead of in the page, and downloads go to DownloaderTask.
 */
package com.mirolia.ul;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class CommonUlWebView extends WebViewClient {
	private static RelativeLayout webPageLayout = null; // 全局变量，因为关闭的时候要销毁
	/**
	 * Set once when the class is initialised, so it keeps the activity CommonBaseSdk held at that
	 * moment.
	 */
	private static Activity sActivity = CommonBaseSdk.sActivity;
	/**
	 * Holds isForcePortrait from the fetched config once a page opens; only "1" forces portrait on
	 * open and landscape on close.
	 */
	private static  String isportrait = "true";
	/**
	 * Runs on the main thread. It takes child 0 as the WebView because ulWebView adds the WebView
	 * before the close button. The layout must still have a parent.
	 */
	private static void removeWebView() {
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if(webPageLayout != null){
					WebView webview = (WebView) webPageLayout.getChildAt(0);
					webPageLayout.removeAllViews();
					webPageLayout.removeAllViewsInLayout();
					// The page leaves the screen and its WebView is released.
					((ViewGroup) webPageLayout.getParent()).removeView(webPageLayout);
					webview.destroy();
					webPageLayout = null;
				}
			}
		});
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
		super.onReceivedSslError(view, handler, e);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		boolean flag = false;
		String url = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			url = request.getUrl().toString();
		} else {
			url = request.toString();
		}
		Log.d("webview", "shouldOverrideUrlLoading->" + url);
		if (url.contains("market://details") || url.contains("hiapplink://")) {
			Uri uriParams = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uriParams);
			try {
				sActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No store or app on the device opens the link; the page stays as it is.
				Log.e("webview", "no app opens " + url);
			}
			flag = true;
		}
		return flag;
	}

	private static void setWebViewSetting(WebView webview) {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		// 不保存密码
		webview.getSettings().setSavePassword(false);

		webview.setVerticalScrollBarEnabled(false);
		webview.setHorizontalScrollBarEnabled(false);

		webview.getSettings().setSupportZoom(true); // 支持缩放
		webview.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容缩放

		webview.getSettings().setLoadWithOverviewMode(true);
	}

	/*
	 * 以全屏WebView打开arg中的url，右上角带关闭按钮
	 */
	public static void ulWebView(final JsonValue arg) {

		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				// The close button is a square closeBase / 10 pixels wide. In landscape, a screen
				// 1920 wide gives 1920 * 3 / 8 = 720, so 72 px; in portrait, a screen 1920 tall
				// gives 960, so 96 px.
				int closeBase, screenWidth;
				final ImageView close;
				DisplayMetrics dm = new DisplayMetrics();// 获取宽高
				sActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				closeBase = dm.heightPixels;
				screenWidth = dm.widthPixels;
				if (CommonChannel.isLandscape) {
					closeBase = screenWidth * 3 / 8;
				} else {
					closeBase = closeBase / 2;
				}
				webPageLayout = new RelativeLayout(sActivity);
				final FrameLayout.LayoutParams paramsPanel = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				// 关闭按钮
				RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(
						closeBase / 10, closeBase / 10);
				paramsClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				final WebView webview = new WebView(sActivity);
				close = new ImageView(sActivity);
				close.setBackgroundResource(CPResourceUtil.getDrawableId(
						sActivity, "webview_back"));
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The page of this button closes, also when a later page is open above it.
						webPageLayout = (RelativeLayout) v.getParent();
						removeWebView();
						if(CommonChannel.isLandscape){
							if(isportrait.equals("1")){
								sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
						}
					}
				});

				// webview 初始化设置
				setWebViewSetting(webview);
				webview.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						Log.e("webview", keyCode + "");
						// One press goes back one page: the key down does it, the key up is taken.
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
								&& webview.canGoBack()) {
							webview.goBack();
							return true;
						}
						// Every other key is taken too, including back when there is no history,
						// so no key event passes on from the WebView.
						return true;
					}
				});

				webview.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent,
							String contentDisposition, String mimetype,
							long contentLength) {
						// 做一个下载
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Toast toast = Toast.makeText(sActivity, "需要SD卡。",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						} else {
							DownloaderTask downloaderTask = new DownloaderTask();
							downloaderTask.execute(url);
						}
					}
				});


				JsonObject configObject = JsonObject.readFrom(CommonTool.configInfo);

				JsonObject jsonObject = arg.asObject();
				// Each page gets its own client instance, which supplies the URL handling above.
				webview.setWebViewClient(new CommonUlWebView());
				String urlString = CommonBaseSdk.GetJsonVal(jsonObject, "url", "");
				isportrait =  CommonBaseSdk.GetJsonVal(configObject, "isForcePortrait", "1");
				webview.loadUrl(urlString);
				webPageLayout.addView(webview, paramsPanel);
				webPageLayout.addView(close, paramsClose);
				// Switches to portrait only when not already portrait and isForcePortrait is "1";
				// in landscape mode the close button switches back.
				if(sActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
					if(isportrait.equals("1")){
						sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
				// The layout is placed over the activity's content, and webPageLayout now points
				// at this newest page.
				sActivity.addContentView(webPageLayout, paramsPanel);
			}
		});
	}
}
