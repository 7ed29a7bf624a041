/*
 * Checks each permission first and answers straight away when nothing is missing or the context
 * cannot host a request; otherwise it adds a viewless RequestFragment to the FragmentActivity,
 * which asks the system and, once the user replies, answers through the same static answer step
 * and removes itself. answer shows a toast for each denied permission that has a message and then
 * calls the callback.
 */
package com.dianping.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Runtime permissions: checks them, and asks the user through the page's activity. A denied
 * permission shows its message, when one is given at the same index.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /** Gets the outcome of a request, as the activity's own callback would. */
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        // Granted only when the check returns PERMISSION_GRANTED; every other result counts as
        // denied.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Answers at once when every permission is held, or when the context is no FragmentActivity
     * that could ask; else asks the user and answers with the user's choice.
     */
    public void requestPermissions(Context context, int requestCode, String[] permissions, String[] deniedMessages,
                                   PermissionCallback callback) {
        // results lines up with permissions by index, as the callback expects.
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = hasPermission(context, permissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        // Without a FragmentActivity the current state is reported unchanged, so missing
        // permissions arrive as denied without the user being asked.
        if (allGranted || !(context instanceof FragmentActivity)) {
            answer(context, requestCode, permissions, results, deniedMessages, callback);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.deniedMessages = deniedMessages;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        // The request covers every given permission, granted ones included.
        fragment.requestPermissions(permissions, requestCode);
    }

    static void answer(Context context, int requestCode, String[] permissions, int[] results, String[] deniedMessages,
                       PermissionCallback callback) {
        for (int i = 0; i < results.length; i++) {
            // deniedMessages may be null or shorter than the results; indexes past its end get no
            // toast.
            if (results[i] != PackageManager.PERMISSION_GRANTED && deniedMessages != null
                    && i < deniedMessages.length && !TextUtils.isEmpty(deniedMessages[i])) {
                Toast.makeText(context, deniedMessages[i], Toast.LENGTH_SHORT).show();
            }
        }
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    /** A fragment without a view that asks on the activity's behalf and gets the user's answer. */
    public static class RequestFragment extends Fragment {
        String[] deniedMessages;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answer(getActivity(), requestCode, permissions, grantResults, deniedMessages, callback);
            // Removal may happen after the activity has saved its state, hence
            // commitAllowingStateLoss.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
