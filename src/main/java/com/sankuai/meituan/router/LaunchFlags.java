/*
 * Stores and reads launch markers as boolean intent extras under the keys "inner_jump" and
 * "cold_launch". Writers and readers meet only through these keys, so a key changed in one place
 * must change in all. Reads default to false when the extra is absent.
 */
package com.sankuai.meituan.router;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LaunchFlags {
    public static ChangeQuickRedirect patchRedirect;

    public static void setInnerJump(final Intent intent, final boolean innerJump) {
        if (PatchProxy.isSupport(new Object[]{intent, new Byte((byte) (innerJump ? 1 : 0))}, null, LaunchFlags.patchRedirect, true, "3d9c71047329e7c26b42b31c6299d045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Byte((byte) (innerJump ? 1 : 0))}, null, LaunchFlags.patchRedirect, true, "3d9c71047329e7c26b42b31c6299d045");
            return;
        }
        // A second call on the same intent overwrites the earlier value.
        intent.putExtra("inner_jump", innerJump);
    }

    public static boolean isInnerJump(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, LaunchFlags.patchRedirect, true, "5c83a66355752c344545420300f8125d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{intent}, null, LaunchFlags.patchRedirect, true, "5c83a66355752c344545420300f8125d");
        }
        // Returns false for an intent never passed to setInnerJump.
        return intent.getBooleanExtra("inner_jump", false);
    }

    public static void setColdLaunch(final Intent intent, final boolean coldLaunch) {
        if (PatchProxy.isSupport(new Object[]{intent, new Byte((byte) (coldLaunch ? 1 : 0))}, null, LaunchFlags.patchRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Byte((byte) (coldLaunch ? 1 : 0))}, null, LaunchFlags.patchRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90");
            return;
        }
        // Stored the same way as inner_jump; a repeated call replaces the earlier value.
        intent.putExtra("cold_launch", coldLaunch);
    }
}
