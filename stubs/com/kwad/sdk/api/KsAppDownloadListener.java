// Stand-in for the Kuaishou (kwad) ad SDK: a load answers with an ad for a position id above 0, an error otherwise;
// showing plays the ad through its callbacks at once.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();
}
