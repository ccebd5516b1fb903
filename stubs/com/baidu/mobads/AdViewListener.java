// Stand-in for the Baidu (mobads) ad SDK: a load answers with an ad for a non-empty ad place id, an error for an empty one;
// a banner AdView loads once it is attached to a window.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);
}
