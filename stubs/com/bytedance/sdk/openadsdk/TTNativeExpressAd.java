// Stand-in for the Pangle (ByteDance) ad SDK: a load answers with an ad for a non-empty code id, an error for an empty one;
// render() makes a plain view of the slot's express size that reports clicks; destroy() is logged under "TTNativeExpressAd".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        TextView view = new TextView(context);
        view.setText("Pangle ad " + slot.codeId);
        view.setLayoutParams(new ViewGroup.LayoutParams(size(slot.expressWidth), size(slot.expressHeight)));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, 0);
            }
        });
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    private static int size(float px) {
        return px > 0 ? (int) px : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void destroy() {
        Log.i("TTNativeExpressAd", "destroy " + slot.codeId);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
