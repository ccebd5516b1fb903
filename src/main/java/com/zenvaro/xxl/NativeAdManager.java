/*
 * Places ad views into a host FrameLayout, one layer per location string, and hands each new slot
 * to an ad-helper library that loads either a banner or a full-page native ad. The public show
 * calls turn the JSON position text into a ViewPos and then call AddAdView. AddAdView tears down
 * the other non-banner pages, creates or reuses a RelativeLayout layer for the location and
 * returns a fresh FrameLayout slot. The library request then gets a config string rewritten by
 * getAdConfig. The insertion-ordered map acts as a stack: CloseNativeAd drops one location and
 * redraws whichever page was inserted last. "banner_bottom" is special throughout, since it is
 * only hidden and never removed, and its slot is reused; Init must run before any show call.
 */
package com.zenvaro.xxl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.StringUtil;
import com.elritia.ad.TogetherAd;
import com.elritia.ad.helper.banner.TogetherAdBanner2;
import com.elritia.ad.helper.banner.TogetherAdBanner3;
import com.elritia.ad.helper.preMovie.TogetherAdPreMovie;
import com.elritia.ad.helper.preMovie.view.AdViewPreMovieBase;
import com.elritia.ad.other.AdNameType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NativeAdManager {
    /**
     * Volatile so the double-checked locking below never hands out a half-published instance
     * reference.
     */
    private volatile static NativeAdManager sManager;
    private NativeAdManager() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }
    public static NativeAdManager getNativeAdManager() {
        if (sManager == null) {
            synchronized (NativeAdManager.class) {
                if (sManager == null) {
                    sManager = new NativeAdManager();
                    // The banner helper is attached only once, inside the lock, when the instance
                    // is first built.
                    sManager.togetherAdBanner3 = new TogetherAdBanner3();
                }
            }
        }
        return sManager;
    }

    /**
     * Gson fills these strings from the content JSON; top and bottom are parsed as integers in
     * AddAdView, while width and height go to the library as text.
     */
    private class ViewPos {
        public String width;
        public String height;
        public String top;
        public String bottom;
    }

    /**
     * One ad request, kept in AdPage.params so CloseNativeAd can replay it; there is no equals
     * override, so list lookups match by identity.
     */
    private class AdParam {
        public int type; //0是banner,1是插屏
        public String key;
        public String content;
        public String code;
        public boolean flow;
        public ViewPos viewPos;

        public AdParam() {
        }

        public AdParam(int type, String key, String content, String code, boolean flow) {
            Gson gson = new Gson();
            // content must be a JSON object with these keys, because viewPos is dereferenced
            // without a null check both in AddAdView and when requesting ads.
            this.viewPos = gson.fromJson(content, ViewPos.class);
            this.type = type;
            this.key = key;
            this.content = content;
            this.code = code;
            this.flow = flow;
        }

        /**
         * Set after construction by ShowNative from autoClose and passed to the native helper.
         */
        public boolean timer; //是否有定时关闭
    }

    private Activity mContext;
    private FrameLayout parent;
    private Gson gson;
    /**
     * Insertion order matters: CloseNativeAd treats the last key as the page to bring back.
     */
    private Map<String, AdPage> map = new LinkedHashMap<>(); //按位置存放正在显示的广告页
    /**
     * Allows one banner request at a time; only the dismiss and failure callbacks clear it.
     */
    private boolean hasLoadBanner = false;
    private TogetherAdBanner3 togetherAdBanner3;
    private Dialog mAdDialog;

    /**
     * Stores the host activity and container that every later AddAdView call attaches layers to.
     */
    public void Init(Activity context, FrameLayout content) {
        this.parent = content;
        this.mContext = context;
        gson = new Gson();
    }

    //显示banner页
    public void ShowBannerAd(String location, String adKey, String adContent, String adCode) {
        int type = 0;
        // flow is true here, so AddAdView leaves the slot at wrap_content and only the library
        // receives width and height.
        showBannerAdInner(location, new AdParam(type,adKey,adContent,adCode,true));
    }


    private Handler mHandler;
    private void showBannerAdInner(String location, final AdParam param) {
        // The slot is created and the layer made visible before the key and in-flight checks, so
        // it exists even when no request follows.
        FrameLayout frameLayout = AddAdView(location, param);
        if (StringUtil.isEmpty(param.key)) {
            return;
        }
        if (hasLoadBanner) {
            return;
        }

        String config = getAdConfig(AdConfig.webViewAdConfig,param.key,param.code);

        // Set before the request so a second call returns early until a listener callback resets
        // it.
        hasLoadBanner = true;

        ViewPos pos = param.viewPos;

        TogetherAdBanner2.INSTANCE.requestBanner(mContext,config, param.key, frameLayout, new TogetherAdBanner2.AdListenerList() {
            @Override
            public void onStartRequest(String adName) {
            }

            @Override
            public void onAdDismissed() {
                hasLoadBanner = false;
            }

            @Override
            public void onAdPrepared(String adName) {
            }

            @Override
            public void onAdFailed(String adName) {
                hasLoadBanner = false;
            }

            @Override
            public void onAdClick(String adName) {
            }
        },pos.width,pos.height);
    }

    //显示插屏和大图标
    public void ShowNative(String location, String adKey, String adContent, Boolean autoClose, String adCode) {
        // An empty key returns before any view work, unlike the banner path.
        if (StringUtil.isEmpty(adKey)) {
            return;
        }
        int type = 1;
        AdParam param = new AdParam(type,adKey,adContent,adCode,true);
        param.timer = autoClose;
        showNativeInner(location, param);
    }

    private void showNativeInner(String location, final AdParam param){
        FrameLayout frameLayout = AddAdView(location, param);
        final String adKey = param.key;

        // Rewritten from the native config, registering this key's ids as a side effect.
        String config = getAdConfig(AdConfig.preMoiveAdConfig, adKey, param.code);

        ViewPos pos = param.viewPos;

        TogetherAdPreMovie.INSTANCE.showAdPreMovie(mContext,config, adKey, frameLayout, new TogetherAdPreMovie.AdListenerPreMovie() {

            @Override
            public void onStartRequest(String adName) {
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdPrepared(String adName) {
            }

            @Override
            public void onAdFailed(String adName) {
            }

            @Override
            public void onAdClick(String adName) {
            }
        },param.timer, pos.width, pos.height);
    }

    //关闭插屏或者大图标
    public void CloseNativeAd(String location) {
        // Example: with map order [banner_bottom, popA, popB], closing popB releases and removes
        // it; popA is now last, so it is released and its type 1 params are shown again; if
        // banner_bottom were last, nothing would be redrawn.
        if (map.containsKey(location)) {
            releaseAdPage(location);  //释放location位置上的广告

            // The banner entry stays in the map; releaseAdPage has only hidden it.
            if ("banner_bottom".equals(location)) return;

            map.remove(location); //从管理广告的map里面移除

            if (map.keySet().size() > 0) {
                // Picks the most recently inserted remaining location.
                String lastLocation = (String) (map.keySet().toArray()[map.keySet().size() - 1]);
                AdPage adPage = map.get(lastLocation);
                if ("banner_bottom".equals(lastLocation)) return;

                releaseAdPage(lastLocation); //释放lastLocation位置的广告,再重新加载显示

                for (AdParam param : adPage.params) {
                    switch (param.type) {
                        case 0:

                            break;
                        case 1:
                            // showNativeInner goes through AddAdView, which finds this location in
                            // the map and re-adds its layer on top.
                            showNativeInner(lastLocation,param);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * Hides the banner layer but keeps it. Any other layer has the ad objects in its FrameLayout
     * children destroyed, is detached from its parent and emptied; the page itself stays in the
     * map.
     */
    private void releaseAdPage(String location) {
        if (map.containsKey(location)) {
            AdPage adPage = map.get(location);
            RelativeLayout relativeLayout = adPage.container;
            if ("banner_bottom".equals(location)) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                if (relativeLayout.getParent() != null) {
                    for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                        View view = relativeLayout.getChildAt(j);
                        if (view instanceof FrameLayout) {
                            releaseAd((FrameLayout) view);
                        }
                    }
                    ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
                }
                // Runs even when the layer was already detached, so no stale slots are left
                // behind.
                relativeLayout.removeAllViews();
            }
        }
    }

    /**
     * An ad object may be held either as the slot's own tag or in child views; each tag is cleared
     * after destroy so a second release finds nothing to destroy.
     */
    private void releaseAd(FrameLayout frameLayout) {
        if (frameLayout.getTag() != null && (frameLayout.getTag() instanceof TTNativeExpressAd)) {
            Log.e("NativeAdManager", "destory csj");
            TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) frameLayout.getTag();
            ttNativeExpressAd.destroy();
            frameLayout.setTag(null);
        } else {
            if (frameLayout.getChildCount() > 0) {
                for (int k = 0; k < frameLayout.getChildCount(); k++) {
                    View child = frameLayout.getChildAt(k);
                    if (child instanceof AdView) {
                        Log.e("NativeAdManager", "destory baidu");
                        ((AdView) child).destroy();

                    } else if (child instanceof UnifiedBannerView) {
                        Log.e("NativeAdManager", "destory gdt");
                        ((UnifiedBannerView) child).destroy();

                    } else if (child instanceof AdViewPreMovieBase && child.getTag() != null && (child.getTag() instanceof TTNativeExpressAd)) {
                        Log.e("NativeAdManager", "destory csj");
                        ((TTNativeExpressAd) child.getTag()).destroy();
                        child.setTag(null);
                    }
                }
            }
        }
    }

    /**
     * adCode is a JSON array text: an empty entry 0 swaps the CSJ type for NO in config, and a
     * filled one registers that id under key; entry 1 does the same for KS. Parse errors are
     * swallowed, so ["abc"] registers the CSJ id, then throws on index 1, and returns config with
     * KS untouched.
     */
    public String getAdConfig(String config, String key, String adCode) {
        try {
            JSONArray jsonArray = new JSONArray(adCode);
            if (StringUtil.isEmpty(jsonArray.getString(0))) {
                config = config.replace(AdNameType.CSJ.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapCsj().put(key, jsonArray.getString(0));
            }
            if (StringUtil.isEmpty(jsonArray.getString(1))) {
                config = config.replace(AdNameType.KS.getType(), AdNameType.NO.getType());
            } else {
                TogetherAd.INSTANCE.getIdMapKS().put(key, jsonArray.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * A location's layer plus the params needed to redraw it.
     */
    private class AdPage {
        public RelativeLayout container;
        public List<AdParam> params;
    }

    private FrameLayout AddAdView(String location, AdParam param) {

        ViewPos pos = param.viewPos;


        AdPage page;
        RelativeLayout layer;

        // Other non-banner pages are released but left in the map so CloseNativeAd can restore
        // them.
        for (String key : map.keySet()) {   //这个map装着所有在显示的广告
            if (!key.equals(location) && !"banner_bottom".equals(key)) {   //key!=location 而且 这个广告是插屏而不是banner_bottom
                releaseAdPage(key);   //释放key位置显示的广告
            }
        }

        if (map.containsKey(location)) {
            // 取现有布局
            page = map.get(location);
            layer = page.container;

            layer.setVisibility(View.VISIBLE);
            if ("banner_bottom".equals(location)) {
                // Banner reuse: returns the existing first child slot instead of adding a new one.
                return (FrameLayout) layer.getChildAt(0);
            } else {
                // For native requests the old ads are destroyed first; removing the key lets the
                // later put move this location to the end of the insertion order.
                if (param.type == 1) releaseAdPage(location); //释放该位置上原来的插屏
                map.remove(location);
                if (layer.getParent() != null) {
                    ((ViewGroup) (layer.getParent())).removeView(layer);
                }

                // 添加容器
                FrameLayout.LayoutParams layerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Re-adding makes the layer the parent's last child, drawn above the others.
                parent.addView(layer, layerParam);
            }
        } else {
            // 插入布局------容器容器层
            layer = new RelativeLayout(mContext);
            FrameLayout.LayoutParams layerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(layer, layerParam);

            page = new AdPage();
            page.container = layer;
            page.params = new LinkedList<>();

            // A banner page records its param once, when first created; later banner params are
            // not stored.
            if("banner_bottom".equals(location)){
                if(page.params.size() == 0){
                    page.params.add(param);
                }
            }
        }

        // Non-banner locations keep only the newest param.
        if (!page.params.contains(param)) {
            if (!"banner_bottom".equals(location)) {
                page.params.clear(); //同一位置只保留最新的广告
                page.params.add(param);
            }
        }
        // An existing non-banner key was removed above, so it is put back here at the end of the
        // order.
        if (!map.containsKey(location)) {
            map.put(location, page);
        }

        // 广告展示容器------容器粘贴
        FrameLayout contentFrame = new FrameLayout(mContext);

        // 设置到广告布局上面
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        // -9999 marks an unset value. Example: top empty and bottom "20" aligns to the bottom with
        // margin 20; both empty gives top with margin 0; top "50" and bottom "20" uses top margin
        // 50.
        int top = -9999;
        if (!StringUtil.isEmpty(pos.top)) {
            // parseInt throws NumberFormatException for any text that is not an integer.
            top = Integer.parseInt(pos.top);
        }
        int bottom = -9999;
        if (!StringUtil.isEmpty(pos.bottom)) {
            bottom = Integer.parseInt(pos.bottom);
        }
        if (top == -9999 && bottom != -9999) {
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentParams.bottomMargin = bottom;
        } else {
            contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            contentParams.topMargin = top == -9999 ? 0 : top;
        }
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // Fixed pixel sizes apply only when flow is false; both public show calls pass true.
        if (!param.flow) {
            if(!StringUtil.isEmpty(pos.width)){
                contentParams.width = Integer.parseInt(pos.width);
            }
            if(!StringUtil.isEmpty(pos.height)){
                contentParams.height = Integer.parseInt(pos.height);
            }
        }

        contentFrame.setLayoutParams(contentParams);

        //添加进一层布局
        layer.addView(contentFrame);

        // The new slot is the layer's last child, so it is drawn above any earlier slots.
        return contentFrame;
    }

    /**
     * Converts dp to px with a +0.5 for rounding: 10dp at density 2.0 gives 20.5, which becomes 20
     * once truncated to int.
     */
    private float dip2Px(Context context, float f) {
        return f * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
