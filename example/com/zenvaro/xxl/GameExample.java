/*
 * Drives the app's main activity the way a game engine would: starts a local config server, gives
 * the device its ids, launches the activity through Robolectric, then reads the calls file and
 * invokes activity methods by reflection, one line at a time. After the launch and after each
 * line, settle() runs the main looper while background work answers. report() then prints only
 * what changed since the previous report: new lines under the two watched log tags, window flags,
 * the views over the game view, the newest dialog and toast. The fields below carry that state
 * from one report to the next.
 */
package com.zenvaro.xxl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import appserver.ConfigServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: launches MyUnityActivity as Android would, then calls the activity's methods by name, one line of the
 * calls file (-Dcalls=...) each, as Unity's AndroidJavaObject.Call does, and prints what the game and the player get.
 * Lines: "Method arg1 arg2 ..." (whitespace between arguments, "" for an empty one), or "wait MILLIS" to let time pass.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    private MyUnityActivity activity;
    /**
     * Counts the log items of each tag already printed; report() prints from the counter to the
     * end of the list and leaves the counter at the list size, so each item appears once.
     */
    private int unityLogs;
    private int permissionLogs;
    private int windowFlags;
    private String lastScreen = "";
    /**
     * Dialogs are compared by identity and toasts by text, so a new toast with the same text as
     * the last one isn't printed again.
     */
    private Dialog lastDialog;
    private CharSequence lastToast;

    @Test
    public void play() throws Exception {
        Properties settings = new Properties();
        // The properties file is read relative to the working directory, and whatever the config
        // server's start() returns becomes UpgradeUtil.path for the app to read.
        settings.load(new FileReader("example/config-server.properties"));
        ConfigServer server = new ConfigServer(settings);
        UpgradeUtil.path = server.start();
        System.out.println("config server: " + UpgradeUtil.path);

        // the device: its ids, and Android's answer to an intent that no app takes
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setImei(0, "860000000000001");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MyUnityActivity> controller = Robolectric.buildActivity(MyUnityActivity.class, launch).setup();
        activity = controller.get();
        System.out.println("> launch");
        settle(1500);
        report();

        // Only a '#' in the first column makes a comment line, because startsWith looks at the
        // untrimmed line; an indented '#' line is run as a call.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            String name = words.remove(0);
            if (name.equals("wait")) {
                // idleFor advances the main looper's clock by MILLIS and runs whatever falls due,
                // so delayed posts fire without real waiting; a wait line with no number fails on
                // words.get(0).
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words.get(0))));
            } else {
                call(name, words);
            }
            settle(500);
            report();
        }
        controller.pause().stop().destroy();
        System.out.println("> game closed");
        server.stop();
    }

    /**
     * Finds the first public method of MyUnityActivity, inherited ones included, whose name and
     * parameter count match the line, converts each word to its parameter type and invokes it on
     * the activity. Overloads with the same count are told apart only by the order getMethods
     * returns them in, which is unspecified.
     */
    private void call(String name, List<String> words) throws Exception {
        for (Method method : MyUnityActivity.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != words.size()) {
                continue;
            }
            Object[] args = new Object[words.size()];
            for (int i = 0; i < args.length; i++) {
                // A word made of two double quotes stands for an empty string, since whitespace
                // splitting can never give an empty word.
                String word = words.get(i).equals("\"\"") ? "" : words.get(i);
                Class<?> type = method.getParameterTypes()[i];
                // Parameter types decide conversion: boolean and int are parsed, a Context gets
                // the activity whatever the word says, String[] and int[] come from comma lists
                // ("a,b" gives [a, b], "0,-1" gives [0, -1]), and anything else gets the word
                // itself.
                args[i] = type == boolean.class ? Boolean.parseBoolean(word)
                        : type == int.class ? Integer.parseInt(word)
                        : type == Context.class ? activity
                        : type == String[].class ? word.split(",")
                        : type == int[].class ? Arrays.stream(word.split(",")).mapToInt(Integer::parseInt).toArray()
                        : word;
            }
            // Before the activity's own handler runs, each permission whose result is 0 is granted
            // in Robolectric, so later permission checks agree with the answer; for example the
            // words 1 p1,p2 0,-1 grant only p1.
            if (name.equals("onRequestPermissionsResult")) {
                // Android's part: the player answered the permission dialog
                for (int i = 0; i < ((String[]) args[1]).length; i++) {
                    if (((int[]) args[2])[i] == 0) {
                        shadowOf(activity.getApplication()).grantPermissions(((String[]) args[1])[i]);
                    }
                }
            }
            Object result = method.invoke(activity, args);
            if (method.getReturnType() != void.class) {
                System.out.println("  returns " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
            }
            return;
        }
        throw new NoSuchMethodException(name + " with " + words.size() + " arguments");
    }

    // lets the app's background requests answer and its posted work run
    private void settle(long millis) throws InterruptedException {
        // Runs the main looper once per 50 ms of real time, so 1500 gives 30 rounds and 500 gives
        // 10, plus the closing idle.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; unityLogs < logs.size(); unityLogs++) {
            System.out.println("  game receives: " + logs.get(unityLogs).msg);
        }
        List<ShadowLog.LogItem> permissions = ShadowLog.getLogsForTag("PermissionsManager");
        for (; permissionLogs < permissions.size(); permissionLogs++) {
            System.out.println("  permission: " + permissions.get(permissionLogs).msg);
        }
        if (activity.getWindow().getAttributes().flags != windowFlags) {
            windowFlags = activity.getWindow().getAttributes().flags;
            System.out.println("  window flags: 0x" + Integer.toHexString(windowFlags));
        }
        ViewGroup unityView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly the size the activity reports gives
        // every view current positions and sizes before they are printed.
        root.measure(View.MeasureSpec.makeMeasureSpec(activity.GetWindowWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(activity.GetWindowHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, activity.GetWindowWidth(), activity.GetWindowHeight());
        StringBuilder screen = new StringBuilder();
        describe(unityView, "  ", screen);
        if (!screen.toString().equals(lastScreen)) {
            System.out.print("  over the Unity view:\n" + (screen.length() == 0 ? "    nothing\n" : screen));
            lastScreen = screen.toString();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is looked at, and only while it is showing, so one that opened
        // and closed between reports is never printed.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            describe((ViewGroup) dialog.getWindow().getDecorView(), "  ", text);
            System.out.print("  dialog:\n" + text);
            lastDialog = dialog;
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
            lastToast = toast;
        }
    }

    /**
     * Appends one line per visible child, depth first, each nested level two spaces deeper than
     * its parent; invisible or gone views are skipped with their whole subtree. Each line holds
     * the class name, the id's entry name if any, the position in window coordinates, the size
     * and, for text views, the quoted text.
     */
    private void describe(ViewGroup group, String indent, StringBuilder out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            out.append(indent).append("  ").append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            }
            out.append(" at ").append(at[0]).append(",").append(at[1])
                    .append(" size ").append(view.getWidth()).append("x").append(view.getHeight());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append("\"");
            }
            out.append("\n");
            if (view instanceof ViewGroup) {
                describe((ViewGroup) view, indent + "  ", out);
            }
        }
    }
}
