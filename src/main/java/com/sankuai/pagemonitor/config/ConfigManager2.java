/*
 * Receives the abnormal-detection config through Horn, stores it as JSON in a file, and starts
 * ReportService with it when it is switched on. init must run first. It stores the application
 * context that saveConfig and loadConfig rely on, registers the Horn callback, and then tries to
 * start the service from the last saved file. Each later update flows from onChanged to
 * updateConfig to saveConfig, which parses the JSON, sets its enable field from the callback,
 * rewrites the file and tries to start the service again. saveConfig and loadConfig are static
 * synchronized, so a write and a read of the file do not overlap.
 */
package com.sankuai.pagemonitor.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.codelog.CodeLogApp;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.pagemonitor.ReportService;
import com.sankuai.pagemonitor.bean.ConfigBean;
import com.sankuai.pagemonitor.util.CodeLogReporter;
import com.sankuai.pagemonitor.util.LogUtil2;
import com.sankuai.pagemonitor.util.PageFileHelper;
import com.sankuai.pagemonitor.util.StackTraceUtil;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态加载配置
 */
public final class ConfigManager2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the application context, so keeping it in a static field does not pin an Activity.
     * It stays null until init runs, and while it is null loadConfig returns null and no service
     * starts.
     */
    private static Context appContext;

    /**
     * 初始化horn
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "571d63b2d8d724a86628ad1efe67c961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "571d63b2d8d724a86628ad1efe67c961");
            return;
        }
        // Failures during setup are caught and logged with their stack trace instead of being
        // thrown to the caller.
        try {
            // The debug flag must be set before Horn.debug reads LogUtil2.debugEnabled two lines
            // below.
            LogUtil2.initDebugFlag(context.getApplicationContext());
            appContext = context.getApplicationContext();
            Horn.init(appContext);
            Horn.debug(appContext, LogUtil2.debugEnabled);
            // For this key, Horn hands over its enable flag and the raw JSON config, and both are
            // passed on unchanged to saveConfig.
            Horn.register("abnormal_detection_config", new HornCallback() {
                @Override
                public void onChanged(boolean enable, String config) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "110727ebc59509b74d39509e7e1f971f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "110727ebc59509b74d39509e7e1f971f");
                        return;
                    }
                    LogUtil2.logTagged("horn update config..", this.toString(), config);
                    updateConfig(enable, config);
                }
            });
            // Using the config saved by an earlier run lets the service start before Horn delivers
            // a fresh value. If no file exists, loadConfig returns null and nothing is started
            // here.
            ConfigBean configBean = ConfigManager2.loadConfig();
            startReportService(configBean);
        } catch (Exception e) {

            try {
                JSONObject data = new JSONObject();
                data.put("exception", StackTraceUtil.stackTraceToString(e));
                CodeLogApp.logError(ConfigManager2.class, "init", data.toString());
            } catch (JSONException ex) {
            }
        }

    }

    public static void updateConfig(boolean enable, String config) {
        saveConfig(enable, config);
    }

    private static void startReportService(ConfigBean configBean) {
        if (PatchProxy.isSupport(new Object[]{configBean}, null, changeQuickRedirect, true, "93f85fe3097e715fb5b9473cfce44796", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configBean}, null, changeQuickRedirect, true, "93f85fe3097e715fb5b9473cfce44796");
            return;
        }
        // The service starts only when the context is set and both enable and filterSwitch are
        // true. For example, enable true with filterSwitch false starts nothing. The bean reaches
        // the service as a Parcelable extra.
        if (appContext != null && configBean != null && configBean.enable && configBean.filterSwitch) {
            Intent intent = new Intent(appContext, ReportService.class);
            intent.putExtra("config_bean", configBean);
            appContext.startService(intent);
        }
    }

    private static synchronized void saveConfig(boolean enable, String config) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "1d7c0dbb297f35d5d16966e31c749c65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "1d7c0dbb297f35d5d16966e31c749c65");
            return;
        }
        try {
            // A null or empty config is ignored: the saved file keeps its previous contents and
            // the service is not started.
            if (!TextUtils.isEmpty(config)) {
                //反序列化配置，写入文件后启动上报服务
                Gson gson = new Gson();
                ConfigBean abnormalDetectionConfig = gson.fromJson(config, ConfigBean.class);
                // The callback's enable replaces whatever the JSON held, so the file always stores
                // the callback's value.
                abnormalDetectionConfig.enable = enable;
                String abnormalDetectionConfigPath = PageFileHelper.getFilePath(appContext, "abnormal_detection_config");
                // FileWriter truncates the file, so each update fully replaces the previous saved
                // config.
                FileWriter fw = new FileWriter(abnormalDetectionConfigPath);
                fw.write(gson.toJson(abnormalDetectionConfig));
                fw.close();
                startReportService(abnormalDetectionConfig);
            }
        } catch (Exception e) {
            try {
                JSONObject data = new JSONObject();
                data.put("result", config);
                data.put("exception", StackTraceUtil.stackTraceToString(e));
                CodeLogReporter.logError("hornConfigParseError", e);
            } catch (JSONException ex) {
            }
        }

    }

    /**
     * Reads the whole file in chunks of up to 1024 chars and parses it back into a ConfigBean. It
     * returns null when init has not run, when the file is missing, or when reading or parsing
     * throws.
     */
    public static synchronized ConfigBean loadConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "796514f7b2b7f7c39b12bd8d161d1836", 4611686018427387904L)) {
            return (ConfigBean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "796514f7b2b7f7c39b12bd8d161d1836");
        }
        if (appContext != null) {
            try {
                ConfigBean configBean;
                String abnormalDetectionConfigPath = PageFileHelper.getFilePath(appContext, "abnormal_detection_config");
                final File file = new File(abnormalDetectionConfigPath);
                if (file.exists()) {
                    FileReader fin = new FileReader(abnormalDetectionConfigPath);
                    StringBuffer isbuf = new StringBuffer();
                    int n;
                    char[] buf = new char[1024];
                    while ((n = fin.read(buf)) > 0) {
                        isbuf.append(buf, 0, n);
                    }
                    fin.close();
                    Gson gson = new Gson();
                    configBean = gson.fromJson(isbuf.toString(), ConfigBean.class);
                    return configBean;
                }
            } catch (Exception e) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("exception", StackTraceUtil.stackTraceToString(e));
                    CodeLogApp.logError(ConfigManager2.class, "getConfigBean", data.toString());
                } catch (JSONException ex) {
                }
            }
        }
        return null;
    }
}
