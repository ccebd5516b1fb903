/*
 * Wraps the Baidu RewardVideoAd so that a start call loads a video and shows it once its download
 * succeeds, then forwards show, click, close, failure and completion events to the shared
 * AdRewardVideoListener on the activity's UI thread. The hasReward, adLoaded and hasShow flags
 * carry state between start and the SDK callbacks. hasReward is reset on each start, so completion
 * is reported once and a later close is suppressed.
 */
package com.elritia.ad.helper.fullscreenVideo.handler;

import android.app.Activity;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class AdHandlerFullscreenVideoBaidu extends AdHandlerFullscreenVideoBase implements RewardVideoAd.RewardVideoAdListener {
    private RewardVideoAd mRewardVideoAd;
    /**
     * Set by playCompletion; while true, further completions and the close event are not
     * forwarded, until the next start clears it.
     */
    private boolean hasReward;
    private boolean adLoaded;
    private boolean hasShow;

    public AdHandlerFullscreenVideoBaidu(Activity context) {
        super(context);
    }


    @Override
    public void start(String adcode, String appcode) {
        hasReward = false;
        // A fresh RewardVideoAd is built on each start with this handler as its listener, so its
        // callbacks land in the methods below.
        mRewardVideoAd = new RewardVideoAd(context, adcode, this);
        if (mRewardVideoAd != null) {
            // Shows directly only when an earlier download finished and nothing has been shown
            // yet; otherwise adLoaded is cleared and a new load begins, which leads to
            // onVideoDownloadSuccess.
            if (adLoaded && !hasShow) {
                hasShow = true;
                mRewardVideoAd.show();
            } else {
                adLoaded = false;
                mRewardVideoAd.load();
            }
        } else {
            mRewardVideoAd = new RewardVideoAd(context, adcode, this);
            mRewardVideoAd.load();
        }
    }

    @Override
    public void onAdShow() {
        if (adViewListener != null) {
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

    @Override
    public void onAdClose(float playScale) {
        // After a reward the close is dropped, so for that start the listener sees onAdComplete in
        // place of onAdClose.
        if (hasReward) return;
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
    public void onAdFailed(final String reason) {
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
        // Both flags are set before showing, and the show runs here on the callback's thread, so a
        // finished download goes straight to display without any call from the caller.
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
                    adViewListener.onAdFailed("广告加载失败");
                }
            });
        }
    }

    @Override
    public void playCompletion() {
        if (hasReward) return;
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
