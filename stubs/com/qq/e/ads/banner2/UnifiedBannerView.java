// Stand-in for the Tencent (GDT, com.qq.e) ad SDK: a load answers with an ad for a non-empty position id, an error for an empty one;
// a banner reports itself received once loaded, clicks on it report clicks; destroy() is logged under "UnifiedBannerView".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for position " + posId));
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        listener.onADReceive();
    }

    public void destroy() {
        Log.i("UnifiedBannerView", "destroy " + posId);
    }
}
