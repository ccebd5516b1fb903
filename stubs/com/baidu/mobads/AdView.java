// Stand-in for the Baidu (mobads) ad SDK: a load answers with an ad for a non-empty ad place id, an error for an empty one;
// a banner AdView loads once it is attached to a window; clicks on it report clicks; destroy() is logged under "AdView".
package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class AdView extends FrameLayout {
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (TextUtils.isEmpty(adPlaceId)) {
            listener.onAdFailed("no ad for place " + adPlaceId);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(new JSONObject());
            }
        });
        listener.onAdShow(new JSONObject());
    }

    public void destroy() {
        Log.i("AdView", "destroy " + adPlaceId);
    }
}
