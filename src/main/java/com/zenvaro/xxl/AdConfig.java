package com.zenvaro.xxl;

/**
 * 广告渠道配置: 渠道名:权重, 逗号分隔 (csj 穿山甲, ks 快手, gdt 广点通, baidu 百度, no 不展示).
 * 默认只用游戏传入广告id的 csj 和 ks, 服务器或游戏可以改写.
 */
public class AdConfig {
    public static String splashAdConfig = "csj:1,ks:1";
    public static String interAdConfig = "csj:1,ks:1";
    public static String preMoiveAdConfig = "csj:1,ks:1";
    public static String listAdConfig = "csj:1,ks:1";
    public static String webViewAdConfig = "csj:1";
    public static String rewardVideoAdConfig = "csj:1,ks:1";
    public static String fullscreenVideoAdConfig = "csj:1,ks:1";
}
