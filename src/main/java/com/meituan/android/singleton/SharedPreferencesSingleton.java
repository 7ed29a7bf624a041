/*
 * Maps module names to SharedPreferences objects. Four names (setting, status, ips, wish) each
 * have a private ModuleSharedPreferencesProvider that opens the preferences file of that name
 * through the application. "devmode" is served from the application's default preferences instead.
 * getInstance is the entry point, and it returns null for any name it does not recognise.
 */
package com.meituan.android.singleton;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class SharedPreferencesSingleton {
    /**
     * These constants serve both as the keys matched in getInstance and as the preference file
     * names passed to each provider.
     */
    private static final String SHAREDPREFERENCES_SETTING = "setting";
    private static final String SHAREDPREFERENCES_STATUS = "status";
    private static final String SHAREDPREFERENCES_IPS = "ips";
    private static final String SHAREDPREFERENCES_WISH = "wish";
    private static final String SHAREDPREFERENCES_DEVMODE = "devmode";

    /**
     * File name checked by the provider's fallback branch when no preferences name was given.
     */
    private static final String ROBOGUICE_1_DEFAULT_FILENAME = "default.xml";

    private static final ModuleSharedPreferencesProvider settingSharedPreferencesProvider =
            new ModuleSharedPreferencesProvider(SHAREDPREFERENCES_SETTING);
    private static final ModuleSharedPreferencesProvider statusSharedPreferencesProvider =
            new ModuleSharedPreferencesProvider(SHAREDPREFERENCES_STATUS);
    private static final ModuleSharedPreferencesProvider ipsSharedPreferencesProvider =
            new ModuleSharedPreferencesProvider(SHAREDPREFERENCES_IPS);
    private static final ModuleSharedPreferencesProvider wishSharedPreferencesProvider =
            new ModuleSharedPreferencesProvider(SHAREDPREFERENCES_WISH);
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Name matching uses equals, so it is exact and case-sensitive: "Setting" or " setting"
     * returns null, and so does a null or empty name. For "devmode", a fresh lookup goes to
     * PreferenceManager on every call rather than through a provider.
     */
    public static SharedPreferences getInstance(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, null, changeQuickRedirect, true, "d98717bf77e00b73c551ae5fa621854e", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{moduleName}, null, changeQuickRedirect, true, "d98717bf77e00b73c551ae5fa621854e");
        }
        if (TextUtils.isEmpty(moduleName)) {
            return null;
        }
        if (SHAREDPREFERENCES_SETTING.equals(moduleName)) {
            return settingSharedPreferencesProvider.get();
        } else if (SHAREDPREFERENCES_STATUS.equals(moduleName)) {
            return statusSharedPreferencesProvider.get();
        } else if (SHAREDPREFERENCES_IPS.equals(moduleName)) {
            return ipsSharedPreferencesProvider.get();
        } else if (SHAREDPREFERENCES_WISH.equals(moduleName)) {
            return wishSharedPreferencesProvider.get();
        } else if (SHAREDPREFERENCES_DEVMODE.equals(moduleName)) {
            return PreferenceManager.getDefaultSharedPreferences(ApplicationSingleton.getInstance());
        }

        return null;
    }

    /**
     * LazySingletonProvider subclass whose createInstance opens preferences by the name it was
     * given at construction. All four instances in this class pass a non-null constant.
     */
    private static class ModuleSharedPreferencesProvider extends LazySingletonProvider<SharedPreferences> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String preferencesName;

        public ModuleSharedPreferencesProvider(String preferencesName) {
            if (PatchProxy.isSupport(new Object[]{preferencesName}, this, changeQuickRedirect, false, "1b3bfa9c984be9bfbbd1167cb0f56090", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{preferencesName}, this, changeQuickRedirect, false, "1b3bfa9c984be9bfbbd1167cb0f56090");
                return;
            }
            this.preferencesName = preferencesName;
        }

        @Override
        public SharedPreferences createInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de4405af437d537792d7151e36da8987", 4611686018427387904L)) {
                return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de4405af437d537792d7151e36da8987");
            }
            // The preferences are opened through the Application from ApplicationSingleton, not
            // through a caller's context.
            Application application = ApplicationSingleton.getInstance();

            //若指定了名称，则直接使用该名称对应的Preferences
            //否则当shared_prefs路径下存在RoboGuice 1版本中的default.xml文件时，仍使用该文件，
            //再否则使用默认的Preferences实现
            if (preferencesName != null) {
                // MODE_PRIVATE limits access to the preferences file to this app.
                return application.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            } else if (new File("shared_prefs/" + ROBOGUICE_1_DEFAULT_FILENAME).canRead()) {
                return application.getSharedPreferences(ROBOGUICE_1_DEFAULT_FILENAME, Context.MODE_PRIVATE);
            } else {
                return PreferenceManager.getDefaultSharedPreferences(application);
            }
        }
    }
}
