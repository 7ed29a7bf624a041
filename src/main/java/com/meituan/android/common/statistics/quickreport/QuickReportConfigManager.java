/*
 * Keeps one process-wide quick-report configuration in memory and on disk, and refreshes it from a
 * remote service. updateConfig runs on a background executor. It asks the version endpoint for the
 * current configVersion, url and fileName, and compares them with the cached ConfigInfo in
 * shouldUpdate. When the server has something newer, it downloads and parses the config JSON,
 * caches it, writes it encrypted to a file and records the refresh time in shared preferences.
 * readConfigToMemory loads the encrypted file back into memory, and shouldRequestServer uses the
 * saved time to decide whether a refresh is due. Every read and write of configInfo happens under
 * the instance monitor.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.DESHelper;
import com.meituan.android.common.statistics.utils.FileUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.PluginPanelAdapter;

import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickReportConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current parsed configuration; null until readConfigToMemory or a successful download sets
     * it, and a null value makes shouldUpdate ask for a download.
     */
    private ConfigInfo configInfo;
    /**
     * Executor that runs every updateConfig task off the caller's thread.
     */
    private ExecutorService configThread;
    public static volatile boolean isLoadingConfig = false;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this class, so creation
     * is lazy and happens once.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 静态初始化器，由JVM来保证线程安全
        private static final QuickReportConfigManager INSTANCE = new QuickReportConfigManager();
    }

    public static final QuickReportConfigManager getInstance() {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the normal body is skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7833f21f54040e32d7d59a5662cef4d1", 6917529027641081856L)) {
            return (QuickReportConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7833f21f54040e32d7d59a5662cef4d1");
        }
        return InstanceHolder.INSTANCE;
    }

    private QuickReportConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dcc94c8b5ac7a90bbe4589f6e3b3ee9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dcc94c8b5ac7a90bbe4589f6e3b3ee9");
            return;
        }
        // Created once with the singleton, so all update tasks share this one executor, which is
        // built with a thread name.
        configThread = PluginPanelAdapter.newExecutor("Statistics-QuickReportConfigUpdate");
    }

    /**
     * Schedules one refresh and returns at once; the listener, when non-null, is called on the
     * executor thread on each return path of the task.
     */
    public void updateConfig(final Context context, final IEnvironment env, final UpdateConfigListener updateConfigListener) {
        if (PatchProxy.isSupport(new Object[]{context, env, updateConfigListener}, this, changeQuickRedirect, false, "1fa67e96816d7e6ca2aede691a82c841", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, env, updateConfigListener}, this, changeQuickRedirect, false, "1fa67e96816d7e6ca2aede691a82c841");
            return;
        }
        configThread.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b24104e4c7b920233004e2bf233bc1d", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b24104e4c7b920233004e2bf233bc1d");
                    return;
                }
                // Null here means missing context or env, no usable app name or version, or no
                // data from the version service; nothing is changed and the saved refresh time
                // stays as it was.
                ConfigVersion configVersion = getConfigVersion(context, env);
                if (configVersion == null) {
                    if (updateConfigListener != null) {
                        updateConfigListener.onUpdateFinished();
                    }
                    return;
                }

                int version = configVersion.version;
                String url = null;
                // Example: memory holds fileName "a" with cnfver 3 and the service reports "a"
                // with version 5, so a download happens; a reported version of 3 would skip it.
                if (shouldUpdate(configVersion)) {
                    // 请求新配置
                    url = configVersion.url;
                    JSONObject config = null;
                    // An empty url skips the download but still reaches the listener call, and the
                    // refresh time is not updated.
                    if (!TextUtils.isEmpty(url)) {
                        config = getConfigInfo(url);
                        // A failed fetch or an unparsable body returns before memory, file or
                        // refresh time are touched.
                        if (config == null) {
                            if (updateConfigListener != null) {
                                updateConfigListener.onUpdateFinished();
                            }
                            return;
                        }

                        try {
                            // localVer is added to the same object that is both cached and written
                            // to the file, so the two copies match.
                            config.put("localVer", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 保存内存
                        saveToMemory(config);
                        // 写文件
                        if (saveToFile(context, config)) {
                            // 更新更新时间
                            updateConfigTime(context);
                        }
                    }
                } else {
                    // The server reports nothing newer, so only the refresh time is stamped, which
                    // delays the next time shouldRequestServer asks for a refresh.
                    updateConfigTime(context);
                }
                if (updateConfigListener != null) {
                    updateConfigListener.onUpdateFinished();
                }
            }
        });
    }

    /**
     * 获取配置版本信息
     */
    private ConfigVersion getConfigVersion(Context context, IEnvironment environment) {
        // Builds the version request from the app name and version, falling back to values read
        // from the Context when the environment gives empty ones.
        if (PatchProxy.isSupport(new Object[]{context, environment}, this, changeQuickRedirect, false, "b290d6a3adf0979744cfac3a9e4927f8", 6917529027641081856L)) {
            return (ConfigVersion) PatchProxy.accessDispatch(new Object[]{context, environment}, this, changeQuickRedirect, false, "b290d6a3adf0979744cfac3a9e4927f8");
        }
        if (environment == null || context == null) {
            return null;
        }

        String productName = environment.getAppName(); // ProductName

        if (TextUtils.isEmpty(productName)) {
            productName = AppUtil.getApplicationName(context);
        }

        String productVer = null;

        // Only AbsEnvironment exposes getAPP; other IEnvironment implementations fall through to
        // AppUtil.getVersionName.
        if (environment instanceof AbsEnvironment) {
            productVer = ((AbsEnvironment) environment).getAPP();
        }

        if (TextUtils.isEmpty(productVer)) {
            productVer = AppUtil.getVersionName(context);
        }

        String platform = "Android"; // Platform
        String sdkVer = "4.17.5"; // SDKVersion

        // Without both an app name and an app version, no request is made.
        if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(productVer) || TextUtils.isEmpty(sdkVer)) {
            return null;
        }
        // 获取版本信息的请求URL
        String versionUrl = "https://config-host.example/delivery/api/configFile?appName=" + productName +
                "&appVersion=" + productVer + "&platform=" + platform + "&sdkVersion=" + sdkVer;
        QuickReportConfigVersion quickReportConfigVersion = NetworkController.getQuickReportConfigVersion(versionUrl);
        // Any non-null data element yields a ConfigVersion, even if parsing fails partway. The try
        // stops at the first failure and leaves later fields at 0 or null. For example, a missing
        // "url" leaves url and fileName null. shouldUpdate then returns true, and updateConfig
        // skips the download because the url is empty.
        if (quickReportConfigVersion != null && quickReportConfigVersion.data != null && !quickReportConfigVersion.data.isJsonNull()) {
            ConfigVersion version = new ConfigVersion();
            try {
                version.version = quickReportConfigVersion.data.getAsJsonObject().get("configVersion").getAsInt();
                version.url = quickReportConfigVersion.data.getAsJsonObject().get("url").getAsString();
                version.fileName = quickReportConfigVersion.data.getAsJsonObject().get("fileName").getAsString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return version;
        }
        return null;
    }

    /**
     * 是否应该更新配置，分别比较配置的文件名和版本号
     */
    private synchronized boolean shouldUpdate(ConfigVersion configVersion) {
        if (PatchProxy.isSupport(new Object[]{configVersion}, this, changeQuickRedirect, false, "c26cd9c1db115ef05daf2448d5483e93", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{configVersion}, this, changeQuickRedirect, false, "c26cd9c1db115ef05daf2448d5483e93");
        }
        // Downloads when nothing is cached, when the server names no file, when the file name
        // differs, or when the cached cnfver is lower than the server version; an equal or higher
        // cached version is kept.
        if (configInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(configVersion.fileName)) {
            return true;
        }
        if (!configVersion.fileName.equals(configInfo.getFileName())) {
            return true;
        }
        return configInfo.getCnfver() < configVersion.version;
    }

    /**
     * 获取配置信息
     */
    private JSONObject getConfigInfo(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b3ec4b6bd50b7f9f3432bee2b62ef896", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b3ec4b6bd50b7f9f3432bee2b62ef896");
        }
        // An empty or missing body gives null; a body that is not a JSON object is logged and also
        // gives null.
        String configStr = NetworkController.getQuickReportConfig(url);
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        JSONObject configJson = null;
        try {
            configJson = new JSONObject(configStr);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return configJson;
    }

    /**
     * 保存到内存中
     */
    private void saveToMemory(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "0966f7eac1293b3e2651af08455a1d14", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "0966f7eac1293b3e2651af08455a1d14");
            return;
        }
        if (config == null) {
            return;
        }

        // The whole cached object is swapped under the monitor, so getConfigInfo and shouldUpdate
        // see either the old or the new ConfigInfo, never a mix.
        synchronized (this) {
            configInfo = ConfigInfo.getConfigInfoFromJSON(config);
        }
    }

    /**
     * 保存到文件
     */
    private boolean saveToFile(Context context, JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, false, "d9438cb125d34d4e895fc0e03ae4debf", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, false, "d9438cb125d34d4e895fc0e03ae4debf");
        }
        if (context == null || config == null) {
            return false;
        }
        // The file holds the JSON text encrypted by DESHelper; readConfigToMemory reverses this
        // with DESHelper.decrypt.
        String cipherTxt = DESHelper.encrypt(config.toString());
        // Only a true result lets updateConfig stamp the refresh time, so a failed write leaves
        // the saved time unchanged.
        return FileUtil.writeFile(context, cipherTxt);
    }

    /**
     * 更新配置时间
     */
    private void updateConfigTime(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8ebaba0118dd44203a4ca7246d3895e1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8ebaba0118dd44203a4ca7246d3895e1");
            return;
        }
        if (context == null) {
            return;
        }
        // This stored time is the value shouldRequestServer later reads back.
        SharedPreferencesHelper.getInstance(context).saveQuickReportConfigTime();
    }

    /**
     * 从文件读配置到内存，不检查内存是否已经有配置
     */
    public void readConfigToMemory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dba50bfaefdef8436f6d64e1bd0fe5e4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dba50bfaefdef8436f6d64e1bd0fe5e4");
            return;
        }
        if (context == null) {
            return;
        }
        // Decryption and parsing happen under the monitor; an empty result or bad JSON leaves any
        // existing configInfo in place.
        synchronized (this) {
            // 解码出配置信息
            String configTxt = DESHelper.decrypt(FileUtil.readFile(context));
            if (!TextUtils.isEmpty(configTxt)) {
                try {
                    configInfo = ConfigInfo.getConfigInfoFromJSON(new JSONObject(configTxt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取配置信息
     */
    public synchronized ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * 是否应该检查更新配置
     *
     * @return true：应该去请求配置
     */
    public boolean shouldRequestServer(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7bf880498c8c69d2d9b06adc51a65418", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7bf880498c8c69d2d9b06adc51a65418");
        }
        long configTime = SharedPreferencesHelper.getInstance(context).getQuickReportConfigTime();
        // 之前未设置过，需要请求配置
        if (configTime == 0) {
            return true;
        }

        // Otherwise a refresh is due only once checkOverdue judges the saved time expired.
        if (com.meituan.android.common.unionid.oneid.util.AppUtil.checkOverdue(configTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parsed response of the version endpoint: configVersion, download url and file name; fields
     * that fail to parse keep 0 or null.
     */
    private static class ConfigVersion {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int version;
        public String url;
        public String fileName;
    }

    /**
     * Callback fired on the executor thread when an updateConfig task ends, whether or not
     * anything changed.
     */
    interface UpdateConfigListener {
        void onUpdateFinished();
    }
}
