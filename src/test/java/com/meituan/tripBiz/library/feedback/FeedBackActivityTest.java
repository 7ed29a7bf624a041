/*
 * Sets BaseConfig's version and account fields before the activity is built, then reads the
 * labelled rows in feedbackContainer. The container holds ten rows. Row 6 shows the version as
 * code and name joined by " - " (120 and 5.1 give "120 - 5.1"), row 7 the account name and row 8
 * the user id.
 */
package com.meituan.tripBiz.library.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.base.BaseConfig;
import com.meituan.tripBiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feedback screen lists the device and account facts support asks for, one labelled row each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedBackActivityTest {

    @Test
    public void rowsShowTheAppVersionAndTheSignedInAccount() {
        // These static fields are set before setup() because the rows are filled in while the
        // activity is created.
        BaseConfig.versionCode = 120;
        BaseConfig.iVersionName = "5.1";
        BaseConfig.accountName = "shop7";
        BaseConfig.userId = "7";
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();

        ViewGroup rows = activity.feedbackContainer;
        assertEquals(10, rows.getChildCount());
        assertEquals("软件版本", text(rows, 6, R.id.trip_biz_app_info_name));
        assertEquals("120 - 5.1", text(rows, 6, R.id.trip_biz_app_info_value));
        assertEquals("shop7", text(rows, 7, R.id.trip_biz_app_info_value));
        assertEquals("7", text(rows, 8, R.id.trip_biz_app_info_value));
    }

    /**
     * Looks up a view by id inside one row, so every row must contain the name and value views.
     */
    private static String text(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
