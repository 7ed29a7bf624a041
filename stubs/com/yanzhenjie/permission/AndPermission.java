/*
 * Stand-in for the runtime-permission library (a version no registry serves; the code calls it
 * under shrunk names). Checks use the platform's permission state. A request asks the system
 * through ActivityCompat.requestPermissions; with no permission activity to wait on the answer,
 * it reports the state it reads right after asking (granted, or the permissions still denied).
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private static final int REQUEST_CODE = 0x1e0;

    private AndPermission() {
    }

    /** Starts a request for the context (with(context)). */
    public static Options a(Context context) {
        return new Options(context);
    }

    /** Whether every permission is granted (hasPermissions). */
    public static boolean b(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    /** Whether every permission of every group is granted (hasPermissions). */
    public static boolean a(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!b(context, group)) {
                return false;
            }
        }
        return true;
    }

    /** Whether any permission is refused for good: denied with no rationale to show. */
    public static boolean a(Context context, List<String> permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : denied(context, permissions)) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Same as a(Context, List) for an array. */
    public static boolean a(Context context, String... permissions) {
        return a(context, Arrays.asList(permissions));
    }

    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** What to request: a() the runtime permissions. */
    public static final class Options {
        private final Context context;

        Options(Context context) {
            this.context = context;
        }

        public Runtime a() {
            return new Runtime(context);
        }
    }

    /** a(permissions) builds the request; a() opens the settings page instead. */
    public static final class Runtime {
        private final Context context;

        Runtime(Context context) {
            this.context = context;
        }

        public Request a(String... permissions) {
            return new Request(context, permissions);
        }

        public Setting a() {
            return new Setting(context);
        }
    }

    /** a(rationale), a(onGranted), b(onDenied), then E_() starts it. */
    public static final class Request {
        private final Context context;
        private final String[] permissions;
        private Rationale<List<String>> rationale;
        private Action<List<String>> granted;
        private Action<List<String>> deniedAction;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public Request a(Rationale<List<String>> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request a(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Request b(Action<List<String>> denied) {
            this.deniedAction = denied;
            return this;
        }

        public void E_() {
            List<String> denied = denied(context, Arrays.asList(permissions));
            if (denied.isEmpty()) {
                report();
            } else if (rationale != null && context instanceof Activity) {
                // Every denied permission goes to the rationale here, and only when the context is
                // an Activity. The library differs: it passes only the denied permissions whose
                // rationale the system says to show, and asks straight away when there are none.
                rationale.showRationale(context, denied, new RequestExecutor() {
                    @Override
                    public void b() {
                        ask(denied);
                    }

                    @Override
                    public void c() {
                        if (deniedAction != null) {
                            deniedAction.onAction(denied);
                        }
                    }
                });
            } else {
                ask(denied);
            }
        }

        private void ask(List<String> denied) {
            // A context that is not an Activity is asked nothing here, and only the current state
            // is reported. The library differs: it asks from any context through its own
            // permission activity.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
            }
            report();
        }

        private void report() {
            List<String> denied = denied(context, Arrays.asList(permissions));
            if (denied.isEmpty()) {
                if (granted != null) {
                    granted.onAction(Arrays.asList(permissions));
                }
            } else if (deniedAction != null) {
                deniedAction.onAction(denied);
            }
        }
    }
}
