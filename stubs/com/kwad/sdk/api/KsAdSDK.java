// Stand-in for the Kuaishou (kwad) ad SDK: a load answers with an ad for a position id above 0, an error otherwise;
// showing plays the ad through its callbacks at once.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
