// Stand-in for the Kuaishou (kwad) ad SDK: a load answers with an ad for a position id above 0, an error otherwise;
// the native ad's material and interaction types are whatever a run or test sets here (single image and download by
// default); registering its view reports it shown and makes the click views report clicks. Its images and app icon are
// plain solid pictures in stubs/assets, so Glide makes no network call.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public static final int MATERIAL_TYPE_VIDEO = 1;
    public static final int MATERIAL_TYPE_SINGLE_IMG = 2;
    public static final int MATERIAL_TYPE_GROUP_IMG = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 1;
    public static final int INTERACTION_TYPE_H5 = 2;

    public static int materialType = MATERIAL_TYPE_SINGLE_IMG;
    public static int interactionType = INTERACTION_TYPE_DOWNLOAD;

    private final long posId;
    private final int material = materialType;
    private final int interaction = interactionType;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public int getMaterialType() {
        return material;
    }

    public int getInteractionType() {
        return interaction;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        TextView view = new TextView(context);
        view.setText("Kuaishou video " + posId);
        return view;
    }

    public String getVideoUrl() {
        return material == MATERIAL_TYPE_VIDEO ? "file:///android_asset/ks_" + posId + ".mp4" : null;
    }

    /**
     * Always 0 here, whatever the video; Kuaishou gives the video's length.
     */
    public long getVideoDuration() {
        return 0;
    }

    public String getVideoCoverImage() {
        return null;
    }

    public void reportAdVideoPlayStart() {
        Log.i("KsNativeAd", "video play start " + posId);
    }

    public void reportAdVideoPlayEnd() {
        Log.i("KsNativeAd", "video play end " + posId);
    }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        int count = material == MATERIAL_TYPE_SINGLE_IMG ? 1 : material == MATERIAL_TYPE_GROUP_IMG ? 3 : 0;
        for (int i = 0; i < count; i++) {
            images.add(new KsImage("file:///android_asset/ks_image_" + i + ".png"));
        }
        return images;
    }

    public void registerViewForInteraction(ViewGroup adView, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        listener.onAdShow(this);
    }

    public String getAdDescription() {
        return "Kuaishou ad " + posId;
    }

    /**
     * Fixed at 0 here, unlike Kuaishou's app rating.
     */
    public float getAppScore() {
        return 0;
    }

    public String getAppDownloadCountDes() {
        return "";
    }

    public String getAppIconUrl() {
        return interaction == INTERACTION_TYPE_DOWNLOAD ? "file:///android_asset/ks_app_icon.png" : null;
    }

    public String getAppName() {
        return interaction == INTERACTION_TYPE_DOWNLOAD ? "Kuaishou app " + posId : null;
    }

    public String getActionDescription() {
        return interaction == INTERACTION_TYPE_DOWNLOAD ? "立即下载" : "查看详情";
    }

    /**
     * Only reports idle once and keeps no listener; Kuaishou reports download progress to it.
     */
    public void setDownloadListener(KsAppDownloadListener listener) {
        listener.onIdle();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
