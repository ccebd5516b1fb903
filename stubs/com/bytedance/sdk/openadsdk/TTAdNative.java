// Stand-in for the Pangle (ByteDance) ad SDK: a load answers with an ad for a non-empty code id, an error for an empty one;
// showing plays the ad through its callbacks at once. Each request is logged under the tag "TTAdNative".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Any non-empty code id succeeds with no network request, unlike the Pangle SDK, which fetches
     * ads from its servers.
     */
    private static boolean request(String kind, AdSlot slot) {
        Log.i("TTAdNative", "load " + kind + " " + slot.codeId);
        return !TextUtils.isEmpty(slot.codeId);
    }

    /**
     * The callbacks run synchronously inside this call, load then cached, whereas the Pangle SDK
     * answers asynchronously.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!request("reward video", slot)) {
            listener.onError(40006, "code id is empty");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!request("fullscreen video", slot)) {
            listener.onError(40006, "code id is empty");
            return;
        }
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("banner express", slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress("native express", slot, listener);
    }

    private void loadExpress(String kind, AdSlot slot, NativeExpressAdListener listener) {
        if (!request(kind, slot)) {
            listener.onError(40006, "code id is empty");
            return;
        }
        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(java.util.List<TTNativeExpressAd> ads);
    }
}
