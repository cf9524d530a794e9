package com.mirolia.adv;

import com.eclipsesource.json.JsonObject;

/**
 * 原生广告接口回调
 */
public abstract class MyNativeAdCallback {
    /**
     * 获取一个item的广告数据
     */
    public void onGetAdItem(JsonObject positionConfigInfo,Object view,String subPosition,String type) {

    }

    /**
     * 广告获取失败
     */
    public void onGetAdItemFailed(JsonObject positionConfigInfo,Object view,String subPosition,String type) {

    }
}
