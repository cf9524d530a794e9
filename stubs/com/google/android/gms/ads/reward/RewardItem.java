package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads (stubs/, not the real SDK): only the members this project calls. */
public interface RewardItem {
}
