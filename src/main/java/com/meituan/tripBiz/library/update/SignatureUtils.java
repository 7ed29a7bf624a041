/*
 * Reads the signing certificate of an installed package and returns it either as raw bytes or as
 * an MD5 string. getSignatureMd5 calls getSignature and passes the bytes it gets to
 * MD5.getMessageDigest.
 */
package com.meituan.tripBiz.library.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.meituan.android.uptodate.util.MD5;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SignatureUtils {
    public static ChangeQuickRedirect patchRedirect;
    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getSignature(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, patchRedirect, true, "3dbc0d38ef8944f680bf331ddfaaaef9", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, patchRedirect, true, "3dbc0d38ef8944f680bf331ddfaaaef9");
        }
        // Stays null if the package is not found, and that null is then handed to the digest by
        // getSignatureMd5.
        byte[] sign = null;
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            int numSignatures = packageInfo.signatures.length;
            roboguice.util.Ln.d("PackageSignatureUtils.getSign numSignatures = " + numSignatures);

            // Only the first non-null certificate array is kept. For a package with two
            // signatures, the loop stops at the first, so the second is never read.
            for (int i = 0; i < numSignatures; i++) {
                Signature signature = packageInfo.signatures[i];
                sign = signature.toByteArray();
                if (sign != null) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, not rethrown, so the caller receives null.
            e.printStackTrace();
        }

        return sign;
    }

    public static String getSignatureMd5(Context context, String packageName) {
        if (PatchProxy.isSupport(new Object[]{context, packageName}, null, patchRedirect, true, "94517bbc0093356c7287106f2ed5d6d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, packageName}, null, patchRedirect, true, "94517bbc0093356c7287106f2ed5d6d6");
        }
        return MD5.getMessageDigest(getSignature(context, packageName));
    }
}
