/*
 * Base class for Robolectric tests. It snapshots AdConfig's public static fields once when the
 * class loads. Before each test it sets code "1", starts a ConfigServer, points UpgradeUtil.path
 * at it and clears NativeAdManager.sManager. After each test it stops the server, restores the
 * AdConfig snapshot and resets the static KS and reward switches. launch() builds MyUnityActivity
 * from a launcher intent; the helpers read log tags and the Unity view.
 */
package com.zenvaro.xxl;

import android.content.Intent;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import appserver.ConfigServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Launches MyUnityActivity as Android does, with the config server stand-in behind UpgradeUtil.path. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Filled once, before any test changes AdConfig, so stopServer always restores the starting
     * values.
     */
    private static final Map<Field, Object> AD_CONFIG = new HashMap<>();
    protected final Properties settings = new Properties();
    protected ConfigServer server;
    protected ActivityController<MyUnityActivity> controller;
    protected MyUnityActivity activity;

    static {
        for (Field field : AdConfig.class.getFields()) {
            try {
                // field.get(null) reads a static field, which covers every public field on
                // AdConfig.
                AD_CONFIG.put(field, field.get(null));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        settings.setProperty("code", "1");
        server = new ConfigServer(settings);
        UpgradeUtil.path = server.start();
        // Cleared by reflection so that a manager set up in an earlier test is not carried into
        // this one.
        Field manager = NativeAdManager.class.getDeclaredField("sManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        for (Map.Entry<Field, Object> entry : AD_CONFIG.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        KsNativeAd.materialType = KsNativeAd.MATERIAL_TYPE_SINGLE_IMG;
        KsNativeAd.interactionType = KsNativeAd.INTERACTION_TYPE_DOWNLOAD;
        TTRewardVideoAd.closedEarly = false;
    }

    protected MyUnityActivity launch() {
        // A MAIN/LAUNCHER intent matches a real launch; setup() drives the activity through
        // create, start and resume.
        controller = Robolectric.buildActivity(MyUnityActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity = controller.setup().get();
        return activity;
    }

    /** Runs the main looper until the condition holds or 5 s pass (background HTTP answers on it). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms (5 s). On timeout it returns quietly and the caller's
        // assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected ViewGroup unityView() {
        // The Unity view is the first child of the content frame; the ad overlays are its
        // children.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
