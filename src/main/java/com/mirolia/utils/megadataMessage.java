/*
 * Sends usage events as URL-encoded JSON form posts to a fixed stats endpoint, on a background
 * thread. A lazily built singleton reads the open switch, app name and channel name from
 * sConfigJsonObject. It also starts a HandlerThread whose handler does the blocking sendPost.
 * postMegadata builds the payload, and post queues it for that thread.
 */
package com.mirolia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class megadataMessage {
	/**
	 * Created on the first getInstance call. The constructor reads the config then, so later
	 * config changes are not seen.
	 */
	public static megadataMessage message = null;
	public megadataHandler handler = null;
	public static String uuid = "none";

	/**
	 * Set only from "open_post" equal to "1". While false, postMegadata sends nothing.
	 */
	public static Boolean megadataOpenPost = false;
	public static String appName = "none";
	public static String channelName = "none";

	public static final String MEGADATA_URL = "https://stats.example/appstatusrequest";
	public static final Boolean DEBUG_LOG = true;
	public static final int HANDLER_POST_MEGADATA = 1;


	public megadataMessage() {
		String openpost = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "open_post", "0");
		appName = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "app_name", "none");
		channelName = CommonBaseSdk.GetJsonVal(CommonBaseSdk.sConfigJsonObject, "channel_name", "none");
		if (openpost.equals("1")) {
			megadataOpenPost = true;
		}

		// Posts run on this dedicated looper, so the network call stays off the caller's thread.
		final HandlerThread thread = new HandlerThread("megadata_thread");
		thread.start();
		handler = new megadataHandler(thread.getLooper());
	}

	public static megadataMessage getInstance() {
		if (message == null) {
			message = new megadataMessage();
		}
		return message;
	}

	public static void setUUID(String uid) {
		uuid = uid;
	}

	/**
	 * Every message is treated as a post, whatever its what value. It sends the "body" string and
	 * logs the response.
	 */
	class megadataHandler extends Handler {
		public megadataHandler() {

		}

		public megadataHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			String body = msg.getData().getString("body");
			Log("The handler  thread id = " + Thread.currentThread().getId() + "\n");
			String result = CommonTool.sendPost(MEGADATA_URL, body);
			Log("response " + result);
		}
	}

	public void Log(String text) {
		if (DEBUG_LOG)
			android.util.Log.e("postData",text);
	}

	/**
	 * Wraps the body in a Bundle and hands it to the handler thread.
	 */
	public void post(String body) {
		Message msg = handler.obtainMessage();
		msg.what = HANDLER_POST_MEGADATA;
		Bundle data = new Bundle();
		data.putString("body", body);
		msg.setData(data);
		Log("The message thread id = " + Thread.currentThread().getId() + "\n");
		msg.sendToTarget();
	}

	/**
	 * Builds an array of uuid, appName and channelName, followed by the given values in order, and
	 * sends it under "updata" with the type as a string "typeid".
	 */
	public void postMegadata(int type, String... itemvals) {
		if (megadataOpenPost) {
			JsonObject msgobj = new JsonObject();
			JsonArray updatearray = new JsonArray();
			updatearray.add(uuid);
			updatearray.add(appName);
			updatearray.add(channelName);
			for (int i=0; i < itemvals.length; ++i) {
				updatearray.add(itemvals[i]);
			}
			msgobj.add("typeid", String.valueOf(type));
			msgobj.add("updata", updatearray);
			try {
				// A form body: the JSON is URL-encoded, so an & + or % in a value stays in it.
				post("updata=" + URLEncoder.encode(msgobj.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				Log(e.toString());
			}
		}
	}
}
