/*
 * Enforces a pay-click cooldown and a per-device daily spending cap before a purchase opens, and
 * adds up what was spent once a purchase reports success. VerifyStatus gates each open-pay command
 * through isCanPay. RefreshStatus adds each successful price to the day's total through
 * updatePayNum. All state is static and shared. The day totals live in one database row per device
 * ID, as JSON whose "payData" object holds one key per date plus the two switch flags. initDB must
 * run before any method that touches _thisDBHelper, because it sets UUID, nowDate and the helper.
 */
package com.mirolia.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.mirolia.ul.CommonBaseSdk;
import com.mirolia.ul.CommonTool;
import com.mirolia.ul.getPayInfo;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VerifyPayStatus extends CommonBaseSdk {

    /**
     * Daily cap, in the same units as the prices from getPayInfo.getPrice. getCopOverNum replaces
     * it with "DaySumLimited" from sConfigJsonObject and then from the CommonTool config.
     */
    private static int overNum = 20000000;
    /**
     * Key under "payData" for today's running total. Only initDB sets it, so the day rolls over
     * only when initDB runs again.
     */
    private static String nowDate = "";
    /**
     * Created once by initDB. The methods below that query it assume it is already set.
     */
    private static UlPayMentDbHelper _thisDBHelper = null;
    private static String UUID = "";
    /**
     * True from an accepted click until the cooldown job clears it. While it is true, further
     * clicks are refused unless isClosePayCoolDown is set.
     */
    private static boolean isPaying = false;
    private static boolean isCloseSumLimited = false;
    private static boolean isClosePayCoolDown = false;
    private static long lastClickTimeStamp = 0;

    /**
     * Cooldown length in milliseconds. isCanPay raises any value under 2000 to 10000.
     */
    private static int payCooldownTime = 10000;

    /**
     * Runs only for the pay-result command with code 1. It maps payInfo.payId (1 if absent) to a
     * price and adds it to today's stored total.
     */
    public static void RefreshStatus(String cmd, JsonValue jsonVal) {
        if (cmd.equals(Lua_Cmd_PayResult)) {
            try {
                JsonObject pResult = jsonVal.asObject();
                int code = CommonBaseSdk.GetJsonValInt(pResult, "code", 0);
                if (code == 1) {
                    JsonObject payData = CommonBaseSdk.GetJsonValObject(pResult, "payData", null);

                    JsonObject payInfo = CommonBaseSdk.GetJsonValObject(payData, "payInfo", null);
                    int configId = CommonBaseSdk.GetJsonValInt(payInfo, "payId", 1);
                    String _price = getPayInfo.getPrice(String.valueOf(configId));

                    // The price is a string, so a non-numeric value throws here and lands in the
                    // catch, and nothing is counted.
                    updatePayNum(Integer.valueOf(_price));
                    Log.d("VerifyPayStatus", "RefreshStatus. goods price is: " + _price);
                }
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "updatePayNum catch err!" + e.toString());
            }
        }
    }

    /**
     * Returns false only when isCanPay refuses the purchase. In that case a failure result has
     * already been sent back. Other commands, and any exception, leave the result true.
     */
    public static boolean VerifyStatus(String cmd, JsonValue jsonVal)
    {
        boolean isAllow = true;
        if (cmd.equals(Java_Cmd_OpenPay)) {
            try {
                JsonObject payData = jsonVal.asObject();

                JsonObject payInfo = CommonBaseSdk.GetJsonValObject(payData, "payInfo", null);
                int configId = CommonBaseSdk.GetJsonValInt(payInfo, "payId", 1);
                String _price = getPayInfo.getPrice(String.valueOf(configId));

                if (!isCanPay(Integer.valueOf(_price))) {
                    callPayFail(jsonVal);
                    isAllow = false;
                } else {
                    Log.d("VerifyPayStatus", "you can buy this goods! price: " + _price);
                }
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "VerfyStatus catch err!" + e.toString());
            }
        }
        return isAllow;
    }

    /**
     * Sends back a pay result with code 0 and the original payload, so the caller gets a normal
     * failure reply.
     */
    private static void callPayFail(JsonValue jsonVal) {
        JsonObject TmpJsonObj = new JsonObject();
        TmpJsonObj.add("code", 0);
        TmpJsonObj.add("msg", "重复点击支付按钮");
        TmpJsonObj.add("payData", jsonVal);
        JsonRpcCall(Lua_Cmd_PayResult, TmpJsonObj);
    }

    /**
     * Loads the switch flags and limits and writes the flags back to the device's row. Stored
     * flags are read first, then values in the config override them.
     */
    private static void getCopOverNum() {
        JsonObject copConf = null;
        try {
            copConf = JsonObject.readFrom(CommonTool.configInfo);

            // Runs only if the config parsed. If parsing throws, the flags and payCooldownTime
            // keep their previous values.
            getDefaultIsCloseSumlimit();

            isCloseSumLimited = GetJsonValBoolean(copConf, "isCloseSumLimited", isCloseSumLimited);
            Log.d("VerifyPayStatus", "copConf is : " + copConf.toString());

            // A missing key sets the cooldown back to 10000 rather than keeping the current value.
            payCooldownTime = GetJsonValInt(copConf, "payCooldownTime", 10000);
            isClosePayCoolDown = GetJsonValBoolean(copConf, "isClosePayCoolDown", isClosePayCoolDown);

            Log.d("VerifyPayStatus", "isCLoseSumLimited is :" + isCloseSumLimited);
            Log.d("VerifyPayStatus", "isClosePayCoolDown is :" + isClosePayCoolDown);

        } catch (Exception e) {
            Log.d("VerifyPayStatus","getCopOverNum get err" + e.toString());
        }

        // Order sets precedence: the built-in default first, then the SDK config, then the
        // CommonTool config.
        overNum = CommonBaseSdk.GetJsonValInt(CommonBaseSdk.sConfigJsonObject, "DaySumLimited", overNum);

        //如果配置中有，就优先用配置中的自定义配置
        overNum = GetJsonValInt(copConf, "DaySumLimited", overNum);

        Log.d("VerifyPayStatus", "DaySumLimited is :" + overNum);

        // Column index 2 of the row holds the JSON text. The same read is repeated in each method
        // below.
        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind != null) {
            JsonObject daryValue = null;
            try {
                daryValue = JsonObject.readFrom(userDateFind.getString(2));
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "isPayOverflow catch err!" + e.toString());
            }

            JsonObject payData = GetJsonValObject(daryValue, "payData", null);
            payData.set("isCloseSumLimited", isCloseSumLimited);
            payData.set("isClosePayCoolDown", isClosePayCoolDown);
            daryValue.set("payData", payData);

            _thisDBHelper.update(UUID, daryValue, new String[]{"Uid"}, new String[]{UUID});

        } else {
            JsonObject daryValue = new JsonObject();
            JsonObject payData = new JsonObject();

            payData.set("isCloseSumLimited", isCloseSumLimited);
            payData.set("isClosePayCoolDown", isClosePayCoolDown);
            // A new row starts today's total at 0.
            payData.set(nowDate, 0);

            daryValue.set("payData", payData);

            _thisDBHelper.insert(UUID, daryValue);
        }

    }

    /**
     * Reads both switch flags from the stored row. Without a row, both reset to false.
     */
    public static void getDefaultIsCloseSumlimit()
    {
        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind != null) {
            JsonObject daryValue = null;
            try {
                daryValue = JsonObject.readFrom(userDateFind.getString(2));
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "isPayOverflow catch err!" + e.toString());
            }

            JsonObject payData = GetJsonValObject(daryValue, "payData", null);

            isCloseSumLimited = GetJsonValBoolean(payData, "isCloseSumLimited", false);
            isClosePayCoolDown = GetJsonValBoolean(payData, "isClosePayCoolDown", false);
        } else {
            isCloseSumLimited = false;
            isClosePayCoolDown = false;
        }
    }

    /**
     * Builds the device key as "SDK-" plus the device UUID and sets nowDate in year-month-day
     * form. It makes sure a row exists, then reloads config and flags.
     */
    public static void initDB(Context context) {
        UUID = "SDK-" + CommonTool.getUUID(context);
        SimpleDateFormat _simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            nowDate = _simpleDateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (_thisDBHelper == null) {
            _thisDBHelper = new UlPayMentDbHelper(context);
        }


        // Only a missing row is initialised here. An existing row keeps its totals, and a new date
        // key reads as 0 by default.
        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind == null) {
            Log.d("VerifyPayStatus", "user not found. start init!");

            JsonObject daryValue = new JsonObject();
            JsonObject payData = new JsonObject();

            payData.set(nowDate, 0);

            daryValue.set("payData", payData);

            _thisDBHelper.insert(UUID, daryValue);
        }

        getCopOverNum();
    }

    /**
     * Returns true when the purchase may open. While in cooldown it schedules a reminder and
     * returns false. Any exception makes it return true.
     */
    public static boolean isCanPay(int payNum) {

        boolean isCanPay = false;

        try {
            // Refusal path. Cancelling the "isPaying" job first means a burst of clicks shows one
            // reminder, 500 ms after the last click.
            if (isPaying && !isClosePayCoolDown) {
                ScheduledManager.getInstance().cancel("isPaying"); //取消旧的提示任务
                SimpleTrigger trigger = new SimpleTrigger("isPaying", new Date(System.currentTimeMillis() + 500),
                        new Job() {
                            @Override
                            public void execute(final Trigger trigger) {
                                // 提示需要回到主线程显示
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        long currTime = System.currentTimeMillis();
                                        // Remaining seconds, rounded down, with a floor of 1.
                                        // Example: with a 10000 ms cooldown and a click 3500 ms
                                        // ago, 6500 / 1000 gives 6. At 9800 ms elapsed, 200 / 1000
                                        // gives 0, which becomes 1.
                                        long leftTime = payCooldownTime - (currTime - lastClickTimeStamp);
                                        leftTime = leftTime / 1000;
                                        leftTime = leftTime > 0 ? leftTime : 1;

                                        // Toasts must be shown from the main looper, so the job
                                        // hands this work to it.
                                        Toast msg = Toast.makeText(CommonBaseSdk.sActivity, "支付请求过于频繁,请 " + leftTime + " 秒后再试!", Toast.LENGTH_SHORT);
                                        msg.setGravity(Gravity.BOTTOM, 0, 0);
                                        msg.show();
                                    }
                                });

                                ScheduledManager.getInstance().cancel(trigger.getName());
                            }
                        });
                ScheduledManager.getInstance().schedule(trigger);
            } else {
                // The click timestamp feeds the reminder's countdown. The "clickPayButton" job
                // clears isPaying once payCooldownTime has passed.
                isPaying = true;
                lastClickTimeStamp = System.currentTimeMillis();

                payCooldownTime = payCooldownTime >= 2000 ? payCooldownTime : 10000;
                SimpleTrigger trigger = new SimpleTrigger("clickPayButton", new Date(System.currentTimeMillis() + payCooldownTime),
                        new Job() {
                            @Override
                            public void execute(Trigger trigger) {
                                isPaying = false;
                                ScheduledManager.getInstance().cancel(trigger.getName());
                            }
                        });
                ScheduledManager.getInstance().schedule(trigger);

                // Re-running initDB on each accepted click refreshes nowDate, the limits and the
                // flags before the cap is checked.
                initDB(sActivity);

                // A cap turned off by the flag allows the purchase without reading the total.
                if (isCloseSumLimited) {
                    isCanPay = isCloseSumLimited;
                    Log.d("VerifyPayStatus", "cop has close the sumLiminted!");
                } else if (!isNotPayOverflow(payNum)) {

                    // Over the cap, this branch returns false. On the main thread it sets
                    // isCloseNet3 to "1", opens third-party pay if sThirdSDK is set, and shows a
                    // daily-limit toast.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if ("0".equals(isCloseNet3))
                                isCloseNet3 = "1";

                            //金额到上限时，改走第三方支付
                            if (CommonBaseSdk.sThirdSDK != null) {
                                CommonBaseSdk.openThirdPay(CommonBaseSdk.payData);
                            }

                            Toast msg = Toast.makeText(CommonBaseSdk.sActivity, "您的支付金额已超过日限额,请明日再次购买!", Toast.LENGTH_SHORT);
                            msg.setGravity(Gravity.BOTTOM, 0, 0);
                            msg.show();

                        }
                    });
                } else if ("1".equals(isCloseNet3)) {
                    // A "1" left by the over-cap branch is reset to "0" here. This click is still
                    // refused, so the next one can pass.
                    isCloseNet3 = "0";
                } else {
                    isCanPay = true;
                }
            }
        } catch(Exception e){
            isCanPay = true;
        }

        return isCanPay;
    }

    /**
     * Returns true when the payment fits under the cap and false when it would exceed it. It also
     * reloads isCloseSumLimited from the row. If no row exists, it inserts one and returns true.
     */
    public static boolean isNotPayOverflow(int thisPayNum) {

         boolean isOverFlow = true;

        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind != null) {
            JsonObject daryValue = null;
            try {
                daryValue = JsonObject.readFrom(userDateFind.getString(2));
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "isPayOverflow catch err!" + e.toString());
            }

            JsonObject payData = GetJsonValObject(daryValue, "payData", null);

            int payNum = GetJsonValInt(payData, nowDate, 0);

            isCloseSumLimited = GetJsonValBoolean(payData, "isCloseSumLimited", false);

            if (isCloseSumLimited) {
                isOverFlow = isCloseSumLimited;
            }

            else if (payNum + thisPayNum > overNum){
                // Example: with a cap of 20000000, a stored 19999000 and a payment of 2000, the
                // total is 20001000. That is over the cap, so the result is false.
                isOverFlow = false;
            }
        } else {
            Log.d("VerifyPayStatus", "isPayOverflow User has not been init!");

            Log.d("VerifyPayStatus", "isPayOverflow set payNum:0");

            JsonObject daryValue = new JsonObject();
            JsonObject payData = new JsonObject();

            payData.set(nowDate, 0);
            payData.set("isCloseSumLimited", isCloseSumLimited);

            daryValue.set("payData", payData);

            _thisDBHelper.insert(UUID, daryValue);
        }


        return isOverFlow;
    }

    /**
     * Overwrites today's total with num. If no row exists, it only creates one at 0 and num is not
     * stored.
     */
    public static void resetDayNum(int num) {
        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind != null) {
            JsonObject daryValue = null;
            try {
                daryValue = JsonObject.readFrom(userDateFind.getString(2));
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "resetDayNum catch err!" + e.toString());
            }

            JsonObject payData = GetJsonValObject(daryValue, "payData", null);
            payData.set(nowDate, num);

            daryValue.set("payData", payData);

            _thisDBHelper.update(UUID, daryValue, new String[]{"Uid"}, new String[]{UUID});

        } else {
            JsonObject daryValue = new JsonObject();
            JsonObject payData = new JsonObject();

            payData.set(nowDate, 0);

            daryValue.set("payData", payData);

            _thisDBHelper.insert(UUID, daryValue);
        }
    }

    /**
     * Adds payNum to today's total. A missing date key counts as 0. If no row exists, a new row at
     * 0 is inserted and payNum is not added.
     */
    public static void updatePayNum(int payNum) {

        Cursor userDateFind = _thisDBHelper.query(UUID);
        if (userDateFind != null) {
            JsonObject daryValue = null;
            try {
                daryValue = JsonObject.readFrom(userDateFind.getString(2));
            } catch (Exception e) {
                Log.d("VerifyPayStatus", "isPayOverflow catch err!" + e.toString());
            }

            JsonObject payData = GetJsonValObject(daryValue, "payData", null);
            int payNumStart = GetJsonValInt(payData, nowDate, 0);
            payData.set(nowDate, payNumStart + payNum);

            daryValue.set("payData", payData);

            _thisDBHelper.update(UUID, daryValue, new String[]{"Uid"}, new String[]{UUID});

            Log.d("VerifyPayStatus", "updatePayNum payNumStart: " + payNumStart + " to pauNumEnd: " + (payNumStart + payNum));

        } else {
            JsonObject daryValue = new JsonObject();
            JsonObject payData = new JsonObject();

            payData.set(nowDate, 0);

            daryValue.set("payData", payData);

            _thisDBHelper.insert(UUID, daryValue);
        }

    }
}
