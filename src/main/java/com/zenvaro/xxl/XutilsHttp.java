/*
 * A single shared helper that sends an async GET through xUtils, adding each map entry as a query
 * parameter, and reports the body or the error message to an XCallBack.
 */
package com.zenvaro.xxl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class XutilsHttp {
    private volatile static XutilsHttp instance;

    public static XutilsHttp getInstance() {
        // Double-checked locking on the volatile field creates only one instance, even when
        // several threads arrive here first.
        if (instance == null) {
            synchronized (XutilsHttp.class) {
                if (instance == null) {
                    instance = new XutilsHttp();
                }
            }
        }
        return instance;
    }

    //异步get请求, 结果在主线程回调
    public void get(String url, Map<String, String> params, final XCallBack callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ex.getMessage() can be null, so onFail may receive null.
                callback.onFail(ex.getMessage());
            }

            // A cancelled request reaches neither callback method.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public interface XCallBack {
        void onResponse(String result);

        void onFail(String message);
    }
}
