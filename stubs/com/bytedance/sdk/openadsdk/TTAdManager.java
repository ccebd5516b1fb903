// Stand-in for the Pangle (ByteDance) ad SDK: a load answers with an ad for a non-empty code id, an error for an empty one;
// showing plays the ad through its callbacks at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
