/*
 * Requests one native ad from the KsAdSDK load manager for a numeric ad id and renders it into a
 * caller-supplied container. It reports load, click, exposure and failure events back to an
 * AdViewPreMovieListener. loadView delegates to loadAd, whose success callback hands the first
 * returned ad to showAd. showAd picks a video, single-image or multi-image layout builder by
 * material type. Every builder runs bindCommonData, which registers the inflated view for SDK
 * interaction tracking and fills the shared app-download or H5 section before the type-specific
 * media is attached.
 */
package com.elritia.ad.helper.preMovie.hanlder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.elritia.ad.R;
import com.elritia.ad.helper.preMovie.view.AdViewPreMovieBase;
import com.elritia.ad.other.AdExtKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on the activity held by AdPreMovieHandlerBase for inflating layouts and for Glide
 * requests.
 */
public class AdPreMovieHandlerKS extends AdPreMovieHandlerBase {
    public AdPreMovieHandlerKS(Activity activity) {
        super(activity);
    }

    /**
     * Passes only the container, ad id, ids and listener on to loadAd; the isMember flag plays no
     * part in this handler.
     */
    @Override
    public void loadView(ViewGroup adViewGroup, boolean isMember, final AdViewPreMovieBase.AdViewPreMovieListener adViewPreMovieListener, String adId, String sdkId, String appId, String appKey) {
        loadAd(adViewGroup, adId, sdkId, appId, appKey, adViewPreMovieListener);
    }

    private Map<String, KsNativeAd> map = new HashMap<>();

