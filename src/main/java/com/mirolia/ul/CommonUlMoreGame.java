/*
 * Opens the more-games page named by url_more_game in the fetched config in the in-app WebView,
 * adding the bundled channel_name as a query parameter.
 */
package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

public class CommonUlMoreGame extends CommonBaseSdk {
	private static boolean hasQuery(String urlString){
		String urls[] = urlString.split("[?]");
		if(urls.length >1){
			return true;
		}else{
			return false;
		}
	}
	public static void showMoreGame() {
		JsonObject sdkParams = new JsonObject();
		JsonObject configObject = JsonObject.readFrom(CommonTool.configInfo);
		String urlString = CommonBaseSdk.GetJsonVal(configObject, "url_more_game", "");
		String channelName = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "channel_name", "");
		// Appends with & after an existing query and ? otherwise: "x?a=1" with channel c gives
		// "x?a=1&channelName=c".
		if(hasQuery(urlString)){
			sdkParams.set("url", urlString+"&channelName="+channelName);
		}else{
			sdkParams.set("url", urlString+"?channelName="+channelName);
		}
		CommonUlWebView.ulWebView(sdkParams);
	}
}
