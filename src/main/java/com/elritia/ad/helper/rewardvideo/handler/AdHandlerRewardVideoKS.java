/*
 * Loads and shows KsAdSDK reward videos for one position id at a time, with a queue of preloaded
 * ads that cache fills. start takes a queued ad if it is still enabled, and otherwise loads one
 * and shows it on arrival; cache loads in the background and only queues the result.
 * showRewardVideoAd attaches an interaction listener that forwards clicks, page dismissal, play
 * errors and one onAdComplete per show. hasReward is reset before every show.
 */
package com.elritia.ad.helper.rewardvideo.handler;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class AdHandlerRewardVideoKS extends AdHandlerRewardVideoBase {
    boolean hasReward = false;
    boolean hasTimeout = false;
    private KsRewardVideoAd mRewardVideoAd;
    private String locationId;
    /**
     * Preloaded ads for locationId only. It is a concurrent queue because load callbacks add to it
     * while start polls it.
     */
    private Queue<KsRewardVideoAd> _queue = new LinkedBlockingQueue<>();

    public AdHandlerRewardVideoKS(Activity context) {
        super(context);
        hasTimeout = false;
    }

    @Override
    public void start(String posId, String appId) {
        // Switching position drops the current ad and the queue, so an ad cached for another id is
        // never shown. posId must not be null, since equals is called on it.
        if (!posId.equals(locationId)) {
            mRewardVideoAd = null;
            hasReward = false;
            locationId = posId;
            _queue.clear();
        }
        // Takes one cached ad. One that is no longer enabled is dropped, and a fresh load is made
        // instead.
        mRewardVideoAd = _queue.poll();
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showPortrait();
        } else {
            loadAd(false);
        }
    }

    @Override
    public void cache(String posId, String appId) {
        // Unlike start, a change of position clears only the queue and leaves mRewardVideoAd and
        // hasReward as they are.
        if (!posId.equals(locationId)) {
            _queue.clear();
        }
        locationId = posId;
        loadAd(true);
    }

    // 竖屏
    public void showPortrait() {
        hasReward = false;
        showRewardVideoAd(null);
    }

    // 横屏
    public void showLandscape() {
        hasReward = false;
        showRewardVideoAd(new KsVideoPlayConfig.Builder().showLandscape(true).build());
    }

    private void loadAd(final boolean justCache) {
        // locationId must be a decimal number: "123" parses, but "abc" throws
        // NumberFormatException out of start or cache.
        KsScene kScene = new KsScene.Builder(Long.parseLong(locationId))
                .build();
        KsAdSDK.getLoadManager()
                .loadRewardVideoAd(kScene,
                        new KsLoadManager.RewardVideoAdListener() {
                            @Override
                            public void onError(int errorCode, final String msg) {
                                // 加载失败的回调
                                if (adViewListener != null && !justCache) {
                                    // Failed cache loads stay silent; only a load made for start
                                    // reaches the listener.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adViewListener.onAdFailed(msg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRewardVideoAdLoad(
                                    List<KsRewardVideoAd> list) {

                                // 加载激励视频广告回调，参数list为广告对象列表
                                if (list != null && list.size() > 0) {
                                    Log.e(AdHandlerRewardVideoKS.class.getName(), "激励视频广告请求成功");
                                    // Only the first ad of the list is used, whether it is shown
                                    // or queued, so each cache call adds at most one ad.
                                    if (!justCache) {
                                        mRewardVideoAd = list.get(0);
                                        // 调用广告展示代码
                                        showPortrait();
                                    } else {
                                        _queue.add(list.get(0));
                                    }
                                } else if (adViewListener != null && !justCache) {
                                    // Called directly instead of being posted to the UI thread,
                                    // unlike the other failure paths.
                                    adViewListener.onAdFailed("没有广告");
                                }
                            }
                        });
    }

    private void showRewardVideoAd(KsVideoPlayConfig playConfig) {
        // An ad that is missing or no longer enabled resets the state and gets onAdFailed with an
        // empty reason on the calling thread.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd = null;
            hasReward = false;
            if (adViewListener != null) {
                adViewListener.onAdFailed("");
            }
            return;
        }
        // A new listener is attached at every show and replaces any earlier one on the same ad.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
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
            public void onPageDismiss() {
                // Closing the page is reported as onAdDismissed, not onAdClose, whether or not a
                // reward was given.
                if (adViewListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adViewListener.onAdDismissed();
                        }
                    });
                }
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                if (adViewListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adViewListener.onAdFailed("激励视频广告播放出错");
                        }
                    });
                }
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onRewardVerify() {

                // Gives one onAdComplete per show: showPortrait and showLandscape reset hasReward,
                // and this sets it.
                if (hasReward) {
                    return;
                }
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

        });
        // showPortrait passes null here; showLandscape passes a config built with landscape
        // enabled.
        mRewardVideoAd.showRewardVideoAd(context, playConfig);
    }
}
