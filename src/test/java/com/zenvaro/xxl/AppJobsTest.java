/*
 * Robolectric tests for MyUnityActivity's startup and non-ad game-facing methods, and for
 * UpgradeUtil's version and ad-config requests to the local ConfigServer set up by GameTest. Each
 * test writes server answers into settings before the request is made. Background HTTP replies are
 * posted to the main looper, so tests either idle it after waiting or use await.
 */
package com.zenvaro.xxl;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppJobsTest extends GameTest {

    /**
     * A second launcher start that is not the task root must finish without starting Unity again,
     * so the UnityPlayer log keeps one entry.
     */
    @Test
    public void launchStartsUnityAndASecondLauncherStartReturnsEarly() {
        launch();
        assertTrue(unityView() instanceof UnityPlayer);
        assertTrue(MyUnityActivity.IsStarted);
        assertEquals(Arrays.asList("started"), logs("UnityPlayer"));

        ActivityController<MyUnityActivity> second = Robolectric.buildActivity(MyUnityActivity.class, activity.getIntent());
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertEquals(1, logs("UnityPlayer").size());
        assertTrue(second.get().isFinishing());
    }

    @Test
    public void upgradeCheckShowsADialogOnlyForAnotherVersion() throws Exception {
        launch();
        // Waits a fixed time because await cannot wait for something that should never appear; the
        // idle then runs any posted reply.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        settings.setProperty("code", "2");
        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("系统提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(dialog.findViewById(R.id.negtive).isShown());
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
    }

    private String[] notice;

    /**
     * Clears notice, makes the request and waits up to 5 s; if the callback never fires, notice
     * stays null and the assertions fail.
     */
    private void getADConfig() throws InterruptedException {
        notice = null;
        UpgradeUtil.getADConfig(false, (success, result) -> notice = new String[]{String.valueOf(success), result});
        await(() -> notice != null);
    }

    @Test
    public void adConfigComesFromTheServerForTheAppsChannel() throws Exception {
        launch();
        for (String field : new String[]{"splashAdConfig", "interAdConfig", "preMoiveAdConfig", "listAdConfig", "webViewAdConfig", "rewardVideoAdConfig", "fullscreenVideoAdConfig"}) {
            settings.setProperty("gw." + field, field + ":ks:2");
        }
        settings.setProperty("gw.splashAdKey", "887300001");
        getADConfig();
        assertEquals("[true, 887300001]", Arrays.toString(notice));
        assertEquals("rewardVideoAdConfig:ks:2", AdConfig.rewardVideoAdConfig);
        assertEquals("fullscreenVideoAdConfig:ks:2", AdConfig.fullscreenVideoAdConfig);
        assertEquals("splashAdConfig:ks:2", AdConfig.splashAdConfig);

        // status false: the defaults stay and the failure is noticed
        AdConfig.rewardVideoAdConfig = "csj:1";
        // With status false, the notice is [false, ] and the value set just above is kept.
        settings.setProperty("gw.status", "false");
        getADConfig();
        assertEquals("[false, ]", Arrays.toString(notice));
        assertEquals("csj:1", AdConfig.rewardVideoAdConfig);

        // a field missing from the data
        settings.setProperty("gw.status", "true");
        // Even with status true, leaving out splashAdKey makes the request fail.
        settings.remove("gw.splashAdKey");
        getADConfig();
        assertEquals("[false, ]", Arrays.toString(notice));
    }

    @Test
    public void adConfigFailsOnAnEmptyBodyOrNoServer() throws Exception {
        launch();
        getADConfig();
        assertEquals("[false, ]", Arrays.toString(notice));
        server.stop();
        getADConfig();
        assertEquals("[false, ]", Arrays.toString(notice));
    }

    @Test
    public void adConfigFromTheGame() {
        // Arguments map in order to splash, inter, preMovie, list, webView, reward and fullscreen.
        launch().setADConfig("a", "b", "c", "d", "e", "f", "g");
        assertEquals("a b c d e f g", String.join(" ", AdConfig.splashAdConfig, AdConfig.interAdConfig, AdConfig.preMoiveAdConfig,
                AdConfig.listAdConfig, AdConfig.webViewAdConfig, AdConfig.rewardVideoAdConfig, AdConfig.fullscreenVideoAdConfig));
    }

    @Test
    public void analyticsFollowTheActivityAndEventsSurviveBadJson() {
        launch();
        assertTrue(MyUnityActivity.IsForceGround);
        activity.ReportEvent("level_up", "{\"level\":12}");
        activity.ReportEvent("level_up", "not json");
        controller.pause();
        assertFalse(MyUnityActivity.IsForceGround);
    }

    @Test
    public void deviceIds() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneCount(2);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(1, "860000000000001");
        launch();
        assertEquals(",a1b2c3", activity.GetIMEIAndroidId());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000001,a1b2c3", activity.GetIMEIAndroidId());

        assertFalse(activity.getDeviceId_2().isEmpty());
        // The second id must be stable across calls.
        assertEquals(activity.getDeviceId_2(), activity.getDeviceId_2());

        // Besides returning the info, the call puts a JSON object with device_id and mac on the
        // clipboard.
        String[] info = activity.getTestDeviceInfo(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("{\"device_id\": \"" + info[0] + "\", \"mac\": \"" + info[1] + "\"}", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void appFacts() {
        launch();
        assertEquals("gw", activity.GetChannel());
        assertEquals("1.0.0", activity.GetAppVersionName());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, activity.GetWindowWidth());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.GetWindowHeight());
        // False until a package with the name below is installed.
        assertFalse(activity.isWeixinAvilible());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        assertTrue(activity.isWeixinAvilible());
    }

    @Test
    public void statusBarTurnsTranslucent() {
        launch().SetStatusBarLight(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }

    @Test
    public void cacheDataIsKept() {
        launch();
        // A key never set reads as an empty string.
        assertEquals("", activity.GetCacheData("level"));
        activity.SetCacheData("level", "12");
        assertEquals("12", activity.GetCacheData("level"));
    }

    @Test
    public void openSchemaStartsTheAppOrToasts() {
        // With any started activity accepted, the schema URI is launched and no toast appears.
        launch().OpenSchema("mqqapi://card/show_pslcard?uin=10000");
        assertEquals(Uri.parse("mqqapi://card/show_pslcard?uin=10000"), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Makes Robolectric refuse intents that no activity resolves, so the same call must fail
        // and show a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.OpenSchema("mqqapi://card/show_pslcard?uin=10000");
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultsReachThePermissionsManager() {
        // Each permission is forwarded with its own result, logged in request order as granted or
        // denied.
        launch().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE + " granted", Manifest.permission.CAMERA + " denied"), logs("PermissionsManager"));
    }
}
