/*
 * Shows one rewarded video ad for a key on a channel that TogetherAd picks from the config
 * weights, turning handler callbacks into AdListenerRewardVideo calls that carry the channel key.
 * CSJ, GDT and BAIDU get a fresh handler on each call. KS uses one handler kept for the current
 * activity, so ads preloaded by cacheKSRewardAd sit in the same handler that showRewardAd later
 * starts. That handler and its activity live in fields of the single instance.
 */
package com.elritia.ad.helper.rewardvideo;

import android.app.Activity;

import com.elritia.ad.TogetherAd;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoBaidu;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoBase;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoCsj;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoGDT;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoKS;
import com.elritia.ad.other.AdNameType;

/**
 * 激励视频: 按配置选渠道, 交给该渠道的 handler
 */
public class TogetherAdRewardVideo {
    public static final TogetherAdRewardVideo INSTANCE = new TogetherAdRewardVideo();

    //快手预加载的广告留在同一个 handler 的队列里
    private AdHandlerRewardVideoKS ksHandler;
    private Activity ksActivity;

    private AdHandlerRewardVideoKS getKSHandler(Activity activity) {
        // The KS handler is made again whenever a different activity object is passed, for example
        // after the activity is recreated, and the old handler with its queue is dropped.
        if (ksHandler == null || ksActivity != activity) {
            ksHandler = new AdHandlerRewardVideoKS(activity);
            ksActivity = activity;
        }
        return ksHandler;
    }

    public void cacheKSRewardAd(Activity activity, String config, String key) {
        String id = TogetherAd.INSTANCE.getIdMapKS().get(key);
        // Preloads only when the config text contains ks anywhere and the key has a KS id; the
        // weight is not read, so "ks:0" still preloads, and an empty app id is passed.
        if (config != null && config.contains(AdNameType.KS.getType()) && id != null) {
            getKSHandler(activity).cache(id, "");
        }
    }

    public void showRewardAd(Activity activity, String config, String key, final AdListenerRewardVideo listener) {
        final AdNameType adName = TogetherAd.INSTANCE.getRandomAdName(config);
        AdHandlerRewardVideoBase handler;
        String id;
        String appId = "";
        switch (adName) {
            case CSJ:
                handler = new AdHandlerRewardVideoCsj(activity);
                id = TogetherAd.INSTANCE.getIdMapCsj().get(key);
                break;
            case KS:
                // Because the KS handler is reused, this call's listener is set on the handler
                // that holds the preloaded ads.
                handler = getKSHandler(activity);
                id = TogetherAd.INSTANCE.getIdMapKS().get(key);
                break;
            case GDT:
                handler = new AdHandlerRewardVideoGDT(activity);
                id = TogetherAd.INSTANCE.getIdMapGDT().get(key);
                // Only GDT is given an app id; the others get an empty string, and a key missing
                // from a map gives a null id.
                appId = TogetherAd.INSTANCE.getAppIdGDT();
                break;
            case BAIDU:
                handler = new AdHandlerRewardVideoBaidu(activity);
                id = TogetherAd.INSTANCE.getIdMapBaidu().get(key);
                break;
            default:
                // No channel was picked: the caller gets the failure only, without onStartRequest.
                listener.onAdFailed("没有可用的广告渠道");
                return;
        }
        final String channel = adName.getType();
        listener.onStartRequest(channel);
        handler.setAdHandlerListener(new AdHandlerRewardVideoBase.AdRewardVideoListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow(channel);
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(channel);
            }

            // onAdClose and onAdDismissed both reach the caller as onAdDismissed; onExposured is
            // dropped.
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

    public interface AdListenerRewardVideo {
        void onAdClick(String channel);

        void onAdDismissed();

        void onAdFailed(String failedMsg);

        void onAdPrepared(String channel);

        void onAdShow(String channel);

        void onStartRequest(String channel);

        void onAdComplete(String channel);
    }
}
