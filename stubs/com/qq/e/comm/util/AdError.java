package com.qq.e.comm.util;

/** Stand-in for the GDT ad SDK (stubs/, not the real SDK): only the members this project calls. */
public class AdError {
    /** The SDK's codes for a network failure and for a bad parameter such as an empty id. */
    public static final int NETWORK_ERROR = 3001;
    public static final int PARAM_ERROR = 4001;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static AdError of(boolean offline) {
        return offline ? new AdError(NETWORK_ERROR, "network error") : new AdError(PARAM_ERROR, "param error");
    }

    public String getErrorMsg() {
        return errorCode + " " + errorMsg;
    }
}
