// Stand-in for the Kuaishou (kwad) ad SDK: a load answers with an ad for a position id above 0, an error otherwise;
// showing plays the ad through its callbacks at once.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        /**
         * Settings are ignored here, unlike Kuaishou's.
         */
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
