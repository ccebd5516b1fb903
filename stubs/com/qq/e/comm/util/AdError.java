// Stand-in for the Tencent (GDT, com.qq.e) ad SDK: a load answers with an ad for a non-empty position id, an error for an empty one;
// showing plays the ad through its callbacks at once.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
