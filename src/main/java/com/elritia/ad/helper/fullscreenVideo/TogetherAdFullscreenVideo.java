/*
 * Shows one fullscreen video ad for a key on a channel that TogetherAd picks from the config
 * weights. A fresh handler is made for the chosen channel and given that channel's placement id.
 * Its callbacks are turned into AdListenerFullscreenVideo calls that carry the channel key, in the
 * order onStartRequest, then setting the handler listener, then start().
 */
package com.elritia.ad.helper.fullscreenVideo;

import android.app.Activity;

import com.elritia.ad.TogetherAd;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoBaidu;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoBase;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoCsj;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoGDT;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoKS;
import com.elritia.ad.other.AdNameType;

/**
 * 全屏视频: 按配置选渠道, 交给该渠道的 handler
 */
public class TogetherAdFullscreenVideo {
    public static final TogetherAdFullscreenVideo INSTANCE = new TogetherAdFullscreenVideo();

    public void showFullscreenAd(Activity activity, String config, String key, final AdListenerFullscreenVideo listener) {
        final AdNameType adName = TogetherAd.INSTANCE.getRandomAdName(config);
        AdHandlerFullscreenVideoBase handler;
        String id;
        // Only GDT is given an app id; every other channel gets this empty string.
        String appId = "";
        switch (adName) {
            case CSJ:
                handler = new AdHandlerFullscreenVideoCsj(activity);
                // A key missing from a map gives a null id, which is passed to start() unchanged.
                id = TogetherAd.INSTANCE.getIdMapCsj().get(key);
                break;
            case KS:
                handler = new AdHandlerFullscreenVideoKS(activity);
                id = TogetherAd.INSTANCE.getIdMapKS().get(key);
                break;
            case GDT:
                handler = new AdHandlerFullscreenVideoGDT(activity);
                id = TogetherAd.INSTANCE.getIdMapGDT().get(key);
                appId = TogetherAd.INSTANCE.getAppIdGDT();
                break;
            case BAIDU:
                handler = new AdHandlerFullscreenVideoBaidu(activity);
                id = TogetherAd.INSTANCE.getIdMapBaidu().get(key);
                break;
            default:
                // When no channel is picked, the caller gets only the failure, without
                // onStartRequest.
                listener.onAdFailed("没有可用的广告渠道");
                return;
        }
        final String channel = adName.getType();
        listener.onStartRequest(channel);
        // The listener is set before start(), so the handler already has it for the first callback
        // it sends.
        handler.setAdHandlerListener(new AdHandlerFullscreenVideoBase.AdRewardVideoListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow(channel);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(channel);
            }

            // Both onAdClose and onAdDismissed from the handler become the caller's onAdDismissed,
            // while onExposured is dropped.
            @Override
            public void onAdClose() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdComplete() {
                listener.onAdComplete(channel);
            }

            @Override
            public void onAdFailed(String reason) {
                listener.onAdFailed(reason);
            }

            @Override
            public void onExposured() {
            }

            @Override
            public void onAdPrepared() {
                listener.onAdPrepared(channel);
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }
        });
        handler.start(id, appId);
    }

    /**
     * Caller callbacks; all but onAdDismissed and onAdFailed carry the channel key, such as csj.
     */
    public interface AdListenerFullscreenVideo {
        void onAdClick(String channel);

        void onAdDismissed();

        void onAdFailed(String failedMsg);

        void onAdPrepared(String channel);

        void onAdShow(String channel);

        void onStartRequest(String channel);

        void onAdComplete(String channel);
    }
}
