/*
 * Runs Google Play in-app billing through IabHelper and reports results to the script side with
 * CommonBaseSdk.JsonRpcCall. initSdk must run first: it builds the helper from the bundled config
 * and starts setup, and a successful setup sets iap_is_ok, registers a purchases-updated receiver
 * and queries inventory. V2_openPay stores the order in the shared orderParms and launches the
 * purchase flow on the main thread. The host activity must pass results through onMActivityResult
 * so mPurchaseFinishedListener fires; it then reports the outcome and consumes the purchase.
 * mGotInventoryListener consumes any purchases still owned. onMDestroy releases the receiver and
 * the helper.
 */
package com.mirolia.ul;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.google.android.trivialdrive.util.IabBroadcastReceiver;
import com.google.android.trivialdrive.util.IabHelper;
import com.google.android.trivialdrive.util.IabResult;
import com.google.android.trivialdrive.util.Inventory;
import com.google.android.trivialdrive.util.Purchase;

import java.util.List;

public class CommonGooglePlay extends CommonBaseSdk {
    // Debug tag, for logging
    static final String TAG = "GooglePlay";

    // 用于应用内计费的帮助对象
    static IabHelper mHelper;

	/**
	 * Becomes true only when a setup succeeds; V2_openPay launches a purchase only while it is
	 * true.
	 */
	private static boolean iap_is_ok = false;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

