/*
 * Uses the guard from Privacy.createPermissionGuard to check and request permissions by name, such
 * as "Camera" or "Microphone". Checks return a numeric code. A request adds a fragment tagged
 * "PermissionResultFrg" followed by the name; the fragment asks Android and passes the name and
 * result code to the callback. The main looper must be idled after the request so the fragment
 * exists and has started the system's permission screen.
 */
package com.meituan.android.privacy.interfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The permission guard that the privacy wrappers and yoda's camera and voice pages use: checks
 * answer by the system's grant, and a request asks Android and calls back with the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyTest {

    @Test
    public void checkAnswersBySystemGrant() {
        Application app = RuntimeEnvironment.getApplication();
        IPermissionGuard guard = Privacy.createPermissionGuard();
        // As these asserts show, an unknown name gives -8, an ungranted camera gives -4 and a
        // granted permission gives 2; Pasteboard gets 2 without any system grant.
        assertEquals(-8, guard.checkPermission(app, "Unknown", "biz"));
        assertEquals(-4, guard.checkPermission(app, "Camera", "biz"));
        assertEquals(2, guard.checkPermission(app, "Pasteboard", "biz"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(2, guard.checkPermission(app, "Camera", "biz"));
    }

    @Test
    public void requestAsksAndroidAndCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        Privacy.createPermissionGuard().requestPermission(activity, "Microphone", "biz", (id, code) -> answers.add(id + ":" + code));
        // The fragment work is posted to the main looper, so it has not run until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        // a fragment's request reaches Android as the system's permission screen
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));

        // The fragment's tag is "PermissionResultFrg" followed by the permission name passed to
        // requestPermission.
        Fragment asking = activity.getFragmentManager().findFragmentByTag("PermissionResultFrgMicrophone");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The system's answer is fed straight to the fragment, using the request code the fragment
        // is expected to have asked with.
        asking.onRequestPermissionsResult(0x5047, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The callback receives the permission name and 2, the same code a check gives for a
        // granted permission.
        assertEquals("[Microphone:2]", answers.toString());
    }
}
