/*
 * Checks that the permission dialog, once shown through the activity's support fragment manager,
 * builds one list row per permission, with each row's switch set by whether the app holds that
 * permission.
 */
package com.meituan.locate.tools.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtPermissionDialogFragmentTest {

    @Test
    public void listShowsEachPermissionWithItsState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the two location permissions are granted, so the list holds both checked and
        // unchecked rows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MtPermissionDialogFragment dialog = new MtPermissionDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "permissions");
        // Draining the main looper runs the pending fragment transaction; getDialog() is only
        // populated after it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.listview);
        // Eight rows are expected; row 0 must be a granted permission and row 3 a denied one.
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(((Switch) list.getAdapter().getView(0, null, list).findViewById(R.id.switch_open)).isChecked());
        assertFalse(((Switch) list.getAdapter().getView(3, null, list).findViewById(R.id.switch_open)).isChecked());
    }
}
