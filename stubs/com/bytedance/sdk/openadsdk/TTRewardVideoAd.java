// Stand-in for the Pangle (ByteDance) ad SDK: a load answers with an ad for a non-empty code id, an error for an empty one;
// showing plays the ad through its callbacks at once: to its end, or closed before it where a run or test sets closedEarly.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public static boolean closedEarly = false;

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; Pangle reports the app's download progress to this listener.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        listener.onAdShow();
        if (!closedEarly) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "");
        }
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
