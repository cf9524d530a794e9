/*
 * Drives ad display for a game. At start-up advMgrInit merges the bundled config with the live
 * CommonTool.configInfo into per-type channel lists, sends advInit to each channel and marks it
 * initialised, and may start the splash chain. A request enters through insertAdvChannel, which
 * keeps one CommonBaseAdv per ad type holding the caller's reward id and user data. showAdv then
 * picks the channel at the saved index for that type and invokes its show method by reflection on
 * a fresh instance. Channels report back through the static result methods: showAdvFail moves on
 * to the next channel until the list is used up, and final outcomes reach the game as JSON
 * messages with a numeric code.
 */
package com.mirolia.adv;

import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.utils.CheckClassInvalid;
import com.mirolia.utils.RefInvoke;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This routes ad requests by reflection to channel classes in com.mirolia.adv. Channels are
 * named in "_"-separated lists and tried in order until one plays or the list runs out. Results go
 * back to the game through JsonRpcCall.
 */
public class CommonBaseAdv extends CommonBaseSdk {
	/**
	 * Lazily created by shareInstance; its advObjList is the map the static fail and cancel
	 * callbacks read per-type request data from.
	 */
	private static CommonBaseAdv _this = null;
	/**
	 * The video list string from advMgrInit; it is the fallback list in insertAdvChannel and the
	 * list the splash chain walks.
	 */
	private String advShowList = "";
	private JsonObject advListMap;
	private boolean isFirst = true;
	/**
	 * Maps a request type to the method name looked up on a channel class, e.g. "banner" to
	 * showBannerAdv; a type missing here yields a null method name.
	 */
	private Map advTypeMap = new HashMap();
	/**
	 * Cursor into advList for the request in flight, shared by all types; showAdv loads it from
	 * advIndexList and UpdataAdvTypeIndex writes it back.
	 */
	private static int advIndex = 0;
	private static String newType = "";
	private Map advObjList = new HashMap();// 广告类型对象列表，单个广告类型对应一个广告对象
	private static Map advInitList = new HashMap();// 已初始化的广告sdk,单个广告sdk对应一个广告平台
	private static Map advIndexList = new HashMap();// 广告索引列表，单个广告类型对应一个当前的广告索引号
	public static JsonObject advIdJson;
	private String advUserData = "";// 第三方数据，在广告完成之后回调给上层
	private int advRewardId = 0;// 奖励id
	private String advType = ""; // 广告类型
	/**
	 * Channel class names for the request in flight; static, so the result callbacks index the
	 * same array that showAdv chose from. The second constructor assigns it too.
	 */
	private static String[] advList;
	/**
	 * Full list from advMgrInit, kept apart from advList so lifecycle calls and gameNative
	 * requests reach every initialised channel even after a request narrows advList.
	 */
	private static String[] gameadvList;
	/**
	 * Position in the splash list; it only grows as showNextSplashAdv moves on.
	 */
	private static int advSplashShowIdx = 0;
	/**
	 * Full class path of the splash channel last tried, the target of every onBaseAdvSplash* call;
	 * an empty string means no splash is active.
	 */
	public static String advSplashShowClassName = "";

	/**
	 * Builds the singleton; only the type-to-method table is set, advList is left as it is.
	 */
	public CommonBaseAdv() {
		advTypeMap.put("video", "showVideoAdv");
		advTypeMap.put("banner", "showBannerAdv");
		advTypeMap.put("interstitial", "showInterstitialAdv");
		advTypeMap.put("native", "showNativeAdv");
		advTypeMap.put("gift", "showGiftAdv");
		advTypeMap.put("icon", "showIconAdv");
		advTypeMap.put("splash", "showSplashAdv");
		advTypeMap.put("urladv", "showUrlAdv");
		advTypeMap.put("gameNative", "showGameAction");
	}

