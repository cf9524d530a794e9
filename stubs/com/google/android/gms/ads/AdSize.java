package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/, not the real SDK): only the members this project calls. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
