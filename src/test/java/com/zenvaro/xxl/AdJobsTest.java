/*
 * Robolectric tests drive ads through MyUnityActivity's game-facing methods and the reward and
 * fullscreen handlers. They check results through log tags (Unity messages, KsLoadManager
 * requests, TTNativeExpressAd destroys) and through the view layers stacked on the Unity view.
 * Placement ids are passed as a two-element JSON array: CSJ first, KS second. GameTest restores
 * AdConfig and the static ad switches after each test, so no test depends on another's settings.
 */
package com.zenvaro.xxl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.elritia.ad.TogetherAd;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoBaidu;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoBase;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoCsj;
import com.elritia.ad.helper.fullscreenVideo.handler.AdHandlerFullscreenVideoKS;
import com.elritia.ad.helper.preMovie.TogetherAdPreMovie;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoBaidu;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoBase;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoCsj;
import com.elritia.ad.helper.rewardvideo.handler.AdHandlerRewardVideoKS;
import com.elritia.ad.other.AdNameType;
import com.kwad.sdk.api.KsNativeAd;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdJobsTest extends GameTest {
    /**
     * Layout JSON for native ads: width 600, height 400 and a top margin of 200, all as strings.
     */
    private static final String CONTENT = "{\"width\":\"600\",\"height\":\"400\",\"top\":\"200\"}";

    /**
     * ids("887300101", "") gives ["887300101",""]; ids are not escaped, so they must not contain
     * quotes.
     */
    private static String ids(String csj, String ks) {
        return "[\"" + csj + "\",\"" + ks + "\"]";
    }

    @Test
    public void rewardVideoReachesTheGameWithItsChannel() {
        // Each call fills only one id, and the success message names that id's channel: csj for
        // the first call, ks for the second.
        launch().ShowRewardAd(ids("887300101", ""));
        activity.ShowRewardAd(ids("", "5100000101"));
        assertEquals(Arrays.asList("Global.ShowAdSuccess {\"channel\":\"csj\",\"message\":\"播放完成\"}",
                "Global.ShowAdSuccess {\"channel\":\"ks\",\"message\":\"播放完成\"}"), logs("Unity"));
    }

    @Test
    public void rewardVideoFailuresReachTheGame() {
        // Failures still arrive through Global.ShowAdSuccess, with an empty channel: no id at all
        // gives "no usable channel", and KS id "0" gives "no ad for 0".
        launch().ShowRewardAd(ids("", ""));
        activity.ShowRewardAd(ids("", "0"));
        assertEquals(Arrays.asList("Global.ShowAdSuccess {\"channel\":\"\",\"message\":\"没有可用的广告渠道\"}",
                "Global.ShowAdSuccess {\"channel\":\"\",\"message\":\"no ad for 0\"}"), logs("Unity"));
    }

    @Test
    public void cachedKsRewardAdIsShownWithoutASecondRequest() {
        // Caching makes one KS request; showing the same id uses the cached ad and makes no
        // request; showing again, with the cache now empty, makes a second request.
        launch().CacheRewardAd(ids("", "5100000102"));
        assertEquals(1, logs("KsLoadManager").size());
        activity.ShowRewardAd(ids("", "5100000102"));
        assertEquals(1, logs("KsLoadManager").size());
        assertEquals(Collections.singletonList("Global.ShowAdSuccess {\"channel\":\"ks\",\"message\":\"播放完成\"}"), logs("Unity"));
        activity.ShowRewardAd(ids("", "5100000102"));
        assertEquals(2, logs("KsLoadManager").size());

        // an ad cached for another placement is dropped, not shown for this one
        activity.CacheRewardAd(ids("", "5100000101"));
        // From 2 requests before these four calls to 5 after them, exactly one of the four is
        // served without a new request.
        activity.CacheRewardAd(ids("", "5100000102"));
        activity.ShowRewardAd(ids("", "5100000102"));
        activity.ShowRewardAd(ids("", "5100000102"));
        assertEquals(5, logs("KsLoadManager").size());
    }

    /**
     * Method names from every recorder proxy, in call order; JUnit creates a new test instance per
     * test, so the list starts empty.
     */
    private final List<String> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> listener) {
        return (T) Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[]{listener}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        });
    }

    @Test
    public void aHandlerStartedAgainRewardsAndClosesItsNextAd() {
        launch();
        // The fullscreen recorder below writes to the same events list, so the six onAdComplete
        // calls are counted across all three handlers.
        AdHandlerRewardVideoBase.AdRewardVideoListener rewardListener = recorder(AdHandlerRewardVideoBase.AdRewardVideoListener.class);
        AdHandlerRewardVideoBase baidu = new AdHandlerRewardVideoBaidu(activity).setAdHandlerListener(rewardListener);
        baidu.start("6000101", "");
        baidu.start("6000101", "");
        AdHandlerFullscreenVideoBase baiduFullscreen = new AdHandlerFullscreenVideoBaidu(activity)
                .setAdHandlerListener(recorder(AdHandlerFullscreenVideoBase.AdRewardVideoListener.class));
        baiduFullscreen.start("6000111", "");
        baiduFullscreen.start("6000111", "");
        AdHandlerRewardVideoKS ks = new AdHandlerRewardVideoKS(activity);
        ks.setAdHandlerListener(rewardListener);
        ks.start("5100000101", "");
        ks.showLandscape();
        assertEquals(6, Collections.frequency(events, "onAdComplete"));

        AdHandlerRewardVideoBase csj = new AdHandlerRewardVideoCsj(activity).setAdHandlerListener(rewardListener);
        csj.start("887300101", "");
        // A static switch that GameTest.stopServer resets; with it set, the second start must end
        // with onAdClose as the last recorded event.
        TTRewardVideoAd.closedEarly = true;
        csj.start("887300101", "");
        assertEquals("onAdClose", events.get(events.size() - 1));
    }

    @Test
    public void videoHandlersPlayWithoutAListener() {
        launch();
        new AdHandlerFullscreenVideoKS(activity).start("5100000111", "");
        new AdHandlerFullscreenVideoCsj(activity).start("887300111", "");
        new AdHandlerRewardVideoCsj(activity).start("887300101", "");
        assertEquals(Collections.emptyList(), logs("AdHandlerFullscreenVideoCsj"));
        assertEquals(Collections.emptyList(), logs("AdHandlerRewardVideoCsj"));
    }

    @Test
    public void fullscreenVideoReachesTheGame() {
        // One fullscreen show yields two game messages: the csj completion, then a close message
        // with an empty channel.
        launch().ShowFullscreenAd(ids("887300111", ""));
        assertEquals(Arrays.asList("Global.ShowFullscreenAdSuccess {\"channel\":\"csj\",\"message\":\"播放完成\"}",
                "Global.ShowFullscreenAdSuccess {\"channel\":\"\",\"message\":\"关闭了\"}"), logs("Unity"));
    }

    @Test
    public void weightedPickSkipsNoAndZeroWeights() {
        int ks = 0;
        for (int i = 0; i < 200; i++) {
            assertEquals(AdNameType.CSJ, TogetherAd.INSTANCE.getRandomAdName("no:5,csj:1,gdt:0"));
            ks += TogetherAd.INSTANCE.getRandomAdName("csj:1,ks:3") == AdNameType.KS ? 1 : 0;
        }
        assertTrue(ks > 100 && ks < 200);
        assertEquals(AdNameType.NO, TogetherAd.INSTANCE.getRandomAdName("no:3,csj:0,ks:x"));
    }

    /**
     * Layout params of the ad frame in the layer-th overlay child of the Unity view; each overlay
     * keeps its frame as its first child.
     */
    private RelativeLayout.LayoutParams frameParams(int layer) {
        return (RelativeLayout.LayoutParams) ((ViewGroup) unityView().getChildAt(layer)).getChildAt(0).getLayoutParams();
    }

    /**
     * The newest ad frame: the last child of the topmost overlay.
     */
    private FrameLayout lastAdFrame() {
        ViewGroup layer = (ViewGroup) unityView().getChildAt(unityView().getChildCount() - 1);
        return (FrameLayout) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void bannerIsPlacedOverTheGameFromItsContent() {
        // A bottom of "20" must become ALIGN_PARENT_BOTTOM with a 20 px bottom margin; the second
        // banner, with top "30", lands in overlay 1 with ALIGN_PARENT_TOP and a 30 px top margin.
        launch().ShowBannerAd("banner_bottom", "csj", "{\"width\":\"600\",\"height\":\"100\",\"bottom\":\"20\"}", ids("887300201", ""));
        FrameLayout banner = lastAdFrame();
        assertTrue(banner.getTag() instanceof TTNativeExpressAd);
        assertEquals("Pangle ad 887300201", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(RelativeLayout.TRUE, frameParams(0).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(20, frameParams(0).bottomMargin);

        activity.ShowBannerAd("banner_top", "csj", "{\"top\":\"30\"}", ids("887300202", ""));
        assertEquals(RelativeLayout.TRUE, frameParams(1).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(30, frameParams(1).topMargin);
    }

    @Test
    public void ksNativeAdFillsTheLayoutOfItsMaterial() {
        launch();
        // Each pair maps a material type to the view id its layout must contain.
        int[][] cases = {{KsNativeAd.MATERIAL_TYPE_GROUP_IMG, R.id.ad_image_right}, {KsNativeAd.MATERIAL_TYPE_SINGLE_IMG, R.id.ad_image},
                {KsNativeAd.MATERIAL_TYPE_VIDEO, R.id.video_container}};
        for (int[] c : cases) {
            // A static setting reset to single image in GameTest.stopServer; it decides the
            // material type the next KS native ad reports.
            KsNativeAd.materialType = c[0];
            activity.ShowNativeAd("inter" + c[0], "ks", CONTENT, "0", ids("", "5100000301"));
            assertTrue(lastAdFrame().findViewById(c[1]) != null);
            assertEquals("Kuaishou ad 5100000301", ((TextView) lastAdFrame().findViewById(R.id.ad_desc)).getText().toString());
            assertEquals(View.VISIBLE, lastAdFrame().findViewById(R.id.ad_download_container).getVisibility());
        }
        // The last loop round was the video case, so its video container must hold exactly one
        // child.
        assertEquals(1, ((ViewGroup) lastAdFrame().findViewById(R.id.video_container)).getChildCount());

        // An H5 interaction must show the H5 container and hide the download one.
        KsNativeAd.interactionType = KsNativeAd.INTERACTION_TYPE_H5;
        activity.ShowNativeAd("h5", "ks", CONTENT, "0", ids("", "5100000301"));
        assertEquals(View.VISIBLE, lastAdFrame().findViewById(R.id.ad_h5_container).getVisibility());
        assertEquals(View.GONE, lastAdFrame().findViewById(R.id.ad_download_container).getVisibility());

        // A material type not covered by any case leaves the frame empty.
        KsNativeAd.materialType = 9;
        activity.ShowNativeAd("unknown", "ks", CONTENT, "0", ids("", "5100000301"));
        assertEquals(0, lastAdFrame().getChildCount());
    }

    @Test
    public void nativeAdWithTimerClosesItself() {
        // The fourth argument "0" turns the timer off, so the ad is still there after
        // AUTO_CLOSE_MILLIS; "1" below turns it on.
        launch().ShowNativeAd("stay", "csj", CONTENT, "0", ids("887300301", ""));
        // Advances the main looper clock by exactly AUTO_CLOSE_MILLIS, enough to run a close
        // posted at uptime plus that delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TogetherAdPreMovie.AUTO_CLOSE_MILLIS));
        assertEquals(1, lastAdFrame().getChildCount());

        activity.ShowNativeAd("timed", "csj", CONTENT, "1", ids("887300302", ""));
        assertEquals(1, lastAdFrame().getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(TogetherAdPreMovie.AUTO_CLOSE_MILLIS));
        assertEquals(0, lastAdFrame().getChildCount());
        // Both ads end up destroyed, in the order they were shown.
        assertEquals(Arrays.asList("destroy 887300301", "destroy 887300302"), logs("TTNativeExpressAd"));
    }

    @Test
    public void closingTheNewestNativeAdReleasesItAndBringsThePreviousBack() {
        launch().ShowNativeAd("inter1", "ks", CONTENT, "0", ids("", "5100000301"));
        activity.ShowNativeAd("inter2", "csj", CONTENT, "0", ids("887300302", ""));
        assertEquals("Pangle ad 887300302", ((TextView) ((ViewGroup) lastAdFrame().getChildAt(0)).getChildAt(0)).getText().toString());

        // Closing inter2 must destroy only its CSJ ad and drop its overlay, leaving the KS ad from
        // inter1 as the newest frame.
        activity.CloseNativeAd("inter2");
        assertEquals(Collections.singletonList("destroy 887300302"), logs("TTNativeExpressAd"));
        assertEquals(1, unityView().getChildCount());
        assertEquals("Kuaishou ad 5100000301", ((TextView) lastAdFrame().findViewById(R.id.ad_desc)).getText().toString());
    }

    @Test
    public void aNativeAdShownAgainAtItsLocationReplacesTheOldOne() {
        // Showing again under the same name "inter1" destroys the old ad and keeps a single child
        // in overlay 0.
        launch().ShowNativeAd("inter1", "csj", CONTENT, "0", ids("887300301", ""));
        activity.ShowNativeAd("inter1", "csj", CONTENT, "0", ids("887300302", ""));
        assertEquals(Collections.singletonList("destroy 887300301"), logs("TTNativeExpressAd"));
        assertEquals(1, ((ViewGroup) unityView().getChildAt(0)).getChildCount());

        activity.ShowNativeAd("inter2", "csj", CONTENT, "0", ids("887300303", ""));
        activity.CloseNativeAd("inter2");
        assertEquals(Arrays.asList("destroy 887300301", "destroy 887300302", "destroy 887300303"), logs("TTNativeExpressAd"));
        assertEquals("Pangle ad 887300302", ((TextView) ((ViewGroup) lastAdFrame().getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
