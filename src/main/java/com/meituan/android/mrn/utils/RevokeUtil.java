/*
 * Revokes downloaded MRN bundles when told to by remote config. revoke registers a Horn callback
 * under "mrn_package_revoke_android" and parses its JSON into Config with the shared Gson. For
 * each entry whose appVersions contains the running app's version name, it calls revokeBundle.
 * revokeBundle finds the stored bundle and destructs any pooled MRNInstance for it, waiting for
 * the instance's success-state callback if the instance is in use. deleteBundle then removes the
 * bundle through MRNStorageManager, after optionally moving the JS file to a mark-to-remove path.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.engine.MRNInstanceState;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public final class RevokeUtil {

    /**
     * Every PatchProxy.isSupport check in this class reads this static hook; when it reports a
     * patch, accessDispatch runs instead and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * One Gson instance serves every callback; it fills Config and Bundle by reflection, so their
     * public field names must match the JSON keys bundles, name, version and appVersions.
     */
    private static Gson gson = new Gson();

    public static void revoke(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d9700281f260bf35a4ddf0ff038b6287");
            return;
        }

        // A null context returns before Horn is initialised, so no callback is ever registered.
        if (context == null) {
            return;
        }
        // Horn is initialised before register is called; the callback may fire later and captures
        // context for revokeBundle.
        Horn.init(context);
        Horn.register("mrn_package_revoke_android", new HornCallback() {


            @Override
            public void onChanged(boolean isSuccess, String result) {
                if(PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, false, "7f6f25e7c7160baea4848fd6992990de");
                    return;
                }

                // Failed fetches and empty payloads are ignored and leave stored bundles
                // untouched.
                if (!isSuccess) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    LoganUtil.i("[RevokeUtil@onChanged]", "MRNRevoke:result:" + result);
                    try {
                        // Expected shape, e.g.
                        // {"bundles":[{"name":"a","version":"1.2","appVersions":["5.0"]}]}: an app
                        // at version 5.0 revokes a at 1.2, while an app at 5.1 skips that entry.
                        RevokeUtil.Config config = gson.fromJson(result, RevokeUtil.Config.class);
                        if (config == null || config.bundles == null || config.bundles.size() <= 0) {
                            return;
                        }
                        for (RevokeUtil.Config.Bundle bundle : config.bundles) {
                            if (bundle != null) {
                                List<String> appVersions = bundle.appVersions;
                                if (appVersions != null && appVersions.size() > 0) {
                                    // Stays empty when AppProvider or its version name is missing,
                                    // and an empty version matches no entry because contains is
                                    // only checked for a non-empty version.
                                    String appVersion = "";
                                    if (AppProvider.instance() != null && !TextUtils.isEmpty(AppProvider.instance().getVersionName())) {
                                        appVersion = AppProvider.instance().getVersionName();
                                    }

                                    if (!TextUtils.isEmpty(appVersion) && appVersions.contains(appVersion)) {
                                        RevokeUtil.revokeBundle(context, bundle.name, bundle.version);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any failure, including malformed JSON or an exception during a revoke,
                        // is reported here and stops processing of the remaining entries.
                        BabelUtil.babel("[RevokeUtil@onChanged]", e);
                    }
                }
            }
        });
    }

    /**
     * Revokes without the mark-to-remove step, so the bundle is only removed through
     * MRNStorageManager.
     */
    public static void revokeBundle(Context context, String bundleName, String bundleVersion) {
        if(PatchProxy.isSupport(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName, bundleVersion}, null, changeQuickRedirect, true, "dcb062311831be23f2eaf512cf8372c7");
            return;
        }

        revokeBundle(context, bundleName, bundleVersion,false);
    }

    public static void revokeBundle(Context context, String bundleName, String bundleVersion,final boolean markToRemove) {
        if(PatchProxy.isSupport(new Object[]{context, bundleName,bundleVersion,new Byte(markToRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, bundleName,bundleVersion,new Byte(markToRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2a4f7644c3115072400faf51836cc6f4");
            return;
        }

        // An application context and a non-empty name and version are all required; otherwise
        // nothing is looked up or deleted.
        if (context == null || context.getApplicationContext() == null || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        LoganUtil.i("[RevokeUtil@revokeBundle]", "bundleName:" + bundleName + " bundleVersion:" + bundleVersion);
        final MRNStorageManager mStorageManager = MRNStorageManager.createInstance(context.getApplicationContext());
        // Acts only when this exact name and version is stored, but the pool is queried by bundle
        // name alone, with no version check here.
        if (mStorageManager != null && mStorageManager.getBundle(bundleName, bundleVersion) != null) {
            final MRNInstance mrnInstance = MRNInstancePool.getPool().getInstance(bundleName);
            if (mrnInstance != null) {
                LoganUtil.i("[RevokeUtil@revokeBundle]", "mrnInstance存在");
                // An instance in USED state is not destructed now; teardown and deletion wait
                // until its success-state listener fires, and until then the bundle stays stored.
                if (mrnInstance.instanceState == MRNInstanceState.USED) {
                    mrnInstance.setOnSuccessStateChangeListener(new MRNInstance.OnSuccessStateChangeListener() {
                        @Override
                        public void onSuccessStateChange() {
                            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "034b30d7b11644383c5bef407f94f5e1");
                                return;
                            }

                            if (mrnInstance != null) {
                                mrnInstance.destruct();
                                deleteBundle(mStorageManager, bundleName, bundleVersion,markToRemove);
                            }
                        }
                    });
                } else {
                    // An instance that is not in use is destructed right away, before its bundle
                    // is deleted.
                    mrnInstance.destruct();
                    deleteBundle(mStorageManager, bundleName, bundleVersion,markToRemove);
                }
            } else {
                LoganUtil.i("[RevokeUtil@revokeBundle]", "mrnInstance不存在");
                // With no pooled instance, the bundle is deleted straight away.
                deleteBundle(mStorageManager, bundleName, bundleVersion,markToRemove);
            }
        }
    }

    private static void deleteBundle(MRNStorageManager mStorageManager, String bundleName, String bundleVersion ,boolean markToRemove) {
        if(PatchProxy.isSupport(new Object[]{mStorageManager, bundleName,bundleVersion,new Byte(markToRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mStorageManager, bundleName,bundleVersion,new Byte(markToRemove ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "32351fed1868070fec528c72033f2c73");
            return;
        }

        if (mStorageManager == null || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
            return;
        }
        // The bundle is looked up again here, so a deferred call that runs after the bundle has
        // already been removed does nothing.
        MRNBundle bundle = mStorageManager.getBundle(bundleName, bundleVersion);
        if (bundle != null) {
            // With markToRemove, the JS file is first moved to the path returned by
            // getMarkToRemoveBundleFile. A false rename result is ignored and a thrown error is
            // only logged, and removeBundle runs either way.
            if (markToRemove) {
                try {
                    File jsFile = new File(bundle.getBundlePath());
                    //rename并不是100%就能成功
                    jsFile.renameTo(mStorageManager.getMarkToRemoveBundleFile(bundleName, bundleVersion));
                } catch (Throwable e) {
                    FLog.e("RevokeUtil@deleteBundle", "bundleName_" + bundleVersion, e);
                }
            }
            mStorageManager.removeBundle(bundle);
        }
    }


    @Keep
    private static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<RevokeUtil.Config.Bundle> bundles;

        public Config() {}

        @Keep
        private static class Bundle {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * name and version pick the stored bundle to revoke; appVersions lists the app version
             * names the entry applies to, and a missing or empty list revokes nothing.
             */
            public String name;
            public List<String> appVersions;
            public String version;

            public Bundle() {}
        }
    }
}
