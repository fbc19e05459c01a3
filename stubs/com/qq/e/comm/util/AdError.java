/* Stand-in for the GDT (Tencent Youlianghui) ads SDK (com.qq.e), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price is the one the request configures
 * (the bid token the request carries, "price=<cents>"); without a position id there is no fill. No real ad is fetched. */
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
