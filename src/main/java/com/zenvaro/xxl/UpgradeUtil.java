/*
 * Two HTTP calls. getADConfig fetches channel-specific ad configuration, writes it into the static
 * AdConfig fields (read later by NativeAdManager.getAdConfig) and reports the splash key through
 * the callback. checkAppUpgrade compares the server's version code with the installed one and
 * shows a dialog when they differ.
 */
package com.zenvaro.xxl;

import android.app.Activity;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpgradeUtil {
    /**
     * Base for every request URL in this class.
     */
    public static String path = "http://203.0.113.10:9002/api";

    public static void getADConfig(final boolean isOuterAudit, final xUtilsCallback callback) {
        String url = path+"/GetConfig";
        RequestParams params = new RequestParams(url);
        // The channel comes from the app manifest meta-data.
        params.addQueryStringParameter("channel", AppMetaDataUtil.getAppMetaData(App.Instance(),"GAME_CHANNEL"));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body reports false and keeps the existing AdConfig values.
                if(result == null||result.trim().length()==0){  //如果返回为空,使用默认就行
                    callback.notice(false,"");
                    return;
                }

                try{
                    JSONObject resultJson = new JSONObject(result);
                    // Expects {"status":bool,"data":...}; data is read with getString and parsed
                    // again as an object.
                    boolean status = resultJson.getBoolean("status");

                    if(!status){
                        callback.notice(false, "");
                        return;
                    }

                    String data = resultJson.getString("data");
                    JSONObject dataJson = new JSONObject(data);
                    // Fields are assigned one at a time, so a missing key throws partway through,
                    // leaving earlier fields updated and reporting false.
                    AdConfig.splashAdConfig = dataJson.getString("splashAdConfig");
                    AdConfig.webViewAdConfig = dataJson.getString("webViewAdConfig");
                    AdConfig.rewardVideoAdConfig = dataJson.getString("rewardVideoAdConfig");
                    AdConfig.preMoiveAdConfig = dataJson.getString("preMoiveAdConfig");
                    AdConfig.listAdConfig = dataJson.getString("listAdConfig");
                    AdConfig.interAdConfig = dataJson.getString("interAdConfig");
                    AdConfig.fullscreenVideoAdConfig = dataJson.getString("fullscreenVideoAdConfig");

                    String splashAdKey = dataJson.getString("splashAdKey");

                    // Only the success path checks callback for null.
                    if(callback!=null){
                        callback.notice(true, splashAdKey);
                    }
                }catch (JSONException e){
                    //解析json出错
                    callback.notice(false, "");
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure reports the same false with an empty key as a bad response.
                callback.notice(false, "");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void checkAppUpgrade(final Activity ctx,final boolean showDialog) {
        //检测app更新
        final PackageInfo packageInfo = AppMetaDataUtil.getPackageInfo(ctx);
        String GAME_CHANNEL = AppMetaDataUtil.getAppMetaData(ctx,"GAME_CHANNEL");
        Map<String, String> params = new HashMap<String, String>();
        // The params map is empty; the only query argument is the s=Android already in the URL.
        XutilsHttp.getInstance().get(path+"/GetAppVersion?s=Android", params, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (result != null && result.trim().length() > 0) {
                    try {
                        JSONObject rootObject = new JSONObject(result);
                        int version = rootObject.getInt("code");

                        // Any difference, newer or older, triggers the dialog.
                        if (packageInfo.versionCode != version) {
                            // The value is discarded, but a missing "message" throws and skips the
                            // dialog through the catch.
                            rootObject.getString("message");

                            final CommonDialog dialog = new CommonDialog(ctx);

                            final String downloadUrl = "https://downloads.example/apps/app_"+GAME_CHANNEL+".apk";

                            // Single-button dialog; both click handlers only dismiss it.
                            dialog.setMessage("这是一个自定义Dialog。")
                                    .setImageResId(R.mipmap.ic_launcher)
                                    .setTitle("系统提示")
                                    .setSingle(true).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }
}
