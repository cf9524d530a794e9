package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (stubs/, not the real SDK): only the members this project calls. */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** The code a stand-in load fails with: offline, or an empty ad unit id. */
    public static int errorCode(boolean offline) {
        return offline ? ERROR_CODE_NETWORK_ERROR : ERROR_CODE_INVALID_REQUEST;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
