/*
 * Opens in-app screens by firing ACTION_VIEW intents for scheme URIs, accepting only URIs whose
 * string starts with an entry of EpassportIntentConstants.SAFE_SCHEMES. The startActivity
 * overloads fill in defaults (no extras, flags -1, no result callback) and chain down to the
 * five-argument version, which checks the URI, builds the intent with configIntent and starts it.
 * The intent is pinned to the caller's own package, and the outcome is reported as a boolean and,
 * if a callback is given, through EpassportIntentResult.
 */
package com.meituan.epassport.base.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.epassport.base.constants.EpassportIntentConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportIntentCenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean startActivity(Context context, Uri schemeUri) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUri}, null, changeQuickRedirect, true, "1e0422d71f97f6d0907c68ec0b2d79d5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, schemeUri}, null, changeQuickRedirect, true, "1e0422d71f97f6d0907c68ec0b2d79d5");
        }
        return startActivity(context, schemeUri, null);
    }

    public static boolean startActivity(Context context, Uri schemeUri, Bundle extraBundle) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUri, extraBundle}, null, changeQuickRedirect, true, "96b102a5daa5d4a1ea72529640903815", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, schemeUri, extraBundle}, null, changeQuickRedirect, true, "96b102a5daa5d4a1ea72529640903815");
        }
        // -1 is the value configIntent reads as "leave the intent's flags unset".
        return startActivity(context, schemeUri, extraBundle, -1);
    }

    public static boolean startActivity(Context context, Uri schemeUri, Bundle extraBundle, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUri, extraBundle, new Integer(flags)}, null, changeQuickRedirect, true, "6849ef878bac19226f58bc3e98bd6130", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, schemeUri, extraBundle, new Integer(flags)}, null, changeQuickRedirect, true, "6849ef878bac19226f58bc3e98bd6130");
        }
        return startActivity(context, schemeUri, extraBundle, flags, null);
    }

    public static boolean startActivity(Context context, Uri schemeUri, Bundle extraBundle, int flags, EpassportIntentResult intentResult) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUri, extraBundle, new Integer(flags), intentResult}, null, changeQuickRedirect, true, "c6dd85d7a4c5257cfdcc48742d312fb1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, schemeUri, extraBundle, new Integer(flags), intentResult}, null, changeQuickRedirect, true, "c6dd85d7a4c5257cfdcc48742d312fb1");
        }
        // Any failed check returns false without calling intentResult, so the callback only hears
        // about attempts that were actually made. A null URI is rejected here before isSafeUrl,
        // which calls toString on it.
        if (context != null && schemeUri != null && schemeUri.getScheme() != null && isSafeUrl(schemeUri)) {
            try {
                Intent intent = configIntent(context, schemeUri, extraBundle, flags);
                // Throws when no matching activity exists in this package; the catch reports that
                // as failure and the method falls through to return false.
                context.startActivity(intent);
                if (intentResult != null)
                    intentResult.success();
                return true;
            } catch (Exception e) {
                if (intentResult != null)
                    intentResult.fail(e);
            }
        }
        return false;
    }


    /**
     * Builds an implicit VIEW intent for the URI; a flags value other than -1 replaces the
     * intent's flags through setFlags, extras are copied from the bundle, and a null context
     * leaves the package unset.
     */
    public static Intent configIntent(Context context, Uri schemeUri, Bundle extraBundle, int flags) {
        if (PatchProxy.isSupport(new Object[]{context, schemeUri, extraBundle, new Integer(flags)}, null, changeQuickRedirect, true, "b2d925c01d443507c7ae0ad0b9a42f56", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, schemeUri, extraBundle, new Integer(flags)}, null, changeQuickRedirect, true, "b2d925c01d443507c7ae0ad0b9a42f56");
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(schemeUri);
        if (-1 != flags) {
            intent.setFlags(flags);
        }
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        if (context != null) {
            // Restricts resolution to activities in the app's own package, so the URI cannot open
            // another app.
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    public static boolean isSafeUrl(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, true, "04fdb8c831d2a4b9093203cb252bd7db", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, true, "04fdb8c831d2a4b9093203cb252bd7db");
        }
        // Matching is a case-sensitive prefix test on the whole URI string, and uri must be
        // non-null; an empty SAFE_SCHEMES array makes every URI unsafe.
        for (String scheme : EpassportIntentConstants.SAFE_SCHEMES) {
            if (uri.toString().startsWith(scheme)) {
                return true;
            }
        }
        return false;
    }

}
