/*
 * A plain FrameLayout with only the context constructor, plus the listener interface that loaders
 * use to report failure, clicks and exposure.
 */
package com.elritia.ad.helper.preMovie.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 装载开屏前/信息流广告的容器, tag 上挂着广告对象以便释放
 */
public class AdViewPreMovieBase extends FrameLayout {

    public AdViewPreMovieBase(Context context) {
        super(context);
    }

    public interface AdViewPreMovieListener {
        void onAdFailed(String failedMsg);

        void onAdClick();

        void onExposured();
    }
}
