/*
 * Places one banner for a key into a caller's FrameLayout, on a channel that TogetherAd picks from
 * the config weights. Each supported channel reports onStartRequest, looks up its placement id for
 * the key in TogetherAd's maps, and forwards its SDK's callbacks to the one AdListenerList: loaded
 * or shown as onAdPrepared, clicks with the channel key, failures with the SDK's message, and
 * closing, where the SDK reports it, as onAdDismissed. The old views in the container are removed
 * before the new banner goes in.
 */
package com.elritia.ad.helper.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elritia.ad.TogetherAd;
import com.elritia.ad.other.AdNameType;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.List;

/**
 * Banner: 穿山甲模板banner (容器 tag 上挂 TTNativeExpressAd), 广点通 UnifiedBannerView, 百度 AdView
 */
public class TogetherAdBanner2 {
    public static final TogetherAdBanner2 INSTANCE = new TogetherAdBanner2();

    public void requestBanner(Activity activity, String config, String key, final FrameLayout container, final AdListenerList listener, String width, String height) {
        AdNameType adName = TogetherAd.INSTANCE.getRandomAdName(config);
        final String channel = adName.getType();
        switch (adName) {
            case CSJ:
                // onStartRequest fires before the slot is built, so a width or height string that
                // isn't a number throws from Float.parseFloat after the listener has already heard
                // of the request; an empty one is sent as 0.
                listener.onStartRequest(channel);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(TogetherAd.INSTANCE.getIdMapCsj().get(key))
                        .setExpressViewAcceptedSize(TextUtils.isEmpty(width) ? 0 : Float.parseFloat(width), TextUtils.isEmpty(height) ? 0 : Float.parseFloat(height))
                        .build();
                TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onAdFailed(message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Only the first loaded ad is used, and it is rendered before anything is
                        // shown.
                        if (ads == null || ads.isEmpty()) {
                            listener.onAdFailed("没有广告");
                            return;
                        }
                        final TTNativeExpressAd ad = ads.get(0);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                listener.onAdClick(channel);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                listener.onAdFailed(msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The container is cleared only once rendering succeeds, so an
                                // earlier banner stays up until the new one is ready; the ad
                                // object goes on the container's tag, replacing any earlier tag.
                                container.removeAllViews();
                                container.addView(view);
                                container.setTag(ad);
                                listener.onAdPrepared(channel);
                            }
                        });
                        ad.render();
                    }
                });
                break;
            case GDT:
                listener.onStartRequest(channel);
                UnifiedBannerView bannerView = new UnifiedBannerView(activity, TogetherAd.INSTANCE.getAppIdGDT(), TogetherAd.INSTANCE.getIdMapGDT().get(key), new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onAdFailed(adError.getErrorMsg());
                    }

                    @Override
                    public void onADReceive() {
                        listener.onAdPrepared(channel);
                    }

                    @Override
                    public void onADClicked() {
                        listener.onAdClick(channel);
                    }

                    @Override
                    public void onADClosed() {
                        listener.onAdDismissed();
                    }
                });
                // Unlike the CSJ path, the GDT view replaces the container's contents before
                // loadAD, so the old banner is gone while the new one loads; prepared comes from
                // onADReceive.
                container.removeAllViews();
                container.addView(bannerView);
                bannerView.loadAD();
                break;
            case BAIDU:
                listener.onStartRequest(channel);
                AdView adView = new AdView(activity, TogetherAd.INSTANCE.getIdMapBaidu().get(key));
                adView.setListener(new AdViewListener() {
                    @Override
                    public void onAdShow(JSONObject info) {
                        // For this channel, prepared is reported when the ad is shown rather than
                        // when it loads.
                        listener.onAdPrepared(channel);
                    }

                    @Override
                    public void onAdClick(JSONObject info) {
                        listener.onAdClick(channel);
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        listener.onAdFailed(reason);
                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                        listener.onAdDismissed();
                    }
                });
                container.removeAllViews();
                container.addView(adView);
                break;
            // NO lands here, and so does KS, which has no case in this switch; onStartRequest is
            // not called, so the listener sees only the failure.
            default:
                listener.onAdFailed("没有可用的广告渠道");
                break;
        }
    }

    /**
     * Callbacks for one banner request; every onAdFailed call in this file passes a failure text,
     * not a channel key.
     */
    public interface AdListenerList {
        void onStartRequest(String adName);

        void onAdDismissed();

        void onAdPrepared(String adName);

        void onAdFailed(String adName);

        void onAdClick(String adName);
    }
}
