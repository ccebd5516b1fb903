/*
 * Requests one full-screen video from the TTAdSdk library and shows it as soon as it loads. start
 * builds an AdSlot from the ad code and hands it to loadFullScreenVideoAd. The load callback then
 * attaches an interaction listener and a download listener before posting the show to the UI
 * thread. Interaction events go to the shared AdRewardVideoListener on the UI thread, with no flag
 * tying completion and close together, so both may be reported for one play. appcode is not used
 * here.
 */
package com.elritia.ad.helper.fullscreenVideo.handler;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elritia.ad.other.AdExtKt;

public class AdHandlerFullscreenVideoCsj extends AdHandlerFullscreenVideoBase {

    public AdHandlerFullscreenVideoCsj(Activity context) {
        super(context);
    }

    @Override
    public void start(String adcode, String appcode) {
        try {
            // The slot carries the ad code, allows deep links, asks for 1080x1920 creatives and
            // passes orientation 1 to the SDK.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adcode)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
            // A new TTAdNative is created from the activity on every start; the result arrives
            // later through the anonymous listener, not as a return value.
            TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(final int code, final String message) {
                    // Logs before checking the listener, so errors are recorded even when nobody
                    // listens; message is final so the posted Runnable can read it.
                    AdExtKt.logd(AdHandlerFullscreenVideoCsj.this, "errorCode: " + code + "errorMsg: " + message);
                    if (adViewListener != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adViewListener.onAdFailed(message);
                            }
                        });
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                    Log.d("video ad", "onFullScreenVideoCached");
                }

                @Override
                public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                    Log.e("video ad11111", "onFullScreenVideoAdLoad");
                    // Listeners are attached before the show call below, so events raised as soon
                    // as the ad appears reach them.
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("video ad", "fullscreenVideoAd show");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener field is read when the Runnable runs, so a
                                    // listener replaced or cleared between posting and running is
                                    // honoured.
                                    if (adViewListener != null) adViewListener.onAdShow();
                                }
                            });
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("video ad", "fullscreenVideoAd bar click");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdClick();
                                }
                            });
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("video ad", "fullscreenVideoAd close");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdClose();
                                }
                            });
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("video ad", "fullscreenVideoAd complete");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewListener != null) adViewListener.onAdComplete();
                                }
                            });
                        }

                        // Skipping is not forwarded to the listener.
                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    // Download progress for app-install ads is only logged; none of these
                    // callbacks reaches AdRewardVideoListener.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "fullscreenVideoAd onDownloadActive");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "fullscreenVideoAd onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("video ad", "fullscreenVideoAd onDownloadFailed");
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("video ad", "fullscreenVideoAd onDownloadFinished");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("video ad", "fullscreenVideoAd onInstalled");
                        }

                        @Override
                        public void onIdle() {

                        }
                    });
                    // The show is posted to the UI thread, so it happens there whatever thread
                    // delivered the load result.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //直接展示广告
                            ad.showFullScreenVideoAd(context);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the slot is built and the load is requested are caught;
            // the callbacks above run later, outside this block. This failure is reported on the
            // calling thread, not posted with runOnUiThread.
            AdExtKt.logd(this, "崩溃异常");
            if (adViewListener != null)
                adViewListener.onAdFailed("崩溃异常");
        }
    }
}
