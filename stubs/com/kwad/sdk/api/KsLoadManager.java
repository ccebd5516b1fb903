// Stand-in for the Kuaishou (kwad) ad SDK: a load answers with an ad for a position id above 0, an error otherwise;
// showing plays the ad through its callbacks at once. Each request is logged under the tag "KsLoadManager".
package com.kwad.sdk.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    private static boolean request(String kind, KsScene scene) {
        Log.i("KsLoadManager", "load " + kind + " " + scene.posId);
        return scene.posId > 0;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (!request("reward video", scene)) {
            listener.onError(40003, "no ad for " + scene.posId);
            return;
        }
        listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (!request("fullscreen video", scene)) {
            listener.onError(40003, "no ad for " + scene.posId);
            return;
        }
        listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (!request("native", scene)) {
            listener.onError(40003, "no ad for " + scene.posId);
            return;
        }
        List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < scene.adNum; i++) {
            ads.add(new KsNativeAd(scene.posId));
        }
        listener.onNativeAdLoad(ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }
}
