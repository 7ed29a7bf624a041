/*
 * Collects app, device and ROM details into one shared static EnvInfo, and routes monitoring
 * events to ReportManager with a priority. init must run first: it builds the single instance,
 * then a TaskScheduler task fills the EnvInfo (app, OS, SDK version, channel, device id, ROM) and
 * initializes ReportManager; until then getInstance returns null. The public log methods all end
 * in dispatchEvent, which builds a ReportBean through EleReportHandler, drops null or oversized
 * beans, sets the priority and hands the bean to ReportManager. ROM details come from build.prop,
 * with getprop as a fallback for Huawei, and are cached in preferences.
 */
package com.sankuai.xm.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.base.util.DensityUtil2;
import com.sankuai.xm.base.util.net.NetworkUtils2;
import com.sankuai.xm.extend.EventReporter2;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.report.EleReportHandler;
import com.sankuai.xm.monitor.report.ReportManager;
import com.sankuai.xm.monitor.report.db.ReportBean;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public class ElephantMonitorService implements EventReporter2 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Static, so every instance and getSharedCache share the same environment record that the
     * background task in collectAndReport fills.
     */
    private static EnvInfo cache = new EnvInfo();
    /**
     * While true, logEvent, logSecondary and logUrgent drop events before they reach
     * dispatchEvent; only logEvent logs that it did so.
     */
    private static boolean isClosed;
    /**
     * Set once by init and returned by getInstance; it stays null until init has run.
     */
    private static ElephantMonitorService instance;
    private Context context;
    private ReportManager reportManager;
    private EleReportHandler reportBuilder;

    public ElephantMonitorService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // In this method and every other one with this preamble, when PatchProxy.isSupport reports
        // a redirect, accessDispatch handles the call and the rest of the body is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e8b184d72785533b042b90d097a19aec", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e8b184d72785533b042b90d097a19aec");
            return;
        }
        this.context = context;
        // The manager is the process-wide singleton; dispatchEvent also reaches it through
        // ReportManager.getInstance rather than through this field.
        reportManager = ReportManager.getInstance();
        reportBuilder = new EleReportHandler();
        Logger2.info("ElephantMonitorService", "ElephantMonitorService:: new");
    }

    public static synchronized void init(Context context, short appId, String sdkVersion, String channel) {
        synchronized (ElephantMonitorService.class) {
            Object[] objArr = {context, new Short(appId), sdkVersion, channel};
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8176c8654dd0b0cb2f7bcea6487f0e9a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8176c8654dd0b0cb2f7bcea6487f0e9a");
            } else if (instance == null) {
                instance = new ElephantMonitorService(context);
                instance.collectAndReport(context, appId, sdkVersion, channel);
            }
        }
    }

    private void collectAndReport(final Context context, short appId, final String sdkVersion, final String channel) {
        Object[] objArr = {context, new Short(appId), sdkVersion, channel};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d6f14dcb7842835e3de371e0a01246e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d6f14dcb7842835e3de371e0a01246e9");
            return;
        }
        // ReportManager.init runs here on the caller's thread, and again at the end of the
        // background task once the environment fields are filled in.
        if (reportManager != null) {
            reportManager.init(context);
        }
        // The lookups below (package info, device id, build.prop, getprop) run on the scheduler's
        // thread, so EnvInfo fields can still be unset when the first events are logged.
        TaskScheduler.getInstance().execute(22, new Runnable() {
            public static ChangeQuickRedirect quickRedirect;


            @Override
            public void run() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9a0ef7fac62ebd5dd1885ecaa5ffb659", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9a0ef7fac62ebd5dd1885ecaa5ffb659");
                    return;
                }
                getSharedCache().setAppId(appId);
                getSharedCache().setVersionName(DensityUtil2.getVersionName(context, context.getPackageName()));
                getSharedCache().setAppName(DensityUtil2.getAppName(ElephantMonitorService.this.getContext(), appId));
                getSharedCache().setOsVersion(DensityUtil2.getOsVersion());
                getSharedCache().setManufacturer(Build.MANUFACTURER);
                getSharedCache().setSdkVersion(ElephantMonitorService.keepThreeSegments(sdkVersion));
                getSharedCache().setChannel(channel);
                // An existing device id is kept; a new one is fetched only when the cached value
                // is null or empty.
                if (TextUtils.isEmpty(getSharedCache().getDeviceId())) {
                    getSharedCache().setDeviceId(DensityUtil2.getDeviceId(ElephantMonitorService.this.getContext()));
                }
                // Fills the ROM name and version in EnvInfo before ReportManager is initialized
                // for the second time.
                ElephantMonitorService.this.loadRoomInfo();
                if (ElephantMonitorService.this.getReportManager() != null) {
                    ElephantMonitorService.this.getReportManager().init(context);
                } else {
                    Logger2.error("ElephantMonitorService", "ElephantMonitorService:: is not create");
                }
            }
        });
    }

    public static synchronized ElephantMonitorService getInstance() {
        synchronized (ElephantMonitorService.class) {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a33f99471427ba10ce9442bda45c822f", 6917529027641081856L)) {
                return (ElephantMonitorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a33f99471427ba10ce9442bda45c822f");
            } else if (instance == null) {
                Logger2.error("ElephantMonitorService", "ElephantMonitorService::getInstance ElephantMonitorService do not created");
                return instance;
            } else {
                return instance;
            }
        }
    }

    // Cuts a version string down to its first three dot-separated parts.
    private static String keepThreeSegments(String version) {
        Object[] objArr = {version};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "efdf3a26f0247329203511e11dc21ed9", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "efdf3a26f0247329203511e11dc21ed9");
        }
        try {
            String[] split = version.split("\\.");
            if (split.length == 3) {
                return version;
            }
            return split[0] + "." + split[1] + "." + split[2];
        } catch (Exception unused) {
            return version;
        }
    }

    public void setUploadInterval(long interval) {
        Object[] objArr = {new Long(interval)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37d80022526c51a3ce642082243e0df9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37d80022526c51a3ce642082243e0df9");
        } else if (cache.getUploadInterval() != interval) {
            cache.setUploadInterval(interval);
        }
    }



    @Override
    public synchronized void reportEvent(String eventName, Map<String, Object> map) {
        Object[] objArr = {eventName, map};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ada5618da9371b028f50751a4f333986", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ada5618da9371b028f50751a4f333986");
            return;
        }
        // Passes 19 as the type, not as the priority: logEvent treats every non-zero type alike,
        // so these events are dispatched with priority 27.
        logEvent(19, eventName, map);
    }

    public synchronized void logEvent(int type, String eventName, Map<String, Object> map) {
        Object[] objArr = {new Integer(type), eventName, map};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "661521e06514967c08c78778777f65df", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "661521e06514967c08c78778777f65df");
        } else if (isClosed) {
            Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: closed");
        } else if (type == 0) {
            dispatchEvent(eventName, map, 19);
        } else {
            dispatchEvent(eventName, map, 27);
        }
    }

    public synchronized void logSecondary(String eventName, Map<String, Object> map) {
        Object[] objArr = {eventName, map};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa209864db11639846a47c1956aaef76", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa209864db11639846a47c1956aaef76");
        } else if (isClosed) {
        } else {
            // Secondary events use priority 28; like logUrgent, this method drops them without
            // logging when isClosed is set.
            dispatchEvent(eventName, map, 28);
        }
    }

    public synchronized void logUrgent(String eventName, Map<String, Object> map) {
        Object[] objArr = {eventName, map};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ff5f419ed91444247e0dc2dd47a65a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ff5f419ed91444247e0dc2dd47a65a7");
        } else if (isClosed) {
        } else {
            // Priority 8 is below 11, so dispatchEvent logs these events as realtime events.
            dispatchEvent(eventName, map, 8);
        }
    }

    private synchronized void dispatchEvent(String eventName, Map<String, Object> map, int priority) {
        Object[] objArr = {eventName, map, new Integer(priority)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81d7466c5b39bd355c8761c3b260373c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81d7466c5b39bd355c8761c3b260373c");
            return;
        } else if (reportBuilder == null) {
            Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: is not create");
            return;
        } else {
            ReportBean reportBean = reportBuilder.createReportBean(eventName, map);
            // Values longer than 10240 characters are dropped before the null check; that check
            // guards against null on its own, so a null bean reaches the next branch.
            if (reportBean != null && !TextUtils.isEmpty(reportBean.value) && reportBean.value.length() > 10240) {
                Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: value is to large" + reportBean.value.length());
                return;
            } else if (reportBean == null) {
                Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: reportBean is null");
                return;
            } else if (priority < 11) {
                if (priority == 3) {
                    Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: error event = " + reportBean.value);
                } else {
                    Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: realtime event = " + reportBean.value);
                }
            } else if (!"net_traffic2".equals(eventName)) {
                Logger2.info("ElephantMonitorService", "ElephantMonitorService::logEvent:: event = " + reportBean.value);
            }
            // The priority is set on the bean only after all the checks pass, just before the bean
            // is handed to ReportManager.
            reportBean.priority = priority;
            ReportManager.getInstance().report(reportBean);
        }
    }

    public Context getContext() {
        return this.context;
    }

    public EnvInfo getEventCache() {
        // Returns the same static EnvInfo as getSharedCache, reached through an instance.
        return cache;
    }

    public static EnvInfo getSharedCache() {
        return cache;
    }

    public String getAppVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "76d2e343492a1107cc01af84f784ac9e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76d2e343492a1107cc01af84f784ac9e");
        }
        return DensityUtil2.getAppVersion(this.context);
    }

    public int getNetworkType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e895b26fcba9175744a6afb8b710b198", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e895b26fcba9175744a6afb8b710b198")).intValue();
        } else if (this.context != null) {
            return NetworkUtils2.getNetworkType(this.context);
        } else {
            // With no context there is no network lookup, and -1 is returned.
            return -1;
        }
    }

    public ReportManager getReportManager() {
        return this.reportManager;
    }

    // Reads the ROM name and version from build.prop; the result is cached in preferences for one day.
    private void loadRoomInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e644ccdbcbf8ac1e236f6c62e7bfdfa3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e644ccdbcbf8ac1e236f6c62e7bfdfa3");
            return;
        }
        try {
            // The three preference keys written at the end of this method are read here: the save
            // time, the ROM name and the ROM version.
            long savedTime = PreferenceHelper.getPreferences().getLong("s_room_time", 0L);
            String savedName = PreferenceHelper.getPreferences().getString("s_room_name", "");
            String romVersion = PreferenceHelper.getPreferences().getString("s_room_version", "");
            // A stored time of 0 means nothing has been saved yet. DAY_IN_MILLIS is 24 h. Inside that
            // window the stored name and version are used as they are, even if empty.
            if (savedTime != 0 && System.currentTimeMillis() - savedTime <= DateUtils.DAY_IN_MILLIS) {
                cache.setRomName(savedName);
                cache.setRomVersion(romVersion);
                return;
            }
            // From here on, the cached values were either never stored or are more than a day old,
            // so build.prop under the system root is parsed.
            Properties properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            // For a google brand the method returns without setting the cache or saving
            // preferences, so every later call reads build.prop again.
            if ("google".equalsIgnoreCase(properties.getProperty("ro.product.brand"))) {
                return;
            }
            String romName = properties.getProperty("ro.product.brand");
            // On Xiaomi the name becomes "MIUI " plus the UI version name, and the version comes
            // from the UI version code.
            if ("xiaomi".equalsIgnoreCase(romName)) {
                romName = "MIUI " + properties.getProperty("ro.miui.ui.version.name");
                romVersion = properties.getProperty("ro.miui.ui.version.code");
            } else if ("meizu".equalsIgnoreCase(romName)) {
                // The Meizu display id is split at its first space: for example, "Flyme 6.1.0"
                // gives the name "Flyme" and the version "6.1.0"; with no space, or a space as the
                // last character, the name is "Flyme" and the whole id stays as the version.
                romVersion = properties.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(romVersion)) {
                    int spaceIndex = romVersion.indexOf(" ");
                    int versionStart;
                    if (spaceIndex <= -1 || (versionStart = spaceIndex + 1) >= romVersion.length()) {
                        romName = "Flyme";
                    } else {
                        romName = romVersion.substring(0, spaceIndex);
                        romVersion = romVersion.substring(versionStart, romVersion.length());
                    }
                } else {
                    romName = "Flyme";
                }
            } else if ("huawei".equalsIgnoreCase(romName)) {
                // The EMUI value is read from build.prop when the key is present there, and
                // through getprop otherwise; both paths then parse it in the same way.
                if (properties.containsKey("ro.build.version.emui")) {
                    String emuiVersion = properties.getProperty("ro.build.version.emui");
                    if (TextUtils.isEmpty(emuiVersion)) {
                        romName = "Huawei";
                        romVersion = properties.getProperty("ro.build.display.id");
                    } else {
                        // The value is split at its first underscore: for example,
                        // "EmotionUI_8.0.0" gives the name "EmotionUI" and the version "8.0.0";
                        // with no underscore, or one at the end, the name is "Huawei" and the
                        // version is the display id.
                        int underscoreIndex = emuiVersion.indexOf("_");
                        int versionStart;
                        if (underscoreIndex <= -1 || (versionStart = underscoreIndex + 1) >= emuiVersion.length()) {
                            romVersion = properties.getProperty("ro.build.display.id");
                            romName = "Huawei";
                        } else {
                            romName = emuiVersion.substring(0, underscoreIndex);
                            romVersion = emuiVersion.substring(versionStart, emuiVersion.length());
                        }
                    }
                } else {
                    String readSystemProperty = readSystemProperty("ro.build.version.emui");
                    if (TextUtils.isEmpty(readSystemProperty)) {
                        romName = "Huawei";
                        romVersion = properties.getProperty("ro.build.display.id");
                    } else {
                        int underscoreIndex = readSystemProperty.indexOf("_");
                        int versionStart;
                        if (underscoreIndex <= -1 || (versionStart = underscoreIndex + 1) >= readSystemProperty.length()) {
                            romVersion = properties.getProperty("ro.build.display.id");
                            romName = "Huawei";
                        } else {
                            romName = readSystemProperty.substring(0, underscoreIndex);
                            romVersion = readSystemProperty.substring(versionStart, readSystemProperty.length());
                        }
                    }
                }
            } else {
                // For any other brand, the brand string stays as the name and the display id
                // becomes the version.
                romVersion = properties.getProperty("ro.build.display.id");
            }
            // Both EnvInfo and preferences are updated, and the timestamp starts a new one-day
            // reuse window.
            cache.setRomName(romName);
            cache.setRomVersion(romVersion);
            PreferenceHelper.getPreferences().edit().putString("s_room_name", romName).putString("s_room_version", romVersion).putLong("s_room_time", System.currentTimeMillis()).apply();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Reads a system property through the getprop command; returns null on I/O failure.
    public static String readSystemProperty(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        BufferedReader bufferedReader = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50e98043fcb3cce7151279a979c95ac3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50e98043fcb3cce7151279a979c95ac3");
        }
        String readLine;
        try {
            // Runs getprop with the key appended as a single command string, and reads its output
            // through a 512-character buffer.
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 512);
            // Only the first line of the command's output is returned, and readLine gives null
            // when there is no output.
            readLine = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException unused) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // On the success path the reader was already closed inside the try, so any IOException
        // from this second close is ignored.
        try {
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return readLine;
    }
}
