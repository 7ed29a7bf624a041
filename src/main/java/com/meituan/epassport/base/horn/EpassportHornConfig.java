/*
 * Keeps two static flags parsed from a JSON config string and combines them in
 * getSwithcForgetPasswordMRN, which returns true only when both are true. init first applies the
 * config last cached in a CIPStorageCenter store, then registers a Horn callback whose configs are
 * parsed the same way and written back to that cache for the next start. getString and setString
 * wrap that store and treat a null context or empty key as a no-op. Both flags stay false until
 * some config sets them.
 */
package com.meituan.epassport.base.horn;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class EpassportHornConfig {

    /**
     * Patch hook passed to every PatchProxy.isSupport check in this class; when a check succeeds,
     * the method hands its arguments to PatchProxy.accessDispatch and returns that result instead
     * of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel name used to open the CIPStorageCenter instance, so every read and write in this
     * class goes to the same store.
     */
    public static final String CIP_DEFAULT_CHANNEL = "epassport_mrn_default";
    /**
     * Set only from the config's switchForgetPasswordMRN field and never cleared by a disabled or
     * empty config, which is why the getter also checks epassportMRNEnable.
     */
    private static boolean switchForgetPasswordMRN;

    /**
     * Storage key under which the latest received config string is cached between runs.
     */
    private static final String CIP_KEY_EPASSPORTMRN = "CIP_KEY_EPASSPORTMRN";
    /**
     * Parsed mrnEnable value; reset to false whenever a disabled or empty config arrives.
     */
    private static boolean epassportMRNEnable;

    public static CIPStorageCenter getCIPStorageCenter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "fb5a15f5f75dc44b33b60374959a3416", 4611686018427387904L)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "fb5a15f5f75dc44b33b60374959a3416");
        }
        return CIPStorageCenter.instance(context, CIP_DEFAULT_CHANNEL);
    }

    public static void setString(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, "0e663573e70e24fc060eada2e02aa2f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, "0e663573e70e24fc060eada2e02aa2f7");
            return;
        }
        // A null context or empty key makes the write a no-op rather than an error.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        getCIPStorageCenter(context).setString(key, value);
    }


    public static String getString(Context context, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, true, "2fd63c3ffa56a0bdec4fe603c388afaa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, true, "2fd63c3ffa56a0bdec4fe603c388afaa");
        }

        // Same guard as setString, but returns the caller's default so a read never fails.
        if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        return getCIPStorageCenter(context).getString(key, defaultValue);
    }


    public static void init(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e4e34135105b85562d2a2da21ef54e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e4e34135105b85562d2a2da21ef54e23");
            return;
        }
        try {
            // The cached config is applied before registering, so the flags already hold the last
            // run's values before the callback is set up.
            getEPMRNHornFromCIP(context);
            // Each config received under this key goes through updateByEPMRNHorn with horn set to
            // false, which caches it; any exception during this setup is swallowed, leaving the
            // flags as the cache set them.
            Horn.register("epassport_imerchant_mrn_android", (enable, config) -> {
                if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "11b2f650c8de6855b288243215ede6aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "11b2f650c8de6855b288243215ede6aa");
                    return;
                }
                updateByEPMRNHorn(enable, config, context, false);
            });
        } catch (Exception e) {
        }
    }

    private static void getEPMRNHornFromCIP(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6de644ee80438792886f842ada375558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6de644ee80438792886f842ada375558");
            return;
        }
        // enable is forced to true here, so only a missing cached value, which falls back to the
        // empty default, turns the flags off.
        updateByEPMRNHorn(true, getString(context, CIP_KEY_EPASSPORTMRN, ""), context, true);
    }

    // the config is only persisted when it was not read back from storage
    private static void updateByEPMRNHorn(boolean enable, String config, Context context, boolean horn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config, context, new Byte(horn ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a33ed2f072086faa3f9ef020177a1a3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config, context, new Byte(horn ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a33ed2f072086faa3f9ef020177a1a3b");
            return;
        }
        try {
            // Example: enable false, or an empty config, sets epassportMRNEnable to false and
            // leaves switchForgetPasswordMRN as it was; the getter still returns false.
            if (!enable || TextUtils.isEmpty(config)) {
                epassportMRNEnable = false;
            } else {
                if (!horn) {
                    // The string is cached before it is parsed, so a value that then fails to
                    // parse is still stored and is read again on the next init.
                    setString(context, CIP_KEY_EPASSPORTMRN, config);
                }
                // If parsing throws, the catch below leaves both flags at their previous values;
                // optBoolean yields false for a field that is absent.
                JSONObject configObject = new JSONObject(config);
                epassportMRNEnable = configObject.optBoolean("mrnEnable");
                switchForgetPasswordMRN = configObject.optBoolean("switchForgetPasswordMRN");
            }
        } catch (Exception ignore) {
        }
    }

    public static boolean getSwithcForgetPasswordMRN() {
        // Example: a config with mrnEnable false and switchForgetPasswordMRN true returns false
        // here; both fields must be true.
        return epassportMRNEnable && switchForgetPasswordMRN;
    }

}
