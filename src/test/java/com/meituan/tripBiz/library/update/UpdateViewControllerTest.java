/*
 * Drives UpdateViewController with the same state 3 and a VersionInfo from version(), then
 * inspects the AlertDialog it shows. With forceupdate 1 the dialog shows the change log and hides
 * its negative button. With forceupdate 0, pressing the negative button must report true exactly
 * once to the callback. One results list collects every value that either controller's callback
 * receives.
 */
package com.meituan.tripBiz.library.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.meituan.android.uptodate.model.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The update SDK's "new version" state as the app shows it: a forced update can only be
 * downloaded, an optional one can be put off, which answers the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateViewControllerTest {

    @Test
    public void newVersionShowsItsChangesAndOnlyAnOptionalOneCanBePutOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        // Both controllers get state 3 and a null third argument, so any difference between the
        // two dialogs comes only from forceupdate.
        new UpdateViewController(activity, results::add).onViewStateChange(3, version(1), null);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("fixes", shadowOf(forced).getMessage().toString());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        new UpdateViewController(activity, results::add).onViewStateChange(3, version(0), null);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets work posted by the click reach the callback before results
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.get(0));
        // Exactly one value: the forced dialog was never clicked and so reported nothing.
        assertEquals(1, results.size());
    }

    /**
     * Builds a fixed VersionInfo whose change log is "fixes"; force goes straight into
     * forceupdate, 1 for the forced case and 0 for the optional one.
     */
    private static VersionInfo version(int force) {
        VersionInfo info = new VersionInfo();
        info.versionname = "2.0";
        info.changeLog = "fixes";
        info.forceupdate = force;
        return info;
    }
}
