// Stand-in for the Pangle (ByteDance) ad SDK: a load answers with an ad for a non-empty code id, an error for an empty one;
// showing plays the ad through its callbacks at once.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