	/**
	 * Used for the per-type request objects; the caller's advObjList map is kept by reference, so
	 * every per-type object shares one map with the singleton.
	 */
	public CommonBaseAdv(String[] advList, Map advObjList) {
		this.advList = advList;
		this.advObjList = advObjList;
		advTypeMap.put("video", "showVideoAdv");
		advTypeMap.put("banner", "showBannerAdv");
		advTypeMap.put("interstitial", "showInterstitialAdv");
		advTypeMap.put("native", "showNativeAdv");
		advTypeMap.put("gift", "showGiftAdv");
		advTypeMap.put("icon", "showIconAdv");
		advTypeMap.put("splash", "showSplashAdv");
		advTypeMap.put("urladv", "showUrlAdv");
		advTypeMap.put("gameNative", "showGameAction");

	}

	// 更新当前广告索引
	private static void UpdataAdvTypeIndex(String type) {
		// Saved under the type of the request or result at hand: a result may arrive after a
		// request of another type has loaded its own list and index.
		advIndexList.put(type, advIndex);
	}

	// 获取广告列表获取广告展示列表
	private void getAdvList() {
		String interadvlist = "";
		String banneradvlist = "";
		// 先取本地配置，实时配置中有值则覆盖
		advListMap = new JsonObject();
		// Start from the bundled config; "null" below is a sentinel string meaning no list was
		// configured.
		JsonObject finalobj = CommonBaseAdv.sConfigJsonObject;
		String copadvshowlist = GetJsonVal(finalobj, "adv_showlist", "null");
		// 实时更新配置中的覆盖原有的配置
		try {
			// Live config; if it does not parse, the catch below leaves the bundled video list in
			// place for all three types.
			finalobj = JsonObject.readFrom(CommonTool.configInfo);
			String newadvlist = GetJsonVal(finalobj, "advShowList", "null");
			if (!"null".equals(newadvlist)) {
				copadvshowlist = newadvlist;
			}
			// Interstitial and banner lists fall back to the merged video list when the live
			// config has no specific key.
			interadvlist = GetJsonVal(finalobj, "interAdvShowList", copadvshowlist);
			banneradvlist = GetJsonVal(finalobj, "bannerAdvShowList", copadvshowlist);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "get cop info catch err!");
			interadvlist = copadvshowlist;
			banneradvlist = copadvshowlist;

		}
		// Indexes restart at 0 on every init; native, gift, icon and gameNative get no entry here.
		advIndexList = new HashMap();
		advIndexList.put("video", 0);
		advIndexList.put("banner", 0);
		advIndexList.put("interstitial", 0);
		advIndexList.put("splash", 0);
		advIndexList.put("urladv", 0);
		// Video uses the merged list; showNextSplashAdv and insertAdvChannel's fallback also rely
		// on this value through advShowList.
		advListMap.set("video", copadvshowlist);
		advListMap.set("banner", banneradvlist);
		advListMap.set("interstitial", interadvlist);
		Log.d("CommonBaseAdv", "advList is: " + advListMap.toString());
	}

	// 获取游戏内广告回调已经处理完毕，将结果回调给上层
	public static void getGameAdvInfoResult(JsonValue param, int code) {
		try {

			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tMsg = new JsonObject();
			tMsg.add("code", code);
			tMsg.add("type", type);
			tMsg.add("userData", userData);
			tMsg.add("rewardsId", rewardId);
			tMsg.add("message", " adv Result!");
			tMsg.set("nativeData", GetJsonVal(param.asObject(), "nativeData", "{}"));
			JsonRpcCall(Lua_Cmd_AdvGetResult, tMsg);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 获取当前要操作的广告列表和当前的广告索引
	public static String getShowCopList(String temptype) {
		// Loads the static cursor and list for temptype; the returned string is always empty, so
		// callers use the side effects only. A type with no advIndexList entry fails the unboxing,
		// lands in the empty catch, and keeps the previous index and list.
		newType = temptype;
		try {
			advIndex = (Integer) advIndexList.get(newType);
			// Bundled per-type lists first; when the live config is anything but the literal "{}",
			// all four are replaced by its keys, even by an empty default.
			String localInterList = GetJsonVal(sConfigJsonObject, "advshowinterlist", "");
			String localVideoList = GetJsonVal(sConfigJsonObject, "advshowvideolist", "");
			String localBannerList = GetJsonVal(sConfigJsonObject, "advshowbannerlist", "");
			String localUrlList = GetJsonVal(sConfigJsonObject, "advshowurllist", "");

			JsonObject finalobj = JsonObject.readFrom(CommonTool.configInfo);
			if (!"{}".equals(CommonTool.configInfo)) {
				localInterList = GetJsonVal(finalobj, "advShowInterList", "");
				localVideoList = GetJsonVal(finalobj, "advShowVideoList", "");
				localBannerList = GetJsonVal(finalobj, "advShowBannerList", "");
				localUrlList = GetJsonVal(finalobj, "advshowUrllist", "");
			}
			Map temp = new HashMap();
			temp.put("video", localVideoList);
			temp.put("banner", localBannerList);
			temp.put("interstitial", localInterList);
			temp.put("urladv", localUrlList);
			String tempStr = (String) temp.get(newType);
			// An empty or absent list keeps whatever advList already holds.
			if (!"".equals(tempStr) && tempStr != null) {
				advList = tempStr.split("_");
			}
			// 根据cop概率生成自建广告
			isUlAdv(finalobj);
		} catch (Exception exception) {
		}
		return "";
	}

	// 根据cop概率生成自建广告
	private static void isUlAdv(JsonObject finalobj) {
		// With probability p from "isUlAdvProbability", p minus a draw from 0..99 is positive for
		// p of the 100 outcomes; e.g. p = 30 replaces the list when the draw is 0..29. A missing
		// key gives 0, so the list never changes; a non-numeric value throws into the caller's
		// catch.
		if (finalobj != null) {
			int icounts = Integer.parseInt(GetJsonVal(finalobj, "isUlAdvProbability", "0"));
			int probability = icounts - new Random().nextInt(100);
			if (probability > 0) {
				// The request is then served only by the house channel, so showAdv sees a
				// one-entry list.
				advList = "CommonUlAdv".split("_");
			}
		}
	}

	/**
	 * Reads the "advIdList" object from the bundled config into the public static advIdJson; it
	 * becomes null when the key is absent.
	 */
	public void getAdvIdJson() {

		advIdJson = GetJsonValObject(sConfigJsonObject, "advIdList", null);
	}

	// 广告管理器初始化
	public void advMgrInit() {
		// Lists and indexes must be built before any request, because showAdv and getShowCopList
		// read advIndexList and advListMap.
		getAdvList();
		try {
			advShowList = GetJsonVal(advListMap, "video", "null");
			advList = advShowList.split("_");
			gameadvList = advList;
			Log.d("CommonBaseAdv", "Adv show List is: " + advShowList);
			// Every name sent here is marked "1" in advInitList, which showAdv requires before it
			// will show from that channel.
			pusMsgToAdvChannel(advList, "advInit", new Class[] {}, new Object[] {});
			JsonObject obj = JsonObject.readFrom(CommonTool.configInfo);
			// Splash runs only when "isCloseSplash" is explicitly false; otherwise, or on any
			// failure, the splash screen is removed at once.
			boolean isShowSplash = GetJsonValBoolean(obj, "isCloseSplash", true);
			if (!isShowSplash) {
				showSplashAdv();
			} else {
				UlSplashActivity.removeUlSplash();
			}
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "get cop advinfo  err!");
			UlSplashActivity.removeUlSplash();
		}
	}

	// 展示广告，如果失败则显示下一条
	public void showAdv(JsonValue param) {
		String type = GetJsonVal(param.asObject(), "type", "video");
		if (type.equals("gameNative")) {
			advList = gameadvList;
		} else {
			getShowCopList(type);
		}
		// Once the index is past the end of the list just loaded (the house-ad switch may have
		// shortened it), there is no channel left to try, so this goes straight to the failure
		// path.
		if (advIndex >= advList.length) {
			showAdvFail(param);
		} else {
			String advfuncName = (String) advTypeMap.get(type);
			// Post-increment, so the stored index already points past this channel; showAdvFail
			// compares it with the length to decide whether another channel exists.
			String className = advList[advIndex++];
			String classPath = "com.mirolia.adv." + className;
			String status = (String) advInitList.get(className);
			// Stored before the channel runs, because showAdvFail re-enters showAdv, which reloads
			// the index from advIndexList.
			UpdataAdvTypeIndex(type);
			// urladv skips the initialisation check; every other type needs the channel to have
			// passed through the array form of pusMsgToAdvChannel.
			if (type.equals("urladv") || (status != null && status.equals("1"))) {
				if (CheckClassInvalid.checkMethod(classPath, advfuncName, new Class[] { JsonValue.class })) {
					Log.d("CommonBaseAdv",
							"存在广告渠道可播放 adv className is : " + classPath + " advfuncName: " + advfuncName);
					pusMsgToAdvChannel(classPath, advfuncName, new Class[] { JsonValue.class }, new Object[] { param });
				} else {
					Log.e("CommonBaseAdv", "广告(" + advList[advIndex - 1] + ")不存在,请检查是否配置错误");
					showAdvFail(param);
				}
			} else {
				Log.d("CommonBaseAdv", "存在广告没初始化，但是调用了广告 adv className is : " + className);
				showAdvFail(param);
			}
		}
	}

	// 广告展示失败，直接回调失败，不再展示下一条
	public static void showAdvFailLite(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			// User data and reward id come from the per-type object insertAdvChannel stored, not
			// from param.
			CommonBaseAdv comAdv = (CommonBaseAdv) shareInstance().advObjList.get(type);
			advIndex = 0;
			UpdataAdvTypeIndex(type);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 0);
			tmsg.add("userData", comAdv.advUserData);
			tmsg.add("rewardsId", comAdv.advRewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv fail!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
		} catch (Exception exception) {

			Log.e("CommonBaseAdv", "BaseAdv show adv lite fail catch err!");
			exception.printStackTrace();
		}
	}

	// 展示广告失败，如果还有后续广告则显示下一条
	public static void showAdvFail(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			CommonBaseAdv comAdv = (CommonBaseAdv) shareInstance().advObjList.get(type);
			if (advIndex >= advList.length) {
				// With the index past the end, the last channel tried is at length minus one.
				Log.e("CommonBaseAdv", "广告(" + advList[Math.min(advIndex, advList.length) - 1] + ")播放失败，无后续广告可播放！");
				advIndex = 0;
				UpdataAdvTypeIndex(type);
				// A failed splash request also removes the splash screen so the game is not left
				// behind it.
				if (type.equals("splash")) {
					UlSplashActivity.removeUlSplash();
				}
				JsonObject tmsg = new JsonObject();
				tmsg.add("code", 0);
				tmsg.add("userData", comAdv.advUserData);
				tmsg.add("rewardsId", comAdv.advRewardId);
				tmsg.add("type", type);
				tmsg.add("message", "show adv fail!");
				JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);

				Log.e("CommonBaseAdv", "广告展示失败啦" + tmsg.toString());
			} else {
				Log.e("CommonBaseAdv",
						"广告(" + advList[advIndex - 1] + ")播放失败，准备下一条广告：" + advList[advIndex]);
				// Dispatched on the per-type object so its stored user data stays with the retry.
				comAdv.showAdv(param);
			}
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv fail catch err!");
			exception.printStackTrace();
		}
	}

	// 展示广告成功
	public static void showAdvSuccess(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 1);
			tmsg.add("userData", userData);
			tmsg.add("rewardsId", rewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv success!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
			// Reset after reporting, so the next request of this type starts at the first channel.
			advIndex = 0;
			UpdataAdvTypeIndex(type);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 用户取消展示广告
	public static void showAdvCancle(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			CommonBaseAdv comAdv = (CommonBaseAdv) shareInstance().advObjList.get(type);
			advIndex = 0;
			UpdataAdvTypeIndex(type);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 2);
			tmsg.add("userData", comAdv.advUserData);
			tmsg.add("rewardsId", comAdv.advRewardId);
			tmsg.add("type", type);
			tmsg.add("message", "user cancle show adv!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
			Log.d("CommonBaseAdv", "用户取消展示广告" + tmsg.toString());
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv cancle adv catch err!");
		}
	}

	// 展示游戏内嵌广告
	public static void showAdvAdShow(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 4);
			tmsg.add("userData", userData);
			tmsg.add("rewardsId", rewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv AdShow!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 展示游戏内嵌广告-点击
	public static void showAdvAdClick(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 5);
			tmsg.add("userData", userData);
			tmsg.add("rewardsId", rewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv click!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 展示游戏内嵌广告-关闭
	public static void showAdvAdClose(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 6);
			tmsg.add("userData", userData);
			tmsg.add("rewardsId", rewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv close!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 展示游戏内嵌广告-缓存ok
	public static void showAdvAdReady(JsonValue param) {
		try {
			String type = GetJsonVal(param.asObject(), "type", "vido");
			String userData = GetJsonVal(param.asObject(), "userData", "");
			int rewardId = GetJsonValInt(param.asObject(), "rewardsId", 0);
			JsonObject tmsg = new JsonObject();
			tmsg.add("code", 7);
			tmsg.add("userData", userData);
			tmsg.add("rewardsId", rewardId);
			tmsg.add("type", type);
			tmsg.add("message", "show adv AdReady!");
			JsonRpcCall(Lua_Cmd_AdvShowResult, tmsg);
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "BaseAdv show adv success catch err!");
		}
	}

	// 发送消息到广告渠道,className 完整反射路径
	public static void pusMsgToAdvChannel(String classPath, String methodName, Class[] argsTypes, Object[] args) {
		Log.d("CommonBaseAdv",
				"pusMsgToAdvChannel  start!className is: " + classPath + " methondName" + methodName);
		try {
			Object channel = Class.forName(classPath).getConstructor().newInstance();
			RefInvoke.invokeMethod(classPath, methodName, channel, argsTypes, args);
		} catch (Exception e) {
			Log.e("CommonBaseAdv",
					"pusMsgToAdvChannel  catch err!className is: " + classPath + " methondName" + methodName);
		}
	}

	// 发送消息到广告渠道
	public static void pusMsgToAdvChannel(String[] classN, String methodName, Class[] argsTypes, Object[] args) {
		int i = 0;
		String classPath;
		for (i = 0; i < classN.length; i++) {
			classPath = "com.mirolia.adv." + classN[i];
			advInitList.put(classN[i], "1");
			if (CheckClassInvalid.checkMethod(classPath, methodName, argsTypes)) {
				Log.d("CommonBaseAdv",
						"pusMsgToAdvChannel  start! adv Channel Name is: " + classN[i] + "  methondName: " + methodName);
				try {
					Object channel = Class.forName(classPath).getConstructor().newInstance();
					RefInvoke.invokeMethod(classPath, methodName, channel, argsTypes, args);
				} catch (Exception e) {
					Log.e("CommonBaseAdv", "pusMsgToAdvChannel  catch err!adv Channel Name is: " + classN[i]
							+ " methondName" + methodName);
				}
			}

		}
	}

	// 插入渠道
	public void insertAdvChannel(JsonValue param) {
		JsonObject tParam = param.asObject();
		String type = GetJsonVal(tParam, "type", "");
		// A type absent from advListMap falls back to the video list.
		String advShowList = GetJsonVal(advListMap, type, this.advShowList);
		String[] advList = advShowList.split("_");
		CommonBaseAdv comadv;
		// One object per type is kept and reused, so a new request of that type overwrites the
		// reward id and user data a pending callback would read.
		if (advObjList.get(type) == null) {
			comadv = new CommonBaseAdv(advList, advObjList);
		} else {
			comadv = (CommonBaseAdv) advObjList.get(type);
		}
		advObjList.put(type, comadv);
		try {
			comadv.advType = type;
			comadv.advRewardId = GetJsonValInt(tParam, "rewardsId", 0);
			comadv.advUserData = GetJsonVal(tParam, "userData", "sdk get advUserData is null!");
			// Exceptions from the whole show chain end here with a stack trace and no result sent
			// to the game.
			comadv.showAdv(param);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// 获取单例
	public static CommonBaseAdv shareInstance() {
		if (_this == null) {
			_this = new CommonBaseAdv();
		}
		return _this;
	}

	// 生命周期回调
	public static void onPause() {
		try {
			// Every channel that advMgrInit initialised gets the lifecycle, whatever list a request
			// has narrowed advList to since.
			pusMsgToAdvChannel(gameadvList, "advOnPause", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onPause catch err!");
		}
	}

	/**
	 * Like onPause, each lifecycle hook below is forwarded to the init-time list under its own
	 * method name.
	 */
	public static void onResume() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnResume", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onResume catch err!");
		}
	}

	public static void onStart() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnStart", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onStart catch err!");
		}
	}

	public static void onRestart() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnRestart", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onRestart catch err!");
		}
	}

	public static void onStop() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnStop", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onStop catch err!");
		}
	}

	public static void onDestroy() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnDestroy", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onDestroy catch err!");
		}
	}

	public static void onBackPressed() {
		try {
			pusMsgToAdvChannel(gameadvList, "advOnBackPressed", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBackPressed catch err!");
		}
	}

	// 游戏内广告初始化
	public void gameAdvInit(JsonValue param) {
		// Each channel from the init list gets the game's parameters; channels answer through
		// getGameAdvInfoResult.
		pusMsgToAdvChannel(gameadvList, "gameAdvInit", new Class[] { JsonValue.class }, new Object[] { param });
	}

	// 开屏广告相关处理函数
	// 播放开屏广告,如果失败则播放下一条
	public void showSplashAdv() {
		// Starts the chain at advSplashShowIdx.
		showNextSplashAdv();
	}

	// 开屏广告回调,触发重新展示广告
	public void showNextSplashAdv() {
		JsonObject param = new JsonObject();
		param.set("type", "splash");
		// Splash reuses the video list.
		String[] sadvList = advShowList.split("_");
		if (advSplashShowIdx >= sadvList.length) {
			clearSplashAdvState();
			Log.d("CommonBaseAdv", "开屏广告循环完毕，所有广告均展示失败");
		} else {
			String advfuncName = (String) advTypeMap.get("splash");
			String className = sadvList[advSplashShowIdx++];
			String classPath = "com.mirolia.adv." + className;
			advSplashShowClassName = classPath;
			String copStatus = (String) advInitList.get(className);
			// An uninitialised channel only logs here and does not move on to the next one.
			if (!copStatus.equals("1")) {
				Log.d("CommonBaseAdv", "存在splash广告没初始化，但是调用了splash广告 adv className is : " + className);

			} else if (CheckClassInvalid.checkMethod(classPath, advfuncName, new Class[] { JsonValue.class })) {
				Log.d("CommonBaseAdv",
						"存在splash广告渠道可播放 adv className is : " + classPath + " advfuncName: " + advfuncName);
				// The channel is expected to call showNextSplashAdv if its splash fails, which
				// continues the chain from the incremented index.
				pusMsgToAdvChannel(classPath, advfuncName, new Class[] { JsonValue.class }, new Object[] { param });
			} else {
				Log.e("CommonBaseAdv", "splash广告(" + className + ")不存在,请检查是否配置错误");
				// Skips straight to the next entry when the class lacks showSplashAdv(JsonValue).
				showSplashAdv();
			}
		}
	}

	// 清除开屏广告信息
	public void clearSplashAdvState() {
		// Cleared so later onBaseAdvSplash* calls no longer reach the old channel.
		advSplashShowClassName = "";
		UlSplashActivity.removeUlSplash();
	}

	// 隐藏指定的广告
	public void closeAdv(JsonValue param) {
		// Sent to the current advList, which getShowCopList or the house-ad switch may have
		// narrowed; these names are also marked initialised.
		pusMsgToAdvChannel(advList, "closeAdv", new Class[] { JsonValue.class }, new Object[] { param });

	}

	// 开屏广告生命周期
	public static void onBaseAdvSplashStart() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashStart", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashStart catch err!");
		}
	}

	public static void onBaseAdvSplashStop() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashStop", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashStop catch err!");
		}
	}

	public static void onBaseAdvSplashResume() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashResume", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashResume catch err!");
		}
	}

	public static void onBaseAdvSplashPause() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashPause", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashPause catch err!");
		}
	}

	public static void onBaseAdvSplashBackPressed() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashBackPressed", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashBackPressed catch err!");
		}
	}

	public static void onBaseAdvSplashDestroy() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashDestroy", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashDestroy catch err!");
		}
	}

	public static void onBaseAdvSplashRestart() {
		try {
			pusMsgToAdvChannel(advSplashShowClassName, "onSplashRestart", new Class[] {}, new Object[] {});
		} catch (Exception exception) {
			Log.e("CommonBaseAdv", "onBaseAdvSplashRestart catch err!");
		}
	}
}
