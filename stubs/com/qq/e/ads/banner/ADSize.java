package com.qq.e.ads.banner;

/** Stand-in for the GDT ad SDK (stubs/, not the real SDK): only the members this project calls. */
public enum ADSize {
    BANNER
}
