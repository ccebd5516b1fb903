/*
 * Reports a success flag and a result string to the caller.
 */
package com.zenvaro.xxl;

public interface xUtilsCallback {
    void notice(boolean success, String result);
}
