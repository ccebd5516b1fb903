/*
 * Logs msg at debug level, tagged with the simple class name of any.
 */
package com.elritia.ad.other;

import android.util.Log;

public class AdExtKt {
    public static void logd(Object any, String msg) {
        Log.d(any.getClass().getSimpleName(), msg);
    }
}
