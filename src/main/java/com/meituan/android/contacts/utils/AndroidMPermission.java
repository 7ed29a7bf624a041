/*
 * Runs the runtime-permission flow for one permission on one Activity and reports outcomes through
 * an IDoPermissionSomething callback. execute() calls doPermissionThing at once if the permission
 * is granted. Otherwise it either shows a rationale dialog, but only when a relational message was
 * set and the system asks for an explanation, or it requests the permission from the system. The
 * host Activity must forward its onRequestPermissionsResult and onActivityResult calls here, and
 * these are matched by two request codes that setters can change before execute. A denial the
 * system will no longer ask about leads to a dialog offering the app settings screen, and the
 * permission is checked again when that screen returns.
 */
package com.meituan.android.contacts.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.contacts.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AndroidMPermission {
    /**
     * Static hook passed to each PatchProxy.isSupport call; each method body runs only when
     * isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private String permission;
    /**
     * Stays null unless setRelationalMessage is called, and while it is empty execute never shows
     * the rationale dialog.
     */
    private String relationalMessage;
    /**
     * Text for the settings-guide dialog; only the constructor sets it.
     */
    private String guideAppSettingsMessage;
    private IDoPermissionSomething doPermissionSomething;

    private static final int REQUEST_PERMISSON_CODE = 1;

    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult. It defaults to 1
     * and can be changed if that value clashes with other requests of the same Activity.
     */
    private int requestPermissionCode = REQUEST_PERMISSON_CODE;

    private static final int REQUEST_APP_SETTINGS_CODE = 2;

    /**
     * The only code onActivityResult reacts to; it defaults to 2.
     */
    private int requestAppSettingsCode = REQUEST_APP_SETTINGS_CODE;
    public AndroidMPermission(Activity context, String permission,
                              String guideAppSettingsMessage, @NonNull IDoPermissionSomething iDoPermissionSomething) {
        // When PatchProxy takes this call, none of the fields below are assigned.
        if (PatchProxy.isSupport(new Object[]{context, permission, guideAppSettingsMessage, iDoPermissionSomething}, this, changeQuickRedirect, false, "4edb8801fc762501729f61b3f7789812", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, permission, guideAppSettingsMessage, iDoPermissionSomething}, this, changeQuickRedirect, false, "4edb8801fc762501729f61b3f7789812");
            return;
        }
        // Only references are stored here; no permission check happens until execute is called.
        this.activity = context;
        this.permission = permission;
        this.guideAppSettingsMessage = guideAppSettingsMessage;
        this.doPermissionSomething = iDoPermissionSomething;
    }

    /**
     * 提供外部调用方法
     */
    public final void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9df3093c10f61737cb1d32ea5e62c5a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9df3093c10f61737cb1d32ea5e62c5a0");
            return;
        }
        // 有权限则做具体事情
        if (isGrant(ContextCompat.checkSelfPermission(activity, permission))) {
            doPermissionSomething.doPermissionThing();
        } else if (!TextUtils.isEmpty(relationalMessage)
                && ActivityCompat.shouldShowRequestPermissionRationale(
                activity, permission)) {
            // 如果需要再次向用户解释权限，一般在用户拒绝过后。
            showRequestPermissionRationaleDialog();
        } else {
            // This branch is reached when the permission is not granted and either no rationale
            // text was set or the system does not ask for an explanation. The answer arrives later
            // in onRequestPermissionsResult under requestPermissionCode.
            ActivityCompat.requestPermissions(
                    activity, new String[]{permission},
                    requestPermissionCode);
        }
    }

    /**
     * 提供给用户onRequestPermissionsResult回调 {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "8c660b6347952d596ae3d5a8fa01bc41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, "8c660b6347952d596ae3d5a8fa01bc41");
            return;
        }
        // Results for other request codes, or with a null permissions array, are ignored.
        // grantResults is read at the same index as the matching permission, so the two arrays are
        // relied on to line up.
        if (requestPermissionCode == requestCode && permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                String per = permissions[i];
                // Only the entry equal to this instance's permission is acted on, and any other
                // permissions in the same result are skipped.
                if (TextUtils.equals(permission, per)) {
                    if (isGrant(grantResults[i])) {
                        doPermissionSomething.doPermissionThing();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                activity, permission)) {
                            // 如果返回false则是表示无权限且不在询问
                            showApplicationDetailsSettingsGuideDialog();
                        } else {
                            // The permission was denied but can still be asked for, so the denial
                            // is reported without a dialog, and a later execute can show the
                            // rationale.
                            doPermissionSomething.doPermissionDeniedThing();
                        }

                    }
                }
            }
        }
    }

    /**
     * 提供给用户onActivityResult回调 {@link Activity#onActivityResult(int, int, Intent)}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "82409056ca1ff0dcb88dd926acddf968", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "82409056ca1ff0dcb88dd926acddf968");
            return;
        }
        // The result code and data are ignored. The permission state is read again because the
        // user may have changed it on the settings screen.
        if (requestAppSettingsCode == requestCode) {
            if (isGrant(ContextCompat.checkSelfPermission(activity, permission))) {
                doPermissionSomething.doPermissionThing();
            } else {
                doPermissionSomething.doPermissionDeniedThing();
            }
        }

    }

    /**
     * 需要再次向用户解释权限时显示的内容
     */
    public void setRelationalMessage(String relationalMessage) {
        this.relationalMessage = relationalMessage;
    }

    /**
     * Call this before execute. If the code changes after requestPermissions was sent, the pending
     * result no longer matches and is ignored.
     */
    public void setRequestPermissionCode(int requestPermissionCode) {
        this.requestPermissionCode = requestPermissionCode;
    }

    /**
     * onActivityResult reacts only to this code, so whatever startAppSetting launches must use the
     * same value for the re-check to run.
     */
    public void setRequestAppSettingsCode(int requestAppSettingsCode) {
        this.requestAppSettingsCode = requestAppSettingsCode;
    }

    public static boolean isGrant(int permissionState) {
        // True only for PERMISSION_GRANTED (0); any other state, such as PERMISSION_DENIED (-1),
        // gives false.
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 引导用户进入应用设置界面的dialog
     */
    public Dialog showApplicationDetailsSettingsGuideDialog() {
        // The method is public, so callers may show this dialog directly; it returns a dialog that
        // is already showing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "147dcaf70493a99f8e59818c2e4ce99e", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "147dcaf70493a99f8e59818c2e4ce99e");
        }
        // Because the dialog is cancelable, dismissing it with back calls neither button handler,
        // so no callback fires in that case.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(guideAppSettingsMessage)
                .setPositiveButton(R.string.trip_hplus_contacts_permission_dialog_setting, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "67b229d431c8d2c5a8abd46c0762589b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "67b229d431c8d2c5a8abd46c0762589b");
                            return;
                        }
                        // The settings screen is opened by the callback, not by this class.
                        doPermissionSomething.startAppSetting();
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.trip_hplus_contacts_permission_dialog_cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "787036d26eea265017279b9dc7c4e4a1", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "787036d26eea265017279b9dc7c4e4a1");
                                    return;
                                }
                                // Choosing cancel reports the denial to the callback before
                                // closing the dialog.
                                doPermissionSomething.doPermissionDeniedThing();
                                dialog.dismiss();
                            }
                        }).setCancelable(true).show();
        return dialog;
    }

    private Dialog showRequestPermissionRationaleDialog() {
        // Only execute shows this dialog, and only when the system wants an explanation and
        // relationalMessage is non-empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7af631ca0f6268ca777e25cd8b6e173", 4611686018427387904L)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7af631ca0f6268ca777e25cd8b6e173");
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(relationalMessage)
                .setPositiveButton(R.string.trip_hplus_contacts_permission_dialog_setting, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4e4750864e67e7580849adb189100437", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "4e4750864e67e7580849adb189100437");
                            return;
                        }
                        // This requests the permission with the same code as execute, so the
                        // answer reaches onRequestPermissionsResult in the same way.
                        ActivityCompat.requestPermissions(
                                activity, new String[]{permission},
                                requestPermissionCode);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.trip_hplus_contacts_permission_dialog_cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "641f6ecf9916958350bb8ae9cedcc0ec", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "641f6ecf9916958350bb8ae9cedcc0ec");
                                    return;
                                }
                                // Cancel only closes the dialog and calls no callback, so the
                                // caller is not told about this refusal.
                                dialog.dismiss();
                            }
                        }).setCancelable(true).show();
        return dialog;
    }
}
