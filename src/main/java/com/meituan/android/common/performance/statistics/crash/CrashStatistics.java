/*
 * Turns crash text into CrashEntity records stamped with environment data and passes each one to
 * one of two DAOs. start() builds an ExceptionInfo named "performance" with the manager's strategy
 * and registers it with ExceptionRegistry. Its listener sends each report's log and guid into
 * storeCrash with isUIthread true and isStored false, so those records are written to CrashDao on
 * the reporting thread. stop() unregisters the handler built by the latest start(), so it only has
 * an effect after start().
 */
package com.meituan.android.common.performance.statistics.crash;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.serialize.CrashDao;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.serialize.StoreCrashDao;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionInfo;
import com.meituan.snare.ExceptionRegistry;
import com.meituan.snare.ExceptionReport;
import com.meituan.snare.ExceptionReportListener;

import java.util.UUID;

import org.json.JSONObject;

public class CrashStatistics {
    private static final String TAG = "CrashStatistics";
    
    /**
     * Context handed to ExceptionInfo.Builder when start() runs.
     */
    private Context mContext;
    /**
     * Null until start() runs; each start() replaces it, and stop() unregisters whatever it holds.
     */
    private ExceptionInfo exceptionHandler;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CrashStatistics(Context context) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // normal body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d60d590733f14dae91714ab37d5d9678", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d60d590733f14dae91714ab37d5d9678");
        } else {
            mContext = context;
        }
    }

    public boolean start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "032c32eef9c70c7c90532a9d266ddf61", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "032c32eef9c70c7c90532a9d266ddf61");
        }
        ExceptionInfo.Builder builder = new ExceptionInfo.Builder(mContext, new ExceptionReportListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void report(ExceptionReport report) {
                if (PatchProxy.isSupport(new Object[]{report}, this, changeQuickRedirect, false, "446827f623290883dacb11b8bdb4b280", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{report}, this, changeQuickRedirect, false, "446827f623290883dacb11b8bdb4b280");
                } else {
                    // Reusing the report's guid gives the stored entity the same id as the report;
                    // a null environment from PerformanceManager means nothing is stored.
                    storeCrash(report.getLog(), PerformanceManager.getEnvironment(), null, report.getGuid(), true, false);
                }
            }
        });
        builder.setName("performance");
        builder.setStrategy(PerformanceManager.getStrategy());
        // Name and strategy must be set before build(), since the built handler is what gets
        // registered and later unregistered.
        exceptionHandler = builder.build();
        ExceptionRegistry.register(exceptionHandler);
        return true;
    }

    public boolean stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5cc3e60359f0c4bf253b29f4c2e80fe", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5cc3e60359f0c4bf253b29f4c2e80fe");
        }
        ExceptionRegistry.unregister(exceptionHandler);
        return true;
    }

    public ExceptionInfo getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * Passes a null guid, so the full overload generates a random one.
     */
    public void storeCrash(String info, Environment env, String currentActivity, boolean isUIthread, boolean isStored) {
        if (PatchProxy.isSupport(new Object[]{info, env, currentActivity, new Byte(isUIthread ? (byte) 1 : (byte) 0), new Byte(isStored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "35fd4c9a4fabc3786ce0adc894d28734", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{info, env, currentActivity, new Byte(isUIthread ? (byte) 1 : (byte) 0), new Byte(isStored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "35fd4c9a4fabc3786ce0adc894d28734");
        } else {
            storeCrash(info, env, currentActivity, null, isUIthread, isStored);
        }
    }

    public void storeCrash(String info, Environment env, String currentActivity, String guid, boolean isUIthread, boolean isStored) {
        if (PatchProxy.isSupport(new Object[]{info, env, currentActivity, guid, new Byte(isUIthread ? (byte) 1 : (byte) 0), new Byte(isStored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fc7a68a75e581a23aaca881e5d0e1dcf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{info, env, currentActivity, guid, new Byte(isUIthread ? (byte) 1 : (byte) 0), new Byte(isStored ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fc7a68a75e581a23aaca881e5d0e1dcf");
            return;
        }
        // Without an environment the crash is dropped: no entity is built and no DAO is called.
        if (env == null) {
            return;
        }
        final CrashEntity entity = new CrashEntity();
        // Timestamp in whole seconds; for example, 1700000000123 ms becomes 1700000000.
        entity.setTs(System.currentTimeMillis() / 1000);
        entity.setLog(info);
        // TextUtils.isEmpty is true for null or "", and either case gets a fresh random UUID
        // string.
        if (TextUtils.isEmpty(guid)) {
            entity.setGuid(UUID.randomUUID().toString());
        } else {
            entity.setGuid(guid);
        }
        entity.setcVersion(env.getAppVersion());
        // Stored as "" rather than null when the environment has no uuid.
        entity.setUuid(env.getUuid() == null ? "" : env.getUuid());
        // The name is the action string followed directly by the activity, with no separator; if
        // getActions() gives "x" and the activity is "Y", the name is "xY".
        StringBuilder builder = new StringBuilder();
        builder.append(ActivityUtil.getActions());
        // A null or empty argument falls back to the activity that ActivityUtil tracks as current.
        if (TextUtils.isEmpty(currentActivity)) {
            builder.append(ActivityUtil._currentAcitivity);
        } else {
            builder.append(currentActivity);
        }
        entity.setCrashActivityName(builder.toString());
        String apkHash = env.getApkHash();
        JSONObject option = null;
        // The option JSON is only rebuilt when an apk hash exists; otherwise the raw crash-option
        // string is stored unchanged.
        if (!TextUtils.isEmpty(apkHash)) {
            try {
                // If the crash option cannot be parsed as a JSON object, its content is lost and
                // the option becomes an empty object holding only apkHash.
                option = new JSONObject(env.getCrashOption());
            } catch (Throwable e) {
                option = new JSONObject();
            }
            try {
                option.put("apkHash", apkHash);
            } catch (Throwable ignored) {
            }
        }

        if (option != null) {
            entity.setOption(option.toString());
        } else {
            entity.setOption(env.getCrashOption());
        }
        entity.setCh(env.getCh());
        entity.setCity(env.getCityId());
        entity.setOs(env.getOsVersion());
        entity.setNet(env.getNet());
        LogUtil.d(TAG, entity.toString());

        // 同步
        if (isUIthread) {
            // isStored selects the DAO: true writes to StoreCrashDao, false to CrashDao.
            if (isStored) {
                StoreCrashDao.addCrashData(entity);
            } else {
                CrashDao.addCrashData(entity);
            }
        } else {
            // When isUIthread is false, the write is posted to the IO thread and this method
            // returns before the entity is stored; entity is final so the runnable can capture it.
            ThreadManager.getInstance().postIONotSafe(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c1ab43f5cb694329742e7a9f1d15a6e", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c1ab43f5cb694329742e7a9f1d15a6e");
                    } else {
                        if (isStored) {
                            StoreCrashDao.addCrashData(entity);
                        } else {
                            CrashDao.addCrashData(entity);
                        }
                    }
                }
            });
        }
    }

}
