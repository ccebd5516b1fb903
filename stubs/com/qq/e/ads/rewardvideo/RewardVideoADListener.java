// Stand-in for the Tencent (GDT, com.qq.e) ad SDK: a load answers with an ad for a non-empty position id, an error for an empty one;
// showing plays the ad through its callbacks at once.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
