/*
 * Adapts the Baidu reward video SDK to AdRewardVideoListener, with this handler registered as the
 * SDK's listener. start builds a new ad object and loads it, and onVideoDownloadSuccess shows it
 * as soon as the video is downloaded. Each SDK callback is forwarded to the listener on the UI
 * thread. hasReward is reset by start and set by playCompletion, so a finished play gives one
 * onAdComplete and no later onAdClose.
 */
package com.elritia.ad.helper.rewardvideo.handler;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class AdHandlerRewardVideoBaidu extends AdHandlerRewardVideoBase implements RewardVideoAd.RewardVideoAdListener {
    private RewardVideoAd mRewardVideoAd;

    private boolean hasReward;
    private boolean hasShow;
    private boolean adLoaded;

    public AdHandlerRewardVideoBaidu(Activity context) {
        super(context);
    }

    @Override
    public void start(String codeId, String appId) {
        hasReward = false;
        // Each call replaces the previous ad object, so flags left from an earlier ad carry over
        // into the check below.
        mRewardVideoAd = new RewardVideoAd(context, codeId, this);

        if (mRewardVideoAd != null) {
            // Shows directly only when an earlier download completed and hasShow is still false;
            // otherwise adLoaded is cleared and a load is requested, which shows through
            // onVideoDownloadSuccess.
            if (adLoaded && !hasShow) {
                hasShow = true;
                mRewardVideoAd.show();
            } else {
                adLoaded = false;
                mRewardVideoAd.load();
            }
        } else {
            mRewardVideoAd = new RewardVideoAd(context, codeId, this);
            mRewardVideoAd.load();

        }
    }

    @Override
    public void onAdShow() {
        if (adViewListener != null) {
            // Posted to the UI thread so the listener runs on the main thread, whatever thread the
            // SDK calls back on.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdShow();
                }
            });
        }
    }

    @Override
    public void onAdClick() {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdClick();
                }
            });
        }
    }

    // 已经发放过奖励时不再通知关闭
    @Override
    public void onAdClose(float playScale) {
        if(hasReward) return;
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdClose();
                }
            });
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdFailed(reason);
                }
            });
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        // Both flags are set before the show, and nothing here resets hasShow afterwards.
        hasShow = true;
        adLoaded = true;
        mRewardVideoAd.show();
    }

    @Override
    public void onVideoDownloadFailed() {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK gives no reason here, so a fixed message is reported.
                    adViewListener.onAdFailed("广告加载失败");
                }
            });
        }
    }

    @Override
    public void playCompletion() {
        // Ignores a second completion in the same session; setting the flag also makes onAdClose
        // return early.
        if(hasReward) return;
        hasReward = true;
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdComplete();
                }
            });
        }
    }
}
