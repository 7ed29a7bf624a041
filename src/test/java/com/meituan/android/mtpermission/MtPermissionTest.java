/*
 * Requests the camera permission through MtPermission from a host activity, which starts
 * MtPermissionActivity. The test builds that activity from the started intent and feeds it the
 * system's answer. Listener results collect in call order in the shared results list: first the
 * denied permission list, then "granted" once the permission has been granted before the second
 * request.
 */
package com.meituan.android.mtpermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A request goes through the permission screen, and its result reaches the request's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtPermissionTest {

    private final List<Object> results = new ArrayList<>();

    /**
     * Starts a camera request, checks that check() launched MtPermissionActivity, and returns that
     * activity built from the same intent so it carries the request's extras.
     */
    private MtPermissionActivity request(Activity host) {
        new MtPermission(host).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                results.add("granted");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                results.add(deniedPermissions);
            }
        }).setPermissions(Manifest.permission.CAMERA).setDeniedEnable(false).check();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MtPermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MtPermissionActivity.class, started).setup().get();
    }

    @Test
    public void deniedThenGrantedReachTheListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MtPermissionActivity screen = request(host);
        // The screen receives a denied camera result with request code 10, reports the denial to
        // the listener and finishes.
        screen.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is already granted this time, so the listener hears "granted" without any
        // result being fed in; the screen that is returned is not used.
        request(host);
        // The denied list [CAMERA] arrives first and "granted" second.
        assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.CAMERA), "granted"), results);
    }
}
