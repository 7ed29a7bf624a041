/*
 * Opens TripBizLivePermissionActivity with neither permission granted, then grants camera and then
 * microphone one at a time. The screen checks again on resume. After camera alone it stays open
 * and the camera row gains a left drawable. After both it finishes with result code 200. A tap on
 * the camera row asks the system for a permission.
 */
package com.meituan.tripBizApp.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.meituan.tripBizApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live permission guide: it stays until camera and microphone are both granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripBizLivePermissionActivityTest {

    @Test
    public void screenClosesWithResult200OnceBothPermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TripBizLivePermissionActivity> controller =
                Robolectric.buildActivity(TripBizLivePermissionActivity.class).setup();
        TripBizLivePermissionActivity activity = controller.get();
        TextView camera = activity.findViewById(R.id.camera_tv);
        assertFalse(activity.isFinishing());
        // Index 0 of getCompoundDrawables is the left drawable, absent while camera is not
        // granted.
        assertNull(camera.getCompoundDrawables()[0]);

        camera.performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // Granting through the shadow does not notify the activity; the pause and resume cycle is
        // what makes it check again.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        assertNotNull(camera.getCompoundDrawables()[0]);

        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        // The result is the code 200 set by the screen, not RESULT_OK.
        assertEquals(200, shadowOf(activity).getResultCode());
    }
}
