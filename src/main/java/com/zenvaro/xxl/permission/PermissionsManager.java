/*
 * Logs, through one lazily created shared instance, whether each requested permission was granted
 * or denied; nothing is stored or acted on.
 */
package com.zenvaro.xxl.permission;

import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    private static PermissionsManager mInstance;

    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    //系统授权结果回调
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Stops at the shorter array, so unmatched entries are skipped rather than read out of
        // bounds.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Log.i(TAG, permissions[i] + (results[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
