// Stand-in for the Tencent (GDT, com.qq.e) ad SDK: a load answers with an ad for a non-empty position id, an error for an empty one;
// a banner reports itself received once loaded.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADClicked();

    void onADClosed();
}
