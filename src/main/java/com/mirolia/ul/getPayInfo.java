package com.mirolia.ul;

import com.eclipsesource.json.JsonObject;

public class getPayInfo {
    /**
     * The "price" of payId in the config's pay_info object, "0" when absent.
     */
    public static String getPrice(String payId) {
        JsonObject item = CommonBaseSdk.GetJsonValObject(
                CommonBaseSdk.GetJsonValObject(CommonBaseSdk.sConfigJsonObject, "pay_info", null), payId, null);
        return CommonBaseSdk.GetJsonVal2Str(item, "price", "0").replace("\"", "");
    }
}
