/*
 * A process-wide registry built once through the Instance holder. The constructor maps each
 * permission id to a SystemPermission or a NonSystemPermission, and afterwards the map is only
 * read. getContext records the latest context and, for an activity, a weak reference to it;
 * SystemPermission later reads both to check grants and rationale. Sys wraps the fragment
 * permission-request calls for both kinds of fragment.
 */
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.def.permission.NonSystemPermission;
import com.meituan.android.privacy.interfaces.def.permission.SystemPermission;
import com.meituan.android.singleton.ContextSingleton;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The permissions the privacy wrappers name (the ids of their {@link RequiresPermission}), each
 * with the Android permissions behind it, and the context and activity they are checked in.
 */
public class PermissionGuard {

    /** The process's guard. */
    public static class Instance {
        /**
         * Built when Instance is first touched; JVM class initialization runs it once.
         */
        public static final PermissionGuard guard = new PermissionGuard();
    }

    /**
     * Handler bound to the main looper, for work that has to run on the UI thread.
     */
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AbstractPermission> permissions = new HashMap<>();
    private final Sys sys = new Sys();
    private volatile Context context;
    /**
     * Weak, so the guard never keeps a finished activity alive; it starts empty, so getActivity
     * returns null until an activity is seen.
     */
    private volatile WeakReference<Activity> activity = new WeakReference<>(null);

    private PermissionGuard() {
        addSystem("Camera", "Camera", Manifest.permission.CAMERA);
        addSystem("Microphone", "Microphone", Manifest.permission.RECORD_AUDIO);
        // Both location permissions must be granted before Locate.once counts as granted.
        addSystem("Locate.once", "Locate", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        addSystem("Phone.read", "Phone", Manifest.permission.READ_PHONE_STATE);
        addSystem("BlueTooth", "BlueTooth", Manifest.permission.BLUETOOTH);
        // Shares the BlueTooth group with "BlueTooth" but needs its own Android permission.
        addSystem("BlueTooth.admin", "BlueTooth", Manifest.permission.BLUETOOTH_ADMIN);
        permissions.put("Pasteboard", new NonSystemPermission(this, "Pasteboard", "Pasteboard"));
    }

    private void addSystem(String key, String groupKey, String... androidPermissions) {
        permissions.put(key, new SystemPermission(this, key, groupKey, androidPermissions));
    }

    /**
     * The context to check in: the application context of the one given (an activity given is
     * also kept for rationale checks), else the last one seen, else the app's.
     */
    public Context getContext(@Nullable Context given) {
        if (given != null) {
            if (given instanceof Activity) {
                activity = new WeakReference<>((Activity) given);
            }
            Context app = given.getApplicationContext();
            // Falls back to the given context itself when it reports no application context.
            context = app != null ? app : given;
        }
        // Example: getContext(activity) stores the activity weakly and returns its application
        // context, and a later getContext(null) returns that same application context.
        return context != null ? context : ContextSingleton.getInstance();
    }

    /** The last activity a check or request came from, if it still exists. */
    @Nullable
    public Activity getActivity() {
        return activity.get();
    }

    /** The permission with that id, or null for an id no wrapper names. */
    @Nullable
    public AbstractPermission getPermission(String permissionId) {
        // A null id returns null without querying the map.
        return permissionId == null ? null : permissions.get(permissionId);
    }

    public Sys getSys() {
        return sys;
    }

    /** Asks Android for permissions from a fragment (API 23 on). */
    public static class Sys {
        /**
         * Framework fragments have requestPermissions only from API 23 on, hence the TargetApi
         * mark.
         */
        @TargetApi(Build.VERSION_CODES.M)
        public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }

        public void requestPermissions(android.support.v4.app.Fragment fragment, String[] permissions, int requestCode) {
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
