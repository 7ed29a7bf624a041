/*
 * Subtype of IPermissionCallback that declares no members of its own.
 */
package com.meituan.android.privacy.interfaces;

public interface IPermissionMainCallback extends IPermissionCallback {
}
