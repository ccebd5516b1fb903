/*
 * Drives a Tencent GDT RewardVideoAD, with this handler as its listener, and keeps one ad object
 * across start calls. start shows the existing ad directly when it is loaded, not yet shown and
 * more than a second from expiry, and otherwise reloads it; onADLoad shows each ad as soon as
 * loading finishes. Callbacks are forwarded to the UI thread. hasReward is reset by start, lets
 * onReward and onVideoComplete give a single onAdComplete between them, and suppresses onAdClose
 * afterwards.
 */
package com.elritia.ad.helper.rewardvideo.handler;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class AdHandlerRewardVideoGDT extends AdHandlerRewardVideoBase implements RewardVideoADListener {
    /**
     * Created on the first start with that call's appId and posId; later starts reuse it even if
     * posId changes.
     */
    private RewardVideoAD rewardVideoAD;
    private boolean hasReward;
    private boolean adLoaded;

    public AdHandlerRewardVideoGDT(Activity context) {
        super(context);
    }

    /**
     * 如果已经完成加载、尚未展示并且还在有效时间内，那么就直接show
     * 其他情况就需要再重新加载了
     */
    @Override
    public void start(String posId, String appId) {
        hasReward = false;

        //如果已经初始化过了，则根据条件选择loadAD还是直接showAD
        if (rewardVideoAD != null) {
            //如果已经加载完成了，并且还在有效期，那么就不需要重新加载
            if (adLoaded && !rewardVideoAD.hasShown() && SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                // Example: with an expiry timestamp of 60000 ms, a start at elapsed time 58500
                // shows here, while one at 59500 reloads, because of the 1000 ms margin.
                rewardVideoAD.showAD();
            } else {
                //否则需要重新加载广告
                adLoaded = false;
                // The same object reloads; onADLoad then shows it and sets adLoaded again.
                this.rewardVideoAD.loadAD();
            }
        } else {
            rewardVideoAD = new RewardVideoAD(context, appId, posId, this);
            rewardVideoAD.loadAD();
        }
    }

    /**
     * 广告加载完成
     */
    @Override
    public void onADLoad() {
        // Shows right after every load, whether the load came from the first start or from a
        // reload.
        rewardVideoAD.showAD();
        adLoaded = true;
    }

    /**
     * 展示广告
     */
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
     * 广告服务端验证有效
     */
    @Override
    public void onReward() {
        // Whichever of onReward and onVideoComplete arrives first reports onAdComplete, and the
        // other returns here.
        if(hasReward) return ;
        hasReward =true;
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
     * 视频播放完成
     * 注意时序 这个被调用的时候 onReward 不一定调用了
     */
    @Override
    public void onVideoComplete() {
        if(hasReward) return ;
        hasReward =true;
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
     * 广告被关闭
     */
    @Override
    public void onADClose() {
        // A close after a reward is not reported; the listener has already had onAdComplete.
        if(hasReward) return ;
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adViewListener.onAdClose();
                }
            });
        }
    }

    /**
     * 广告错误
     */
    @Override
    public void onError(AdError adError) {
        if (adViewListener != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the error message is passed on; the error code is dropped.
                    adViewListener.onAdFailed(adError.getErrorMsg());
                }
            });
        }
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExpose() {

    }

    /**
     * 缓存视频完成
     */
    @Override
    public void onVideoCached() {
    }
}
