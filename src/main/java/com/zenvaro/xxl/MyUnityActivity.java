/*
 * Hosts the Unity player and exposes public methods for ads, local cache, device identifiers,
 * analytics events, screen size and app metadata. Ad calls read config strings from static
 * AdConfig fields, so setADConfig has to run before any ad is shown for those configs to apply. Ad
 * configs are resolved through the NativeAdManager singleton, which onCreate initialises with this
 * activity and the player. Reward and fullscreen results go back to the game as JSON through
 * UnityPlayer.UnitySendMessage to the "Global" object. The static flags IsForceGround, IsStarted
 * and Param are shared with other classes without needing a reference to the activity.
 */
package com.zenvaro.xxl;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.qq.e.comm.util.StringUtil;
import com.elritia.ad.helper.fullscreenVideo.TogetherAdFullscreenVideo;
import com.elritia.ad.helper.rewardvideo.TogetherAdRewardVideo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zenvaro.xxl.permission.PermissionsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyUnityActivity extends UnityPlayerActivity {
    /**
     * True only between onResume and onPause; static so other classes can check whether the game
     * is in the foreground.
     */
    public static boolean IsForceGround = false;
    /**
     * Set once onCreate gets past the duplicate-launch check and never cleared in this class.
     */
    public static boolean IsStarted = false;

    //region 广告相关
    private boolean isReady = false;
    public void Ready(){
        isReady = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    //获取设备唯一Id
    public String getDeviceId_2(){
        // Any exception from the anti-fraud SDK is turned into an empty string, so callers receive
        // "" instead of an exception.
        try {
            return SmAntiFraud.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不是任务根且是从launcher启动时 直接返回
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) { // 从launcher进入的activity会有这个
                    // Finishing this extra instance brings the existing task forward, and
                    // returning skips the player start and ad setup below so they do not run a
                    // second time.
                    finish();
                    return;
                }
            }
        }

        // mUnityPlayer is inherited from UnityPlayerActivity; it is started before the running
        // player is handed to the ad manager.
        mUnityPlayer.start();

        //游戏第一次开始
        IsStarted = true;

        UpgradeUtil.checkAppUpgrade(this, false);
        // Gives the shared NativeAdManager singleton this activity and the player; the banner,
        // native ad and config lookups below all use that same instance.
        NativeAdManager.getNativeAdManager().Init(this,mUnityPlayer);


        // Has an effect only on API levels 12 to 18; see hideBottomUIMenu.
        hideBottomUIMenu();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared after super.onPause so the flag turns false as soon as the activity leaves the
        // foreground.
        IsForceGround = false;

        //统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onResume(this);
        IsForceGround = true;
        // Param is static and may be null, and then the loop is skipped. Entries are joined as
        // key=value pairs separated by "&", for example {a=1, b=2} gives "a=1&b=2" in HashMap
        // iteration order. Each value's toString is called, so values must be non-null.
        HashMap<String, Object> param = Param;
        if (param != null) {
            String str = "";
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue().toString();
                if (str.length() > 0) {
                    str += "&" + k + "=" + v;
                } else {
                    str = k + "=" + v;
                }
            }
        }
    }

    /**
     * Static and not assigned anywhere in this class; onResume reads it.
     */
    public static HashMap<String,Object> Param;


    //广告配置设置
    public void setADConfig(String splashAdConfig, String interAdConfig,String preMoiveAdConfig, String listAdConfig,String webViewAdConfig,String rewardVideoAdConfig,String fullscreenVideoAdConfig) {
        // Copies the seven strings into static AdConfig fields. The assignment order differs from
        // the parameter order, but each field gets the parameter of the same name. CacheRewardAd,
        // ShowRewardAd and ShowFullscreenAd read these fields later.
        try {
            AdConfig.fullscreenVideoAdConfig = fullscreenVideoAdConfig;
            AdConfig.interAdConfig = interAdConfig;
            AdConfig.listAdConfig = listAdConfig;
            AdConfig.preMoiveAdConfig = preMoiveAdConfig;
            AdConfig.rewardVideoAdConfig = rewardVideoAdConfig;
            AdConfig.splashAdConfig = splashAdConfig;
            AdConfig.webViewAdConfig = webViewAdConfig;

        }catch (Exception e){
        }
    }
    //endregion

    //判断是否安装了微信
    public boolean isWeixinAvilible() {
        PackageManager pm = getPackageManager();
        // Scans every installed package the app can see and returns true on the first exact
        // package-name match.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }

            }
        }

        return false;
    }



    //隐藏导航栏
    protected void hideBottomUIMenu()
    {
        // The bounds are strict, so only API 12 through 18 qualify, and View.GONE is passed as the
        // visibility flag value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        }
    }

    //设置状态栏亮色模式
    public void SetStatusBarLight(final boolean light) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the window and status bar appearance can only be
                // changed there.
                StatusBarUtils.setTranslucent(MyUnityActivity.this,false,light);
            }
        });
    }
    //存储客户端缓存数据
    public void SetCacheData(String key, String value) {
        // commit writes synchronously before returning; the file name "cachedata" must match the
        // one GetCacheData reads.
        getSharedPreferences("cachedata", Activity.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    //读取客户端缓存数据
    public String GetCacheData(String key) {
        // A missing key returns the empty string rather than null.
        return getSharedPreferences("cachedata", Activity.MODE_PRIVATE).getString(key, "");

    }

    /**
     * 预加载视频广告
     *
     */
    public void CacheRewardAd(final String adCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Resolves the reward config from AdConfig.rewardVideoAdConfig using the key
                // "ad_reward_vodeo" (spelled exactly as the other reward calls use it) and the
                // adCode passed in.
                String adConfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.rewardVideoAdConfig,"ad_reward_vodeo", adCode);
                TogetherAdRewardVideo.INSTANCE.cacheKSRewardAd(MyUnityActivity.this,adConfig, "ad_reward_vodeo");
            }
        });
    }

    public void ShowRewardAd(String adCode) {
        // Unlike CacheRewardAd, this runs on whatever thread the caller is on; only the result
        // callback is posted to the UI thread.
        String adConfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.rewardVideoAdConfig,"ad_reward_vodeo", adCode);
        TogetherAdRewardVideo.INSTANCE.showRewardAd(this,adConfig,"ad_reward_vodeo",new TogetherAdRewardVideo.AdListenerRewardVideo() {
            @Override
            public void onAdClick(String channel) {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdFailed(String failedMsg) {
                // Passes result true with an empty channel, so a failure also reaches the game as
                // ShowAdSuccess. The game can only tell it apart by the empty channel and the
                // failure text in "message".
                sendRewardAdCallback(true, "", failedMsg);
            }

            @Override
            public void onAdPrepared(String channel) {

            }

            @Override
            public void onAdShow(String channel) {

            }

            @Override
            public void onStartRequest(String channel) {

            }

            @Override
            public void onAdComplete(String channel) {
                // Completion sends the real channel and a fixed completion message.
                sendRewardAdCallback(true, channel, "播放完成");
            }

        });

    }

    /**
     * 显示全屏视频广告
     *
     */
    public void ShowFullscreenAd(String adCode) {
        // Logged at error level so it shows up under the default logcat filter.
        Log.e("UnityActivityBase","start show ad");
        String adConfig = NativeAdManager.getNativeAdManager().getAdConfig(AdConfig.fullscreenVideoAdConfig,"ad_fullscreen_vodeo", adCode);
        TogetherAdFullscreenVideo.INSTANCE.showFullscreenAd(this,adConfig,"ad_fullscreen_vodeo",new TogetherAdFullscreenVideo.AdListenerFullscreenVideo() {
            @Override
            public void onAdClick(String channel) {

            }

            @Override
            public void onAdDismissed() {
                // Dismissal is reported too, so the game receives a fullscreen callback when the
                // user closes the ad, as well as on completion or failure.
                sendFullscreenAdCallback(true,"","关闭了");
            }

            @Override
            public void onAdFailed(String failedMsg) {
                sendFullscreenAdCallback(true,"",failedMsg);
            }

            @Override
            public void onAdPrepared(String channel) {

            }

            @Override
            public void onAdShow(String channel) {

            }

            @Override
            public void onStartRequest(String channel) {

            }

            @Override
            public void onAdComplete(String channel) {

                sendFullscreenAdCallback(true,channel,"播放完成");
            }

        });

    }
    /**
     * 显示Banner
     * @param id
     * @param channel
     * @param content
     * @param code
     */
    public void ShowBannerAd(String id,String channel,String content,String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null channel is passed as "", otherwise it is wrapped, for example
                // channel "x" becomes "ad_x_banner".
                NativeAdManager.getNativeAdManager().ShowBannerAd(id, StringUtil.isEmpty(channel) ? "" : "ad_"+channel+"_banner" ,content,code);
            }
        });
    }

    public void InitADCode(String code){
        if (code .equals("")){}
        else {

        }

    }


    public void ShowNativeAd(String id,String channel,String content,String usetimestr,String code) {
        // Only the exact string "1" enables the timer; null, "", "0" or any other value leave it
        // false.
        Boolean usetimer = false;
        if(!StringUtil.isEmpty(usetimestr)){
            usetimer = "1".equals(usetimestr);
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        Boolean finalUsetimer = usetimer;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same wrapping as banners but with a different pattern: channel "x" becomes
                // "ad_flow_x_live".
                NativeAdManager.getNativeAdManager().ShowNative(id, StringUtil.isEmpty(channel) ? "" : "ad_flow_"+channel+"_live",content, finalUsetimer,code);
            }
        });
    }

    public void CloseNativeAd(String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the native ad registered under the same id that ShowNativeAd received.
                NativeAdManager.getNativeAdManager().CloseNativeAd(id);
            }
        });
    }




    public void RegisterPushChannel(String id) {

    }

    /**
     * 发送广告结果通知消息
     * **/
    private void sendRewardAdCallback(final boolean result,final String channel,final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For channel "" and message "m" the payload is {"channel":"","message":"m"}; key
                // order follows HashMap iteration.
                Map<String, String> map = new HashMap<String, String>();
                map.put("channel", channel);
                map.put("message", message);

                String json = new Gson().toJson(map);
                if (result) {
                    // Sent to the GameObject "Global", whose method receives the JSON string as
                    // its single argument.
                    UnityPlayer.UnitySendMessage("Global", "ShowAdSuccess", json);
                } else {
                    UnityPlayer.UnitySendMessage("Global", "ShowAdFail", json);
                }
            }
        });
    }
    /**
     * 发送全屏广告结果通知消息
     * **/
    private void sendFullscreenAdCallback(final boolean result,final String channel,final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("channel", channel);
                map.put("message", message);

                String json = new Gson().toJson(map);
                if (result) {
                    // Same payload shape as reward callbacks but routed to separate fullscreen
                    // methods on "Global".
                    UnityPlayer.UnitySendMessage("Global", "ShowFullscreenAdSuccess", json);
                } else {
                    UnityPlayer.UnitySendMessage("Global", "ShowFullscreenAdFail", json);
                }
            }
        });
    }

    public void OpenSchema(String schema){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Any URI string is accepted; if no installed app handles it, startActivity throws and the
        // catch below shows a long toast.
        intent.setData(Uri.parse(schema));
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "打开QQ失败， 查看是否安装了QQ， 或稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    public void ReportEvent(String eventId,String value){
        try {
            // value must be a JSON object. With a plain Object value type, Gson maps JSON numbers
            // to Double, so {"n":1} reaches analytics as 1.0. Parse errors are printed and no
            // event is sent.
            Map<String, Object> jsonMap = new Gson().fromJson(value, new TypeToken<HashMap<String, Object>>(){}.getType());
            MobclickAgent.onEventObject(this, eventId, jsonMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String GetChannel(){
        // Default returned when the meta-data bundle is absent, the key "GAME_CHANNEL" is missing,
        // or the package lookup fails.
        String channelNo = "gw";
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) channelNo = info.metaData.getString("GAME_CHANNEL", channelNo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return  channelNo;
    }
    public int GetWindowWidth(){
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        // Width and height are read with separate calls, each filling a fresh DisplayMetrics.
        wm.getDefaultDisplay().getMetrics(metrics) ;
        return metrics.widthPixels;
    }

    public int GetWindowHeight(){
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public String[] getTestDeviceInfo(Context context){
        // Two slots, device id then MAC. If context is null both stay null; if an exception occurs
        // partway, the slots filled so far are kept.
        String[] deviceInfo = new String[2];
        if(context != null){
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);

                // 获取系统剪贴板
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Builds the text by concatenation rather than Gson, for example {"device_id":
                // "d", "mac": "m"}, and places it on the clipboard through this activity's
                // clipboard service.
                String txt = "{\"device_id\": \"" + deviceInfo[0] + "\", \"mac\": \"" + deviceInfo[1] + "\"}";
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", txt);
                // 将ClipData内容放到系统剪贴板里。
                clipboard.setPrimaryClip(mClipData);
            }catch (Exception e){

            }
        }
        return deviceInfo;
    }


    public String GetIMEIAndroidId(){
        String dstr ="";
        try {
            String ANDROID_ID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("ANDROID_IDANDROID_ID",String.valueOf(ANDROID_ID));
            // Settings can return null, so it is normalised to "" to keep the output string free
            // of "null".
            if(ANDROID_ID==null){
                ANDROID_ID = "";
            }
            // Without READ_PHONE_STATE the result has an empty first part, for example ",abc".
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String gsmDeviceIdMulti = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // On API 26 and above each SIM slot is tried in order and the first non-empty
                    // IMEI wins; if none is found the last value is kept, and a null is handled
                    // below.
                    for (int slotIndex = 0; slotIndex < tm.getPhoneCount(); slotIndex++) {
                        gsmDeviceIdMulti =tm.getImei(slotIndex);
                        if(gsmDeviceIdMulti!=null && !gsmDeviceIdMulti.isEmpty()){
                            break;
                        }
                    }
                    Log.e("ANDROID_IDANDROID_ID",String.valueOf(gsmDeviceIdMulti));
                }else{
                    // Below API 26 the single legacy device id call is used instead.
                    gsmDeviceIdMulti = tm.getDeviceId();
                }

                if(gsmDeviceIdMulti==null){
                    gsmDeviceIdMulti = "";
                }

                Log.e("ANDROID_IDANDROID_ID",gsmDeviceIdMulti);
                // Format is "imei,androidId", for example "123,abc"; any exception in this block
                // returns "" instead.
                dstr = gsmDeviceIdMulti+","+ANDROID_ID;
            } else{
                Log.e("ANDROID_IDANDROID_ID1",","+ANDROID_ID);
                dstr = ","+ANDROID_ID;
            }
        }catch (Exception e){
            dstr = "";
            Log.e("ANDROID_IDANDROID_ID1",String.valueOf(e.getMessage()));
        }
        return dstr;
    }

    public String GetAppVersionName(){
        PackageInfo pi =  AppMetaDataUtil.getPackageInfo(this);
        // Reads versionName from the PackageInfo supplied by AppMetaDataUtil.
        return  pi.versionName;
    }

    /**
     * 当前是否运行在主进程
     * @return
     */
    private boolean shouldMiInit() {
        // Looks up running processes through the App instance rather than this activity.
        ActivityManager am = ((ActivityManager) App.Instance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Returns true only when a process has this pid and its name equals the package name,
            // which is the default name of the main process.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 转发给PermissionsManager
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so the PermissionsManager singleton can notify whatever is waiting
        // on these permissions.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    //页面返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
