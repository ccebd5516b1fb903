/*
 * Holds the activity and the optional event listener shared by each fullscreen video handler; a
 * subclass's start loads and shows an ad and reports back through AdRewardVideoListener.
 */
package com.elritia.ad.helper.fullscreenVideo.handler;

import android.app.Activity;

public abstract class AdHandlerFullscreenVideoBase {
    protected Activity context;
    public AdRewardVideoListener adViewListener;
    boolean stop = false;

    public AdHandlerFullscreenVideoBase(Activity context) {
        this.context = context;
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the handler;
     * null is accepted, and the subclasses check for it before each callback.
     */
    public AdHandlerFullscreenVideoBase setAdHandlerListener(AdRewardVideoListener listener) {
        adViewListener = listener;
        return this;
    }

    public void stop() {
        stop = true;
    }

    public void cancel() {

    }

    public abstract void start(String adcode, String appcode);

    public interface AdRewardVideoListener {
        void onAdComplete();

        void onAdShow();

        void onAdFailed(String err);

        void onAdClose();

        void onAdClick();

        void onExposured();

        void onAdPrepared();

        void onAdDismissed();
    }
}
