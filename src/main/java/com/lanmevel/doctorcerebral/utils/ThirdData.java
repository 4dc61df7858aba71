/*
 * Holds fixed configuration strings, namely distribution channel codes, a version string,
 * per-channel ids and keys. It also reads the build's channel code from the app manifest at
 * runtime. getChannelCode asks the PackageManager for this package's ApplicationInfo with
 * meta-data included. It returns the string stored there under "UMENG_CHANNEL".
 */
package com.lanmevel.doctorcerebral.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ThirdData {

    //渠道代码
    public static final String CHANNEL_OFFICIAL = "official";// 正式渠道
    /**
     * Each CHANNEL_* constant holds a channel code string, and some values differ from the
     * constant's suffix (CHANNEL_ANBEI holds "youxibaba", CHANNEL_ANZHUOZHIJIA holds "ard9",
     * CHANNEL_ANZHI holds "goapk"), so compare against the value rather than the name.
     */
    public static final String CHANNEL_ANZHUOYUAN = "anzhuoyuan";// 安卓园
    public static final String CHANNEL_APPCHINA = "appchina";// 应用汇
    public static final String CHANNEL_BAIDU = "baidu";// 百度
    public static final String CHANNEL_SOUGOU = "sougou";// 搜狗
    public static final String CHANNEL_360 = "360";
    public static final String CHANNEL_HIAPK = "hiapk";// 安卓市场
    public static final String CHANNEL_XIAOMI = "xiaomi";// 小米
    public static final String CHANNEL_QQ = "QQ";
    public static final String CHANNEL_SOUGOUMOBILE = "sougoumobile";// 搜狗手机助手
    public static final String CHANNEL_MUMAYI = "mumayi";// 木蚂蚁
    public static final String CHANNEL_YIYONGHUI = "yiyonghui";
    public static final String CHANNEL_CROSSMO = "crossmo";
    public static final String CHANNEL_GFAN = "gfan";// 机锋市场
    public static final String CHANNEL_GONGXIN = "gongxin";
    public static final String CHANNEL_TAOBAO = "taobao";// 淘宝
    public static final String CHANNEL_WANDOUJIA = "wandoujia";
    public static final String CHANNEL_EOE = "eoe";
    public static final String CHANNEL_MEIZU = "meizu";
    public static final String CHANNEL_ANBEI = "youxibaba";
    public static final String CHANNEL_MMW = "mmw";
    public static final String CHANNEL_ANZHUOZHIJIA = "ard9";
    public static final String CHANNEL_ANZHI = "goapk";
    public static final String CHANNEL_LENOVO = "lenovo";

    // 渠道名称
    public static final String CHANNEL = "QQ";

    public static final String APP_VERSION = "1.2";

    /**
     * 渠道号
     */
    public static final String WAPS_APP_PID_OFFICIAL = "official";
    public static final String WAPS_APP_PID_HIAPK = "hiapk";
    public static final String WAPS_APP_PID_QQ = "QQ";
    public static final String WAPS_APP_PID_BAIDU = "baidu";
    public static final String WAPS_APP_PID_360 = "360";
    public static final String WAPS_APP_PID_XIAOMI = "wandoujia";
    public static final String WAPS_APP_PID_WANDOUJIA = "wandoujia";

    /**
     * 广告ID
     */
    public static final String WAPS_APP_ID = "YOUR_WAPS_APP_ID";

    /**
     * 友盟统计 UmengAppKey
     */
    public static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";


    public static final String YOMAN_KEY = "YOUR_YOMAN_KEY";


    /***
     * 获取渠道号
     *
     * @param context
     * @return
     */
    public static String getChannelCode(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // The GET_META_DATA flag is needed here, because without it the returned
            // ApplicationInfo does not have its metaData bundle filled in.
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the stack trace is printed and appInfo stays null.
            e.printStackTrace();
        }
        // The key must be declared as a meta-data entry in the manifest; Bundle.getString returns
        // its value as is, or null when the key is absent or holds a non-string value.
        return appInfo.metaData.getString("UMENG_CHANNEL");
    }

}
