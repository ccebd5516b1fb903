/*
 * Drives a GDT RewardVideoAD that is created once and reused by later start calls. The first call
 * builds it with appcode and adcode, and every load that succeeds is shown at once from onADLoad.
 * hasReward, cleared on each start, lets completion reach the listener once and suppresses the
 * close that follows it.
 */
package com.elritia.ad.helper.fullscreenVideo.handler;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class AdHandlerFullscreenVideoGDT extends AdHandlerFullscreenVideoBase implements RewardVideoADListener {
    private RewardVideoAD rewardVideoAD;
    private boolean hasReward;
    private boolean adLoaded;

    public AdHandlerFullscreenVideoGDT(Activity context) {
        super(context);
    }


    @Override
    public void start(String adcode, String appcode) {
        hasReward=false;
        if (rewardVideoAD != null) {
            // A loaded, unshown ad is reused only if more than one second remains before its
            // expiry timestamp, compared against elapsedRealtime. For example, an expiry of 60000
            // at a time of 59500 fails because 59500 is not below 59000, so the ad is reloaded.
            if (adLoaded && !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                rewardVideoAD.showAD();
            } else {
                adLoaded = false;
                rewardVideoAD.loadAD();
            }
        } else {
            // The codes are fixed here; later starts reuse this object, so codes passed to them
            // are ignored.
            rewardVideoAD = new RewardVideoAD(context, appcode, adcode, this);
            rewardVideoAD.loadAD();
        }
    }

    /**
     * 拉取失败
     */
    @Override
    public void onError(final AdError adError) {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdFailed(adError.getErrorMsg());
                }
            });
        }
    }


    /**
     * 广告页面曝光
     */
    @Override
    public void onADExpose() {
    }

    /**
     * 加载成功
     */
    @Override
    public void onADLoad() {
        // Shows before setting adLoaded; the flag then lets a later start tell a loaded ad from a
        // fresh one.
        rewardVideoAD.showAD();
        adLoaded = true;
    }

    /**
     * 视频素材缓存成功
     */
    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdShow();
                }
            });
        }
    }

    /**
     * 视频播放到一定时间
     */
    @Override
    public void onReward() {
        // onReward and onVideoComplete share this guard, so whichever arrives first sends
        // onAdComplete and the other is dropped.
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

    /**
     * 广告被点击
     */
    @Override
    public void onADClick() {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdClick();
                }
            });
        }
    }

    /**
     * 视频播放结束
     */
    @Override
    public void onVideoComplete() {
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

    /**
     * 视频关闭
     */
    @Override
    public void onADClose() {
        // A close after a reward is not reported, so for a rewarded play the listener gets
        // onAdComplete but not onAdClose.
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

}
