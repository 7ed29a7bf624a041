/*
 * Shows a short message as a Toast when the app's notifications are enabled, and otherwise as a
 * Snackbar on the content view of an Activity found from the given Context. On Android 7.1.x,
 * hookToast first uses reflection to wrap every Handler field of Toast's inner TN object in
 * ExceptionSafeHandler, which prints anything thrown while dispatching instead of letting it
 * propagate. If that reflection throws, the Toast is dropped.
 */
package com.drarevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * SnackbarUtils
 * 通知可用时使用Toast提示，否则在Activity内使用Snackbar提示
 */
public class SnackbarUtils {

    /**
     * Matches only the exact release "7.1.1"; other 7.1.x releases are caught by the SDK_INT check
     * in hookToast.
     */
    public static final boolean isVersion711 = "7.1.1".equals(android.os.Build.VERSION.RELEASE);


    /**
     * Source-retained and without a value list, so it only documents duration parameters and
     * nothing checks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    public static void show(@NonNull Context context, CharSequence text) {
        show(context, text, -1);// Snackbar.LENGTH_SHORT
    }

    public static void show(@NonNull Context context, CharSequence text, @Duration int duration) {
        // The notification check comes first, so a Toast is used even when the Context is an
        // Activity.
        if (areNotificationsEnabled(context)) {
            showToast(context, text, duration);
        } else if (context instanceof Activity) {
            showInActivity((Activity) context, text, duration);
        } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
            showInActivity((Activity) ((ContextWrapper)context).getBaseContext(), text, duration);
        }
    }

    private static void showInActivity(Activity activity, CharSequence text, @Duration int duration) {
        if (activity == null) {
            return;
        }
        // Snackbar.make walks up from this view to find a suitable parent to attach to.
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            showInView(view, text, duration);
        }
    }

    public static void showInView(@NonNull View view, CharSequence text, @Duration int duration){
        Snackbar.make(view, text, duration).show();
    }

    public static boolean areNotificationsEnabled(@NonNull Context context) {
        return  NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static void showToast(@NonNull Context context, CharSequence text, @Duration int duration){
        Toast toast = Toast.makeText(context, text, duration);
        // On versions other than 7.1.x hookToast changes nothing and returns true, so the Toast is
        // shown as usual.
        boolean isSafeTo = hookToast(toast);
        if(isSafeTo){
            toast.show();
        }
    }

    /**
     * 将Toast内部TN对象的Handler替换为吞掉分发异常的Handler
     */
    public static boolean hookToast(@NonNull Toast toast) {
        if (isVersion711 || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {// 7.1.x
            try {
                Class TNClazz = Class.forName("android.widget.Toast$TN");
                // Fields are matched by their value's class rather than by name.
                Field[] fieldArray = Toast.class.getDeclaredFields();
                for (Field mTN : fieldArray) {
                    mTN.setAccessible(true);
                    Object TNObj = mTN.get(toast);
                    if (TNObj == null) continue;
                    // True when the value's class is TN itself or a supertype of TN.
                    if (TNObj.getClass().isAssignableFrom(TNClazz)) {
                        for (Field mHandler : TNObj.getClass().getDeclaredFields()) {
                            mHandler.setAccessible(true);
                            Object realHandler = mHandler.get(TNObj);
                            if (realHandler != null && realHandler instanceof Handler) {
                                mHandler.set(TNObj, new ExceptionSafeHandler((Handler) realHandler));
                            }
                        }
                    }
                }
                System.out.println("Hook Toast show success");
            } catch (Throwable e) {
                System.out.println("Hook Toast show Error");
                // Any Handler fields replaced before the failure stay replaced.
                return false;
            }
        }
        return true;
    }

    private static class ExceptionSafeHandler extends Handler {

        private Handler target;
        /**
         * The no-argument Handler constructor binds the wrapper to the calling thread's Looper, so
         * posted messages run there and are forwarded to the original handler.
         */
        public ExceptionSafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                target.dispatchMessage(msg);
            } catch (Throwable e) {
                // The failing message is dropped after printing, and later messages still get
                // dispatched.
                e.printStackTrace();
            }
        }
    }
}
