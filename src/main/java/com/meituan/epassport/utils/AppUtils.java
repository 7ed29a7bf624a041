/*
 * Opens the phone dialer with a number filled in, and if the dialer cannot be started it logs the
 * reason and shows a toast instead of throwing. The method keeps no state; TAG only labels the log
 * lines.
 */
package com.meituan.epassport.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meituan.epassport.R;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AppUtils.class.getSimpleName();

    public AppUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f938a4021ec8b961b234df20afaefbc8", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f938a4021ec8b961b234df20afaefbc8", new Class[0], Void.TYPE);
        }
    }

    public static void startDialActivity(Context context, String telephoneNumber) {
        if (PatchProxy.isSupport(new Object[]{context, telephoneNumber}, null, changeQuickRedirect, true, "02a891a74a6abd0a61ef009f83ab07e4", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, telephoneNumber}, null, changeQuickRedirect, true, "02a891a74a6abd0a61ef009f83ab07e4", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }

        // A null context returns silently, since it would be needed both to start the activity and
        // to show a toast.
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL with a tel: URI only fills in the dialer and does not place the call;
            // the number is appended as given, without encoding.
            Uri data = Uri.parse("tel:" + telephoneNumber);
            intent.setData(data);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles ACTION_DIAL, so the user gets the no-dialer message.
            Log.e(TAG, "Can't find android.intent.action.DIAL");
            ToastUtil.show(context, context.getString(R.string.epassport_not_dial));
        } catch (Throwable e) {
            // Any other failure from startActivity gets the generic error toast, so the caller
            // never sees an exception.
            Log.e(TAG, e.toString());
            ToastUtil.show(context, context.getString(R.string.epassport_unknown_error));
        }
    }

}