    /**
     * Never returns a result directly; the outcome reaches the listener either through the SDK
     * callbacks or through the catch block when building or starting the request throws.
     */
    public void loadAd(final ViewGroup adContainer, String adId, String sdkId, String appId, String appKey, final AdViewPreMovieBase.AdViewPreMovieListener adViewPreMovieListener) {

        try {
            // The ad id must parse as a long; for example "abc" or null makes parseLong throw, the
            // catch reports a failure, and no request is made.
            final KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                    .adNum(1)
                    .build();
            KsLoadManager mAdLoadManager = KsAdSDK.getLoadManager();
            // The listener passed here is where SDK results arrive: errors are forwarded as
            // failures and successful loads continue to showAd.
            mAdLoadManager.loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                //请求失败时的回调
                public void onError(int code, String msg) {
                    AdExtKt.logd(AdPreMovieHandlerKS.this, "errorCode: " + code + "errorMsg: " + msg);
                    if (adViewPreMovieListener != null) {
                        adViewPreMovieListener.onAdFailed(msg);
                    }
                }

                @Override
                //广告请求成功后，在此回调中处理广告返回结果。
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    // An empty or null result is reported as a failure with the same message used
                    // for unsupported material types, so the caller cannot tell the two apart.
                    if (list == null || list.isEmpty()) {
                        if (adViewPreMovieListener != null) {
                            adViewPreMovieListener.onAdFailed("没有广告");
                        }
                        return;
                    }
                    // The scene asks for one ad, so only the first list entry is rendered.
                    showAd(adContainer, list.get(0), adViewPreMovieListener);

                }
            });
        } catch (Exception e) {
            // Any exception thrown while building the scene or starting the load ends here and
            // becomes a failure callback, so callers always get some response on this path.
            AdExtKt.logd(AdPreMovieHandlerKS.this, "崩溃异常");
            if (adViewPreMovieListener != null) {
                adViewPreMovieListener.onAdFailed("崩溃异常");
            }
        }
    }

    /**
     * 展示广告。
     */
    //根据广告的类型，选择不同的布局样式展现
    private void showAd(final ViewGroup container, final KsNativeAd ksNativeAd, final AdViewPreMovieBase.AdViewPreMovieListener listener) {
        // Clears the container before anything else, so a previously shown ad is removed even when
        // this ad's type is unsupported and nothing new is added.
        container.removeAllViews();
        View view;
        switch (ksNativeAd.getMaterialType()) {
            case 3: // 多图
                view = getGroupImageItemView(container, ksNativeAd, listener);
                break;
            case 1: // 视频
                view = getVideoItemView(container, ksNativeAd, listener);
                break;
            case 2: // 单图
                view = getSingleImageItemView(container, ksNativeAd, listener);
                break;
            // Unsupported material types report a failure and leave the container empty.
            default:
                if (listener != null) {
                    listener.onAdFailed("没有广告");
                }
                return;
        }

        // A builder's view that already has a parent cannot be added again, so the method stops
        // silently without notifying the listener.
        if (view == null || view.getParent() != null) {
            return;
        }
        // Assumes the container already has layout params; it is stretched to full width and sized
        // to its content height.
        container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Adds 64 pixels of horizontal padding on each side, with no vertical padding.
        container.setPadding(64, 0, 64, 0);
        container.addView(view);
    }

    /**
     * 视频广告样式
     */
    protected View getVideoItemView(ViewGroup container, KsNativeAd ksNativeAd, final AdViewPreMovieBase.AdViewPreMovieListener
            adViewPreMovieListener) {
        // Inflates without attaching, using the container only for layout params, so showAd
        // decides when the view is added.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_video, container, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(contentView);
        //bindCommonData适用于所有广告样式的绑定
        bindCommonData((ViewGroup) contentView, viewHolder, ksNativeAd, adViewPreMovieListener);
        // The video plays with sound and starts automatically even on a mobile data connection.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .dataFlowAutoStart(true)
                .build();
        //视频信息流广告的视频容器
        View videoListView = ksNativeAd.getVideoView(activity, config);
        // If the SDK gives no video view, or one that is already attached elsewhere, the layout is
        // returned with an empty video container.
        if (videoListView != null && videoListView.getParent() == null) {
            viewHolder.mAdVideoContainer.removeAllViews();
            viewHolder.mAdVideoContainer.addView(videoListView);

        }
        return contentView;
    }


    /**
     * Builds the same video layout and common bindings as getVideoItemView but attaches no video
     * view; it reads the URL, duration and cover without using them and reports play start and
     * then play end straight away.
     */
    protected View getVideoItemView2(ViewGroup container, KsNativeAd ksNativeAd, final AdViewPreMovieBase.AdViewPreMovieListener
            adViewPreMovieListener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_video, container, false);
        AdVideoViewHolder viewHolder = new AdVideoViewHolder(contentView);
        //bindCommonData适用于所有广告样式的绑定
        bindCommonData((ViewGroup) contentView, viewHolder, ksNativeAd, adViewPreMovieListener);
        //视频播放地址
        String videoUrl = ksNativeAd.getVideoUrl();
        //视频播放时长
        long videoDuration = ksNativeAd.getVideoDuration();
        //视频封面地址
        String videoCoverImage = ksNativeAd.getVideoCoverImage();
        //开始播放
        ksNativeAd.reportAdVideoPlayStart();
        //结束播放
        ksNativeAd.reportAdVideoPlayEnd();
        return contentView;
    }

    /**
     * 单图
     */
    protected View getSingleImageItemView(ViewGroup container, KsNativeAd ksNativeAd, final AdViewPreMovieBase.AdViewPreMovieListener
            adViewPreMovieListener) {
        // Uses the single-image layout and loads only the first image, skipping it when the entry
        // is null or reports itself invalid.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_single_image, container, false);
        AdSingleImageViewHolder viewHolder = new AdSingleImageViewHolder(contentView);
        bindCommonData((ViewGroup) contentView, viewHolder, ksNativeAd, adViewPreMovieListener);
        //单图素材信息流广告的图片容器
        if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
            KsImage image = ksNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(viewHolder.mAdImage);
            }
        }
        return contentView;
    }

    /**
     * 多图
     */
    protected View getGroupImageItemView(ViewGroup container, KsNativeAd ksNativeAd, final AdViewPreMovieBase.AdViewPreMovieListener
            adViewPreMovieListener) {
        // Shows up to three images in left, middle and right slots by list position.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_group_image, container, false);
        AdGroupImageViewHolder viewHolder = new AdGroupImageViewHolder(contentView);
        bindCommonData((ViewGroup) contentView, viewHolder, ksNativeAd, adViewPreMovieListener);
        List<KsImage> imageList = ksNativeAd.getImageList();
        // With no images the layout is still returned, carrying only the common bindings.
        if (imageList == null || imageList.isEmpty()) {
            return contentView;
        }
        // Positions past index 2 are ignored; for example, with four images where the second is
        // invalid, left and right are filled, the middle stays empty and the fourth is never
        // loaded.
        for (int i = 0; i < imageList.size(); i++) {
            // Fetches the list from the ad again on each pass instead of using imageList.
            KsImage image = ksNativeAd.getImageList().get(i);
            if (image == null || !image.isValid()) {
                continue;
            }
            if (i == 0) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(viewHolder.mAdImageLeft);
            } else if (i == 1) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(viewHolder.mAdImageMid);
            } else if (i == 2) {
                Glide.with(activity)
                        .load(image.getImageUrl())
                        .into(viewHolder.mAdImageRight);
            }
        }
        return contentView;
    }


    /**
     * Inflates a plain layout whose single text view shows the no-ad message; no ad binding
     * happens here.
     */
    protected View getNormalItemView(ViewGroup container) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.native_item_normal, container, false);
        NormalViewHolder viewHolder = new NormalViewHolder(contentView);
        viewHolder.textView.setText("没有广告");
        return contentView;
    }

    /**
     * Holds the views shared by all three ad layouts; every layout must contain each of these ids
     * because bindCommonData uses them without null checks.
     */
    private static class AdBaseViewHolder {
        TextView mAdDes;

        ViewGroup mAppContainer;
        ImageView mAppIcon;
        TextView mAppName;
        TextView mAppDesc;
        TextView mAppDownloadBtn;

        ViewGroup mH5Container;
        TextView mH5Desc;
        TextView mH5OpenBtn;

        ImageView mDislikeBtn;

        AdBaseViewHolder(View resourceView) {
            mAdDes = resourceView.findViewById(R.id.ad_desc);
            mAppContainer = resourceView.findViewById(R.id.ad_download_container);
            mAppIcon = resourceView.findViewById(R.id.app_icon);
            mAppName = resourceView.findViewById(R.id.app_title);
            mAppDesc = resourceView.findViewById(R.id.app_desc);
            mAppDownloadBtn = resourceView.findViewById(R.id.app_download_btn);
            mH5Container = resourceView.findViewById(R.id.ad_h5_container);
            mH5Desc = resourceView.findViewById(R.id.h5_desc);
            mH5OpenBtn = resourceView.findViewById(R.id.h5_open_btn);

            mDislikeBtn = resourceView.findViewById(R.id.ad_dislike);
        }
    }

    /**
     * Adds the three image slots that getGroupImageItemView fills in list order.
     */
    private static class AdGroupImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImageLeft;
        ImageView mAdImageMid;
        ImageView mAdImageRight;

        AdGroupImageViewHolder(View resourceView) {
            super(resourceView);
            mAdImageLeft = resourceView.findViewById(R.id.ad_image_left);
            mAdImageMid = resourceView.findViewById(R.id.ad_image_mid);
            mAdImageRight = resourceView.findViewById(R.id.ad_image_right);
        }
    }

    /**
     * Adds the single image target used by getSingleImageItemView.
     */
    private static class AdSingleImageViewHolder extends AdBaseViewHolder {
        ImageView mAdImage;

        AdSingleImageViewHolder(View resourceView) {
            super(resourceView);
            mAdImage = resourceView.findViewById(R.id.ad_image);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view.
     */
    private static class AdVideoViewHolder extends AdBaseViewHolder {
        FrameLayout mAdVideoContainer;

        AdVideoViewHolder(View resourceView) {
            super(resourceView);
            mAdVideoContainer = resourceView.findViewById(R.id.video_container);
        }
    }

    /**
     * Holds the one text view of the plain no-ad layout.
     */
    private static class NormalViewHolder {
        TextView textView;

        NormalViewHolder(View resourceView) {
            textView = resourceView.findViewById(R.id.tv);
        }
    }


    /**
     * Must run before any type-specific content is attached, as each builder does, so that
     * interaction tracking covers the whole inflated view.
     */
    private void bindCommonData(final ViewGroup convertView, final AdBaseViewHolder adBaseViewHolder, KsNativeAd ad, final AdViewPreMovieBase.AdViewPreMovieListener callback) {
        //绑定视图展示及点击回调
        List<View> clickViewList = new ArrayList<>();
        // The whole inflated view is the only clickable area, so a tap anywhere on it counts as an
        // ad click.
        clickViewList.add(convertView);
        // The SDK reports clicks and exposure through this listener, and they are forwarded to the
        // caller as onAdClick and onExposured.
        ad.registerViewForInteraction(convertView, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            //点击回调
            public void onAdClicked(View view, KsNativeAd ad) {
                // An event is forwarded only when both the reported ad and the caller's callback
                // are non-null.
                if (ad != null) {
                    if (callback != null) {
                        callback.onAdClick();
                    }
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (ad != null) {
                    if (callback != null) {
                        callback.onExposured();
                    }
                }
            }
        });
        // The description is set for every interaction type, and download ads also show it in the
        // app section.
        adBaseViewHolder.mAdDes.setText(ad.getAdDescription());
        float appScore = ad.getAppScore();
        String downloadCountDes = ad.getAppDownloadCountDes();
        // Download ads show the app section and hide the H5 section, H5 ads do the reverse, and
        // any other type leaves both as the layout defines them.
        switch (ad.getInteractionType()) {
            case 1: // 下载类
                // Hides the icon when no URL is given, so an icon loaded earlier into the same
                // view does not stay visible.
                if (TextUtils.isEmpty(ad.getAppIconUrl())) {
                    adBaseViewHolder.mAppIcon.setVisibility(View.GONE);
                } else {
                    adBaseViewHolder.mAppIcon.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(ad.getAppIconUrl())
                            .into(adBaseViewHolder.mAppIcon);
                }
                adBaseViewHolder.mAppName.setText(ad.getAppName());
                adBaseViewHolder.mAppDesc.setText(ad.getAdDescription());
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
                bindDownloadListener(adBaseViewHolder, ad);
                adBaseViewHolder.mAppContainer.setVisibility(View.VISIBLE);
                adBaseViewHolder.mH5Container.setVisibility(View.GONE);
                break;
            case 2: // H5类
                adBaseViewHolder.mH5Desc.setText(ad.getAdDescription());
                adBaseViewHolder.mH5OpenBtn.setText(ad.getActionDescription());
                adBaseViewHolder.mAppContainer.setVisibility(View.GONE);
                adBaseViewHolder.mH5Container.setVisibility(View.VISIBLE);
                break;
            // Other interaction types get no app or H5 binding and no download listener.
            default:
                break;
        }
        // Tapping the dislike button removes all children of the inflated ad view; the emptied
        // view stays in the outer container and the listener is not told.
        adBaseViewHolder.mDislikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertView.removeAllViews();
            }
        });
    }


    /**
     * Keeps the download button text in step with the SDK's download state for the current ad.
     */
    private void bindDownloadListener(final AdBaseViewHolder adBaseViewHolder, final KsNativeAd ad) {
        ad.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }


            @Override
            public void onProgressUpdate(int progress) {
                // Shows progress as a fraction of 100; for example, progress 42 displays "42/100".
                adBaseViewHolder.mAppDownloadBtn.setText(String.format("%s/100", progress));
            }


            @Override
            public void onDownloadFinished() {
                // After a finished download the button prompts to install, and after installation
                // to open.
                adBaseViewHolder.mAppDownloadBtn.setText("立即安装");
            }


            @Override
            public void onDownloadFailed() {
                // A failed download returns the button to the ad's action text, the same as the
                // idle state, so the user can try again.
                adBaseViewHolder.mAppDownloadBtn.setText(ad.getActionDescription());
            }


            @Override
            public void onInstalled() {
                adBaseViewHolder.mAppDownloadBtn.setText("立即打开");
            }
        });

    }


}
