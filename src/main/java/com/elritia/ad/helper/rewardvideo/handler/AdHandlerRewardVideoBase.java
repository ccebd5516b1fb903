/*
 * Holds what every reward video handler shares: the hosting Activity, a listener set fluently
 * before start, and a stop flag. Subclasses implement start to load and show an ad, while cache
 * and cancel do nothing unless overridden.
 */
package com.elritia.ad.helper.rewardvideo.handler;

import android.app.Activity;

public abstract class AdHandlerRewardVideoBase {
    protected Activity context;
    public AdRewardVideoListener adViewListener;
    boolean stop=false;

    public AdHandlerRewardVideoBase(Activity context) {
        this.context = context;
    }


    public AdHandlerRewardVideoBase setAdHandlerListener(AdRewardVideoListener adViewListener) {
        this.adViewListener = adViewListener;
        return this;
    }

    public void stop(){
        stop =true;
    }
    public void cache(String posId, String appId) {
    }
    public void cancel(){
    }

    public abstract void start(String posId, String appId);

    /**
     * None of the handlers shown calls onExposured or onAdPrepared.
     */
    public interface AdRewardVideoListener {

        void onAdShow();
        void onAdClick();
        void onAdClose();
        void onAdComplete();
        void onAdFailed(String reason);
        void onExposured();

        void onAdPrepared();
        void onAdDismissed();

    }
}
