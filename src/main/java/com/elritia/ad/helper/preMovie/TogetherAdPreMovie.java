/*
 * Shows one interstitial-style native ad inside a caller's FrameLayout, picking the channel by a
 * weighted random draw over the config string. The KS path hands loading and layout to
 * AdPreMovieHandlerKS and waits for its exposure callback. The CSJ path loads an express ad,
 * renders it, wraps the rendered view in an AdViewPreMovieBase tagged with the ad, and replaces
 * the container's children with it. Both paths end in onAdShow, which reports the ad as prepared.
 * When autoClose is set, onAdShow also posts a main-thread close keyed on the container. One
 * Handler is shared by every call on INSTANCE, and a new show in the same container first cancels
 * that container's pending close.
 */
package com.elritia.ad.helper.preMovie;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elritia.ad.TogetherAd;
import com.elritia.ad.helper.preMovie.hanlder.AdPreMovieHandlerKS;
import com.elritia.ad.helper.preMovie.view.AdViewPreMovieBase;
import com.elritia.ad.other.AdNameType;

import java.util.List;

/**
 * 插屏/大图标: 快手自渲染信息流, 穿山甲模板信息流 (放进 tag 为 TTNativeExpressAd 的 AdViewPreMovieBase)
 */
public class TogetherAdPreMovie {
    /**
     * Single shared instance, so every caller uses the same main-looper Handler and its
     * container-keyed timers.
     */
    public static final TogetherAdPreMovie INSTANCE = new TogetherAdPreMovie();
    //定时关闭的时间
    public static final long AUTO_CLOSE_MILLIS = 5000;
    //定时关闭以容器为 token, 同一容器再展示广告时取消之前的定时
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The key is looked up in each channel's id map. For CSJ, width and height are parsed with
     * Float.parseFloat, so "600" gives 600f and an empty string gives 0; a non-numeric, non-empty
     * string throws NumberFormatException here. Results reach the listener later, from the SDK
     * callbacks.
     */
    public void showAdPreMovie(final Activity activity, String config, String key, final FrameLayout container, final AdListenerPreMovie listener, final boolean autoClose, String width, String height) {
        AdNameType adName = TogetherAd.INSTANCE.getRandomAdName(config);
        final String channel = adName.getType();
        // Uses the container as the token, so only a close posted for this same container is
        // removed. Without this, an earlier auto-close would clear the ad about to be shown.
        handler.removeCallbacksAndMessages(container);
        // Any other pick, such as NO, goes to default and fails without calling onStartRequest.
        switch (adName) {
            case KS:
                listener.onStartRequest(channel);
                // The KS handler puts its own views into the container; its exposure callback, not
                // its load, is what triggers onAdShow.
                new AdPreMovieHandlerKS(activity).loadView(container, false, new AdViewPreMovieBase.AdViewPreMovieListener() {
                    @Override
                    public void onAdFailed(String failedMsg) {
                        // The failure message goes into onAdFailed's parameter named adName; the
                        // channel itself is not passed on failure.
                        listener.onAdFailed(failedMsg);
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdClick(channel);
                    }

                    @Override
                    public void onExposured() {
                        onAdShow(container, listener, autoClose, channel);
                    }
                }, TogetherAd.INSTANCE.getIdMapKS().get(key), "", "", "");
                break;
            case CSJ:
                listener.onStartRequest(channel);
                // The ids map may hold nothing for this key; the builder then gets whatever the
                // map returns.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(TogetherAd.INSTANCE.getIdMapCsj().get(key))
                        .setExpressViewAcceptedSize(TextUtils.isEmpty(width) ? 0 : Float.parseFloat(width), TextUtils.isEmpty(height) ? 0 : Float.parseFloat(height))
                        .build();
                // A new TTAdNative is created on every call and is not kept.
                TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        listener.onAdFailed(message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty or null result counts as a failure, so the listener always
                        // hears back once the load answers.
                        if (ads == null || ads.isEmpty()) {
                            listener.onAdFailed("没有广告");
                            return;
                        }
                        // Only the first ad is used; any others in the list are ignored.
                        final TTNativeExpressAd ad = ads.get(0);
                        // The listener is set before render() so the render outcome has a
                        // receiver.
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
                                // The wrapper's tag holds the ad, so the auto-close runnable can
                                // find the TTNativeExpressAd and destroy it.
                                AdViewPreMovieBase adView = new AdViewPreMovieBase(activity);
                                adView.addView(view);
                                adView.setTag(ad);
                                // Clearing first leaves exactly one ad wrapper in the container.
                                container.removeAllViews();
                                container.addView(adView);
                                onAdShow(container, listener, autoClose, channel);
                            }
                        });
                        ad.render();
                    }
                });
                break;
            default:
                // Reached when the weighted pick yields a channel this method has no case for.
                listener.onAdFailed("没有可用的广告渠道");
                break;
        }
    }

    /**
     * Shared end of both channels: it reports the ad as prepared, then optionally arms the timer.
     */
    private void onAdShow(final FrameLayout container, final AdListenerPreMovie listener, boolean autoClose, String channel) {
        listener.onAdPrepared(channel);
        if (!autoClose) {
            return;
        }
        // Posted with the container as token at uptime plus AUTO_CLOSE_MILLIS. For example, posted
        // at uptime 10000 it runs at 15000, unless a later show in the same container removes it
        // first.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // Children whose tag is not a TTNativeExpressAd, such as KS views, are only
                // removed below, not destroyed.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i).getTag() instanceof TTNativeExpressAd) {
                        ((TTNativeExpressAd) container.getChildAt(i).getTag()).destroy();
                    }
                }
                container.removeAllViews();
                listener.onAdDismissed();
            }
        }, container, SystemClock.uptimeMillis() + AUTO_CLOSE_MILLIS);
    }

    /**
     * In every call shown here, onAdFailed receives a failure message, despite its parameter name.
     */
    public interface AdListenerPreMovie {
        void onStartRequest(String adName);

        void onAdDismissed();

        void onAdPrepared(String adName);

        void onAdFailed(String adName);

        void onAdClick(String adName);
    }
}
