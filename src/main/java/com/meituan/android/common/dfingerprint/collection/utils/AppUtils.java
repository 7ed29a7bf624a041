/*
 * Builds a Base64 string that records which names from a fixed list of packages are installed on
 * the device. detection walks the list and asks isInstalledApp about each name through the
 * PackageManager. For each installed name, it sets the bit at that name's index in a BitMarker,
 * then encodes the marker's raw bytes. Each method first asks PatchProxy, and when a replacement
 * is reported it returns the dispatched result instead of running its own body.
 */
package com.meituan.android.common.dfingerprint.collection.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Any exception, including the one thrown for a package that is not present, is swallowed and
     * reported as false; 128 is PackageManager.GET_META_DATA.
     */
    private static boolean isInstalledApp(PackageManager packageManager, String packageName) {
        Object[] params = {packageManager, packageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "39ba16ca0b054d1096590bb3e2931df7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true, "39ba16ca0b054d1096590bb3e2931df7")).booleanValue();
        }
        try {
            if (packageManager.getPackageInfo(packageName, 128) != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * A fixed-size bit set packed into bytes, where bit n lives in byte n/8 at position n%8,
     * counted from the least significant bit.
     */
    public static class BitMarker {
        public static ChangeQuickRedirect changeQuickRedirect;
        public byte[] bits;
        private int size;
        public BitMarker(int bitCount) {
            Object[] params = {Integer.valueOf(bitCount)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "1ea1a99bdd8e841140fb8ee6a719541a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "1ea1a99bdd8e841140fb8ee6a719541a");
                return;
            }
            this.bits = null;
            this.size = 0;
            // Rounds up to whole bytes, so size can exceed bitCount: a bitCount of 8 gives 1 byte,
            // and 9 gives 2 bytes with size 16.
            this.bits = new byte[((bitCount + 7) / 8)];
            this.size = this.bits.length * 8;
        }
        public boolean mark(int bit) {
            Object[] params = {Integer.valueOf(bit)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "aeb2219d688924cdc914398b39d6881a", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "aeb2219d688924cdc914398b39d6881a")).booleanValue();
            } else if (bit >= this.size || bit < 0) {
                return false;
            } else {
                byte[] bytes = this.bits;
                int index = bit / 8;
                // Example: bit 10 ORs the mask 1<<2 into bytes[1].
                bytes[index] = (byte) ((1 << (bit % 8)) | bytes[index]);
                return true;
            }
        }
        @Override // java.lang.Object
        public String toString() {
            Object[] params = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "bbff24f6a667e1083a7e6270fa4c1933", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(params, this, redirect, false, "bbff24f6a667e1083a7e6270fa4c1933");
            }
            StringBuilder sb = new StringBuilder();
            // Writes each byte's bits least significant first, so a byte with only bit 0 set
            // prints as 10000000.
            for (byte b : this.bits) {
                for (int i = 0; i < 8; i++) {
                    sb.append(Integer.toString((b >> i) & 1));
                }
            }
            return sb.toString();
        }
    }

    public static String detection(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "dbb1b2e55a73dd0982705331c569db42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, null, redirect, true, "dbb1b2e55a73dd0982705331c569db42");
        }
        PackageManager packageManager = context.getPackageManager();
        // Eight bits hold all five names in one byte, so exactly one byte is encoded.
        BitMarker bitMarker = new BitMarker(8);
        String[] packageNames = {"com.doubee.ig", "com.soft.apk008v", "com.soft.controllers", "de.robv.android.xposed.installer", "biz.example.xprivacy"};
        for (int i = 0; i < packageNames.length; i++) {
            if (isInstalledApp(packageManager, packageNames[i])) {
                bitMarker.mark(i);
            }
        }
        // Flag 0 is Base64.DEFAULT, which ends the output with a newline. Example: if the names at
        // indexes 0 and 3 are installed, the byte is 9 and encodes as CQ== followed by a newline.
        return Base64.encodeToString(bitMarker.bits, 0);
    }
}
