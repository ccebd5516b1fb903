// Stand-in for the Baidu (mobads) ad SDK: a load answers with an ad for a non-empty ad place id, an error for an empty one;
// showing plays the ad through its callbacks at once.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

public class RewardVideoAd {
    private final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("no ad for place " + adPlaceId);
            return;
        }
        listener.onVideoDownloadSuccess();
    }

    public void show() {
        listener.onAdShow();
        listener.playCompletion();
        listener.onAdClose(1f);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
