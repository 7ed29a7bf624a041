/*
 * Groups three parameter classes made only of public fields, each with a default value, next to
 * one shared Gson instance. ApplyImmediatelyParams holds download-channel, timeout and diagnosis
 * settings, ApplyOnNextInitParams holds cache mode and thread-count settings, and PicMonitorParams
 * holds image size limits. @Keep stops code shrinking from removing or renaming these classes and
 * their members. As an example, the urlTransformFlag default of 4 is binary 100: every bit except
 * the third from the right is 0.
 */
package com.dianping.imagemanager.utils;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

// 本类用于区分新旧线上配置中心
public class DynamicConfigHelper {

    /**
     * Created once when the class loads; a Gson instance can be reused across threads.
     */
    private static Gson gson = new Gson();

    // 和旧版线上配置中心匹配的参数类
    @Keep
    static class ApplyImmediatelyParams {
        /**
         * Being static, this field is skipped by Gson by default when it reads or writes these
         * objects.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 支持各域名的动态免加速；
         * 从右到左二进制中每一位置0表示对应域名免加速。
         * 默认值：4
         */
        public int urlTransformFlag = 4;

        /**
         * 使用starman下载图片
         * 默认值：true
         */
        @Deprecated
        public boolean downloadPicByStarman = true;

        /**
         * 启用starman下载图片的断点续传功能
         * 默认值：false
         */
        public boolean enableStarmanBreakpoint = false;

        /**
         * 启用starman的Sync模式
         * 默认值：true
         *
         */
        public boolean enableStarmanSync = true;

        /**
         * 域名黑名单，这些域名的图片将不会用Starman接口进行下载
         * 默认值：空
         */
        @Deprecated
        public String[] noStarmanList = new String[]{};

        /**
         * 连接超时时间
         * 默认值15000，单位毫秒
         */
        public int networkConnectTimeout = 15000;

        /**
         * 读取数据超时时间
         * 默认值15000，单位毫秒
         */
        public int networkReadTimeout = 15000;

        /**
         * 设置 starman 任务的过期时间
         * 默认值：60000，单位毫秒
         */
        public int starmanTaskExpireTime = 60000;

        /**
         * 默认开启，网络连接时间统计
         */
        public boolean monitorNetworkTimeCost = true;

        /**
         * 使用系统缓存
         */
        public boolean useExternalCache = true;

        /**
         * 下载通道；
         * 1：使用Altman进行下载
         * 2：使用Starman进行下载
         *
         * default : 2
         */
        public int downloadChannel = 2;


        /**
         * 自动诊断开关，若单位时间内请求量超过阈值，则自动触发诊断
         */
        public int autoDiagnoseThreshold = 10;

        /**
         * A no-argument constructor lets Gson create the object through it, so the field
         * initialisers run and any field missing from the input keeps its default.
         */
        public ApplyImmediatelyParams() {
        }
    }

    /**
     * 和旧版线上配置中心匹配的参数类
     */
    @Keep
    static class ApplyOnNextInitParams {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 是否监控外部存储可用性
         */
        public boolean monitorExternalStorageAvailable = false;

        /**
         * 是否监控MaxTexture的信息
         */
        public boolean monitorMaxTextureSize = false;

        /**
         * 1，内存缓存单一模式；2，双内存缓存模式，
         * 动态内存统计开关，默认开启，影响LRU大小
         */
        public int memCacheWorkMode = 2;

        /**
         * 影响内存缓存总大小
         * 默认32
         */
        public int lruSizeDenominator = 32;

        /**
         * starman 下载并发控制
         * 默认值为4
         */
        public int starmanThreadNum = 4;

        /**
         * 是否监控 starman 线程数量
         */
        public boolean monitorStarmanThreadNum = false;

        /**
         * altman 下载并发控制
         * 默认值为4
         */
        public int altmanThreadNum = 4;

        /**
         * 是否监控 altman 线程数量
         */
        public boolean monitorAltmanThreadNum = false;

        /**
         * Altman网络连接超时时间
         * 默认值15000，单位毫秒
         */
        public int altmanNetworkConnectTimeout = 15000;

        /**
         * Altman读取数据超时时间
         * 默认值15000，单位毫秒
         */
        public int altmanNetworkReadTimeout = 15000;

        public ApplyOnNextInitParams() {
        }
    }

    @Keep
    static class PicMonitorParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int absoluteSizeLimit = 1441;
        public int staticImageFileSizeLimit = 300;
        public int animatedImageFileSizeLimit = 500;
        public int relativeSizeUpperLimitMultiplier = 3;
        /**
         * Starts as an empty array rather than null.
         */
        public String[] noSamplingList = new String[]{};

        public PicMonitorParams() {
        }
    }

}
