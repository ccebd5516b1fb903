/*
 * Base for pre-movie ad loaders: it keeps the activity for subclasses, whose loadView fills a
 * ViewGroup using the given ids and member flag and reports through the listener.
 */
package com.elritia.ad.helper.preMovie.hanlder;

import android.app.Activity;
import android.view.ViewGroup;

import com.elritia.ad.helper.preMovie.view.AdViewPreMovieBase;

public abstract class AdPreMovieHandlerBase {
    protected Activity activity;

    public AdPreMovieHandlerBase(Activity activity) {
        this.activity = activity;
    }

    public abstract void loadView(ViewGroup adViewGroup, boolean isMember, AdViewPreMovieBase.AdViewPreMovieListener adViewPreMovieListener, String adId, String sdkId, String appId, String appKey);
}
