/*
 * Starts a camera permission request through MerchantPermissionUtil's builder on a plain activity
 * and clicks the positive button of the latest dialog. It expects the error listener to run when
 * the permission is not granted and the system would still show a rationale.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.meituan.epassport.manage.utils.MerchantPermissionUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Asking for a runtime permission through the rationale dialog and hearing back when it is denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MerchantPermissionTest {

    @Test
    public void denialThatMayBeAskedAgainReachesTheErrorListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Denied once, without "never ask again": the system would still show a rationale.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        AtomicBoolean failed = new AtomicBoolean();

        // The error listener is the only callback registered, and it flips an AtomicBoolean the
        // assertion reads.
        new MerchantPermissionUtil.Builder(activity).setPermission("android.permission.CAMERA")
                .setErrorListener(() -> failed.set(true)).build().start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the flag is read.
        ShadowLooper.idleMainLooper();

        assertTrue(failed.get());
    }
}
