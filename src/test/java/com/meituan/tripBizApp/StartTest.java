package com.meituan.tripBizApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.meituan.tripBiz.library.BaseApplication;
import com.meituan.tripBiz.library.indexpage.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: consent first, then the index screen and the SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String KEY_USER_AGREE = BaseApplication.class.getName() + "_key_user_agree";

    @Test
    public void launchWithoutConsentShowsPrivacyDialogAndAgreeingStartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = AppHost.launchApp();
        assertEquals(PrivacyActivity.class, activity.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(KEY_USER_AGREE, false));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
