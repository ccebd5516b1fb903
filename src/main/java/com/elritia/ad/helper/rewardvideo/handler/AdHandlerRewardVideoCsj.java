/*
 * Requests one reward video through the TTAdSdk on every start, and when the ad material arrives
 * it wires an interaction listener and a download listener and then shows the ad on the UI thread.
 * Interaction callbacks become AdRewardVideoListener calls posted to the UI thread, each checking
 * for a null listener inside the runnable. hasReward is reset by start and set by onVideoComplete,
 * so a close after a full play is not reported as onAdClose. Load errors and exceptions thrown
 * while building or sending the request both end in onAdFailed.
 */
package com.elritia.ad.helper.rewardvideo.handler;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elritia.ad.other.AdExtKt;

public class AdHandlerRewardVideoCsj extends AdHandlerRewardVideoBase {
    /**
     * Per-start flag set once the video finishes playing; onAdClose reads it.
     */
    boolean hasReward =false ;

    public AdHandlerRewardVideoCsj(Activity context) {
        super(context);
    }

    @Override
    public void start(String codeId, String appId) {
        hasReward = false;
        try {
            // The slot asks for a 1080x1920 image and a reward amount of 1, and passes orientation
            // as the raw int 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();

            // A new TTAdNative is created from the hosting Activity on every start; none is kept
            // between calls.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                // Load failure: logs both code and message but passes only the message to the
                // listener.
                public void onError(int code, final String message) {
                    AdExtKt.logd(AdHandlerRewardVideoCsj.this, "errorCode: " + code + "errorMsg: " + message);
                    if (adViewListener != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adViewListener.onAdFailed(message);
                            }
                        });
                    }
                }

                //视频广告加载后，视频资源缓存到本地的回调，在这个回调后，表示视频资源已经下载完成，可以播放。
                public void onRewardVideoCached() {
                    // Only logs; the ad is already shown from onRewardVideoAdLoad, so playback
                    // does not wait for this callback.
                    Log.d("video ad", "onRewardVideoCached");
                }

                //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // Registered before the show call below, so callbacks raised by the show reach
                    // this handler.
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        public void onAdShow() {
                            Log.d("video ad", "rewardVideoAd show");
                            // The null check runs inside the runnable, so a listener cleared
                            // before the post runs is not called.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdShow();
                                }
                            });
                        }

                        public void onAdVideoBarClick() {
                            Log.d("video ad", "rewardVideoAd bar click");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdClick();
                                }
                            });

                        }

                        public void onAdClose() {
                            Log.d("video ad", "rewardVideoAd close");
                            // After onVideoComplete the close is swallowed. A skip leaves
                            // hasReward false, so the listener gets onAdFailed from onSkippedVideo
                            // and then onAdClose as well.
                            if(hasReward) return ;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdClose();
                                }
                            });
                        }

                        //视频播放完成回调
                        public void onVideoComplete() {
                            Log.d("video ad", "rewardVideoAd complete");
                            // Set on the callback thread before posting, so an onAdClose that
                            // follows already sees it.
                            hasReward =true;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdComplete();
                                }
                            });
                        }

                        public void onVideoError() {
                            Log.d("video ad", "rewardVideoAd error");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A play error is reported with a fixed message.
                                    if (adViewListener != null) adViewListener.onAdFailed("广告播放失败");
                                }
                            });
                        }


                        public void onSkippedVideo() {
                            Log.d("video ad", "rewardVideoAd onSkippedVideo");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A skip uses the same fixed message as a play error, so the
                                    // listener cannot tell the two apart.
                                    if (adViewListener != null) adViewListener.onAdFailed("广告播放失败");
                                }
                            });
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        }
                    });
                    // Download callbacks only log and never reach the listener.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "rewardVideoAd onDownloadActive");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "rewardVideoAd onDownloadPaused");
                        }

                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "rewardVideoAd onDownloadFailed");
                            // The posted runnable is empty, so a failed download produces no
                            // listener call.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("video ad", "rewardVideoAd onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("video ad", "rewardVideoAd onInstalled");
                        }
                    });

                    // Showing is posted to the UI thread like the other calls here, using the
                    // custom scene and the tag scenes_test.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while building the slot or starting the load
            // land here, and the listener is called on the current thread instead of being posted.
            AdExtKt.logd(this, "崩溃异常");
            if (adViewListener != null) {
                adViewListener.onAdFailed("崩溃异常");
            }
        }
    }
}
