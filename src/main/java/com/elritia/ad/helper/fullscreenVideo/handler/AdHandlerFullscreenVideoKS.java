/*
 * Loads a KsAdSDK full-screen video for a numeric position id and shows it in portrait as soon as
 * it arrives. start clears any held ad, stores adcode as locationId and calls loadAd. The load
 * callback keeps the first ad of the list and calls showPortrait on the UI thread, which attaches
 * an interaction listener and shows it. If the held ad is missing or no longer enabled at show
 * time, it is dropped and loadAd runs again, and that load's success shows once more.
 */
package com.elritia.ad.helper.fullscreenVideo.handler;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdHandlerFullscreenVideoKS extends AdHandlerFullscreenVideoBase {
    private KsFullScreenVideoAd mFullscreenVideoAd;
    private String locationId;

    public AdHandlerFullscreenVideoKS(Activity context) {
        super(context);
    }

    @Override
    public void start(String adcode, String appcode) {
        mFullscreenVideoAd = null;
        // appcode is not used; the ad code alone identifies the placement.
        locationId = adcode;
        loadAd();
    }

    public void showPortrait() {
        showFullscreenVideoAd(null);
    }

    /**
     * Same as showPortrait but with a play config asking for landscape; showPortrait passes a null
     * config instead.
     */
    public void showLandscape() {
        showFullscreenVideoAd(new KsVideoPlayConfig.Builder()
                .showLandscape(true).build());
    }

    private void loadAd() {
        // Long.parseLong throws NumberFormatException for a non-numeric ad code such as "abc", and
        // start passes it on to its caller.
        KsScene scene = new KsScene.Builder(Long.parseLong(locationId)).build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, final String msg) {
                if (adViewListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adViewListener.onAdFailed(msg);
                        }
                    });
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // Only the first ad of a non-empty list is kept. A null or empty list is reported
                // as a failure with a fixed message, called directly rather than posted to the UI
                // thread.
                if (list != null && list.size() > 0) {
                    mFullscreenVideoAd = list.get(0);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPortrait();
                        }
                    });
                } else if (adViewListener != null) {
                    adViewListener.onAdFailed("没有广告");
                }
            }
        });
    }

    private void showFullscreenVideoAd(KsVideoPlayConfig videoPlayConfig) {
        // An ad that is missing or reports isAdEnable false is discarded and a new load started.
        // If that load succeeds, its callback calls showPortrait, so a landscape request falls
        // back to portrait.
        if (mFullscreenVideoAd == null || !mFullscreenVideoAd.isAdEnable()) {
            mFullscreenVideoAd = null;
            loadAd();
            return;
        }

        mFullscreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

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
                // Dismissing the page is reported as onAdDismissed, not onAdClose.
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
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayEnd() {
                // Every play end sends onAdComplete; unlike the Baidu and GDT handlers there is no
                // guard against repeats.
                if (adViewListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adViewListener.onAdComplete();
                        }
                    });
                }
            }

            @Override
            public void onSkippedVideo() {
                if (adViewListener != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
        mFullscreenVideoAd.showFullScreenVideoAd(context, videoPlayConfig);


    }
}