	/**
	* 监听购买事件
	* */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reports each outcome as code -1 or 1 with msg and payData. payData is the order
        // V2_openPay stored last in orderParms, so a newer order overwrites an older one that is
        // still pending. payInfo and isLimit are read before the mHelper null check, so orderParms
        // must already be set.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            JsonObject jsonObject = new JsonObject();
            JsonObject payInfo = CommonBaseSdk.GetJsonValObject(orderParms.asObject(), "payInfo", null);
            boolean isLimit = CommonBaseSdk.GetJsonValBoolean(payInfo, "isLimit", false);
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
                jsonObject.add("code", -1);
                jsonObject.add("msg", result.getMessage());
                jsonObject.add("payData", orderParms.asObject());
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonObject);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                Log.e(TAG, "Error purchasing. Authenticity verification failed.");
                jsonObject.add("code", -1);
                jsonObject.add("msg", result.getMessage());
                jsonObject.add("payData", orderParms.asObject());
                CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonObject);
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // A purchase without isLimit is consumed so it can be bought again; with isLimit true
            // it stays owned. A null purchase starts an inventory query on a new thread instead,
            // and that query's listener consumes whatever is owned.
            if(purchase != null){
                // 消耗掉
                if(!isLimit){
                    try {
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        Log.e(TAG, "mHelper.consumeAsync catch err!");
                    }
                }
            }else{
                new Thread(new Runnable() {
                    public void run() {
                        Looper.prepare();
                        try {
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        } catch (IabHelper.IabAsyncInProgressException e) {
                            Log.e(TAG, "mHelper.queryInventoryAsync catch err!");
                        }
                    }
                }).start();
            }
            // Success is reported at once, without waiting for the consumption or inventory query
            // started above.
            jsonObject.add("code", 1);
            jsonObject.add("msg", result.getMessage());
            jsonObject.add("payData", orderParms.asObject());
            CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonObject);
        }
    };

    /*
	 *  查询GooglePlay中已购买的商品，通过mHelper.queryInventoryAsync()触发回调
	 *  mGotInventoryListener
	 */
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");
            // 这段是专门为补单做的，当收到消息后会执行这段代码
            if (mHelper == null) return;
            // 查看IabResult是否表示失败
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
            } else {
                Log.d(TAG, "Query inventory was successful.");

                // 检索所有已购买的商品
                // 如果用户有“获得”任一类商品则将其消耗
                List<Purchase> purchaseList;
                purchaseList = inventory.getAllPurchases();
                for (int i = 0; i < purchaseList.size(); i++) {
                    Log.d(TAG, "reconsume: " + purchaseList.get(i));
                    try {
                        // Waits three seconds on the callback thread before each consume.
                        // consumeAsync throws IabAsyncInProgressException while another async
                        // operation runs; that purchase is then only logged and stays owned until
                        // a later query.
                        Thread.currentThread().sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        mHelper.consumeAsync(purchaseList.get(i), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
	 * 监听购买项目消耗操作
	 */
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
            = new IabHelper.OnConsumeFinishedListener() {
        // Only logs the outcome by SKU.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // 如果该消耗操作是成功则更新相应的游戏对象
            if (result.isSuccess()) {
                Log.d(TAG, "consume goods success: " + purchase.getSku());
            } else {
                Log.d(TAG, "consume goods fail: " + purchase.getSku());
            }
        }
    };

    /**
	 * 验证当前购买操作是否有效
	 * 我们在这里可以执行些我们应用程序的安全检查
	 * 例如：对用户在请求购买操作时生成的payDeveloperPayload进行验证，每个DeveloperPayload对应一个用户请求
	 * 当然这里为了简单起见，直接返回true
	 */
    static boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    private static JsonObject googlePlayPayData = null;

    /**
     * Builds on the base channel info. chn becomes googlePlay, and payCode is replaced by the
     * google_pay_code object loaded in initSdk, which is null before initSdk runs. More-game and
     * about entries are switched off. The object is sent by RPC and null is returned.
     */
    @Override
    public JsonObject ResultChannelInfo() {
        CommonLog.d("commonSdk", "ResultChannelInfo");
        JsonObject jsonObject = super.ResultChannelInfo();
        jsonObject.add("chn", "googlePlay");
        jsonObject.remove("payCode");
        jsonObject.set("payCode", googlePlayPayData);
        jsonObject.set("isMoreGame", false);
        jsonObject.set("isAbout", false);
        CommonLog.d("commonSdk", "ResultChannelInfo----->" + jsonObject.toString());
        CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_ResultChannelInfo, jsonObject);
        return null;
    }

    /**
     * Stores parms for the purchase callbacks, then on the main thread maps payInfo.payId to a SKU
     * through google_pay_code. Example: payId 3 with google_pay_code {"3":{"payCode":"gold"}}
     * launches the flow for gold, and an id with no entry falls back to android.test.purchased.
     * Returns OK before the purchase starts; exceptions inside the posted task are only printed.
     */
    public static String V2_openPay(JsonValue parms) {
        try {
            orderParms = parms;
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
					try{
						JsonObject payInfo = orderParms.asObject().get("payInfo").asObject();
						String payId = GetJsonVal(payInfo,"payId","");
						// When the string lookup gives empty, payId is read as a number instead,
						// with 1 as the default.
						if("".equals(payId)){
							payId = String.valueOf(GetJsonValInt(payInfo,"payId",1));
						}
						String goodsId = GetJsonVal(CommonBaseSdk.GetJsonValObject(
								googlePlayPayData, payId, null), "payCode", "android.test.purchased");
						Log.d(TAG, "goodsiId: "+goodsId);

						if(iap_is_ok == true){
							mHelper.launchPurchaseFlow(sActivity, goodsId, RC_REQUEST,
									mPurchaseFinishedListener);
						}else{
							// While no setup has succeeded, the order fails with code -1 and setup
							// starts again, so a later order can go through.
							JsonObject jsonObject = new JsonObject();
							jsonObject.add("code", -1);
							jsonObject.add("msg", "googlePlay init fail!");
							jsonObject.add("payData", orderParms.asObject());
							CommonBaseSdk.JsonRpcCall(CommonBaseSdk.Lua_Cmd_PayResult, jsonObject);
							Log.d(TAG, "pay fail, because ths sdk init fail ");
							initSdk();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
                }
            });
        } catch (Exception e) {

        }
        return "OK";
    }

    public static String V2_openMoreGame(JsonValue parms) {
        return "";
    }
	static IabBroadcastReceiver mBroadcastReceiver;

    private static JsonValue orderParms;//用于支付回调时使用
	/**
	 * The purchase flow's activity result has to arrive here so mHelper can finish the purchase
	 * and call mPurchaseFinishedListener. mHelper must exist, so initSdk must have run.
	 */
	@Override
	public void onMActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Clearing mHelper makes the purchase and inventory listeners return early if they fire
	 * afterwards.
	 */
	@Override
	public void onMDestroy(){
		if (mBroadcastReceiver != null) {
			sActivity.unregisterReceiver(mBroadcastReceiver);
		}
		if (mHelper != null) mHelper.disposeWhenFinished();
		mHelper = null;
	}

    /**
     * Loads the SKU map and the key from the bundled config, creates a new helper and starts setup
     * asynchronously. On success it marks billing ready and registers a receiver that re-queries
     * inventory whenever purchases are updated. It also queries inventory once, so purchases still
     * owned from earlier are consumed.
     */
    public static void initSdk() {
        sdkJavaName = "com.mirolia.ul.CommonGooglePlay";
        googlePlayPayData = GetJsonValObject(sConfigJsonObject, "google_pay_code", null);
        String googlePlayAppId = GetJsonVal(sConfigJsonObject, "googleplay_appid", "");
        Log.d(TAG, "googlePlayAppId: " + googlePlayAppId);

        // create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(sActivity, googlePlayAppId);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh no, there was a problem.
                    Log.d(TAG, "Setup fail. " + result);
                } else {
					iap_is_ok = true;
					// IAB is fully set up. Now, let's get an inventory of stuff we own.
					// You can create and register a BroadcastReceiver here which will listen for such an event
					mBroadcastReceiver = new IabBroadcastReceiver(new IabBroadcastReceiver.IabBroadcastListener() {
						public void receivedBroadcast() {
							// Received a broadcast notification that the inventory of items has changed
							Log.d(TAG, "Received broadcast notification. Querying inventory.");
							try {
								mHelper.queryInventoryAsync(mGotInventoryListener);
							} catch (IabHelper.IabAsyncInProgressException e) {
								Log.e(TAG, "Error querying inventory. Another async operation in progress.");
							}
						}
					});

					IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
					sActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (IabHelper.IabAsyncInProgressException e) {
						Log.e(TAG, "Error querying inventory. Another async operation in progress. 2");
					}

					Log.d(TAG, "Setup successful. Querying inventory.");
				}
			}
		});
	}

}
