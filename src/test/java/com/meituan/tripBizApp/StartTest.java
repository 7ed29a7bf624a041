/*
 * Launches the app through AppHost, with the app's own start in place, and follows the consent
 * flow. Agreeing stores the consent flag, starts IndexActivity, finishes the privacy screen and
 * brings up the SDKs checked below. Declining twice finishes without consent. Agreeing through
 * BaseApplication.agree while running changes which activity the launcher intent creates next.
 * Every test restores the Instrumentation afterwards.
 */
package com.meituan.tripBizApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dianping.networklog.AppEnv;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.function.ImageFunction;
import com.meituan.tripBiz.library.BaseApplication;
import com.meituan.tripBiz.library.indexpage.IndexActivity;
import com.meituan.tripBizApp.hybrid.WebEnvironment;
import com.meituan.uuid.d;
import com.sankuai.android.spawn.utils.EventLogger;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.keepalive.KeepAliveUtils;

import org.junit.After;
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
    /**
     * The key is the BaseApplication class name plus a suffix, stored in the default shared
     * preferences, so renaming that class changes the key.
     */
    private static final String KEY_USER_AGREE = BaseApplication.class.getName() + "_key_user_agree";

    @After
    public void tearDown() throws Exception {
        AppHost.restoreInstrumentation();
    }

    @Test
    public void launchWithoutConsentShowsPrivacyDialogAndAgreeingStartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = AppHost.launchApp();
        // With no stored consent, the installed Instrumentation turns the launcher intent into
        // PrivacyActivity.
        assertEquals(PrivacyActivity.class, activity.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(KEY_USER_AGREE, false));
        // getNextStartedActivity takes the first recorded start; it would be null if agreeing had
        // started nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        // AppInitializer.initSdks ran its tasks: one from the main-process block, one from the
        // block that every process runs.
        assertTrue(KNBWebManager.getEnvironment() instanceof WebEnvironment);
        assertEquals(app, AppEnv.getContext());
        // Keep-alive started with the app's settings: a push id is taken once.
        String push = "{\"msgUnionID\":\"start-1\"}";
        // The first check for a msgUnionID returns false and records it; the second returns true.
        assertFalse(KeepAliveUtils.isImPushReceived(app, push));
        assertTrue(KeepAliveUtils.isImPushReceived(app, push));
        // ...and its first polling job is scheduled.
        assertTrue(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(102) != null);
        // Analytics started: a report goes through instead of throwing.
        EventLogger.logMge("start", "launch");
        // Web pages get the device's UUID; the chat kit can send photos (their translator is set).
        assertEquals(d.a().b(app), KNBWebManager.getEnvironment().getUUID());
        assertTrue(BellKit.getInstance().getFunction(2) instanceof ImageFunction);
    }

    @Test
    public void decliningTwiceFinishesWithoutConsent() throws Exception {
        Activity activity = AppHost.launchApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first cancel does not finish; it opens a second confirmation dialog, which must be a
        // new, showing dialog.
        dialog.getWindow().findViewById(R.id.tv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != dialog && confirm.isShowing());

        // Cancelling the confirmation finishes the activity and leaves the consent unset.
        confirm.getWindow().findViewById(R.id.tv_cancel).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(BaseApplication.getApp().isUserAgree());
    }

    @Test
    public void consentGivenWhileRunningLetsTheNextLaunchThrough() throws Exception {
        Activity privacy = AppHost.launchApp();
        // Called with false and null, agree stores consent but leaves the privacy activity open,
        // as the next check shows.
        BaseApplication.getApp().agree(privacy, false, null);

        assertFalse(privacy.isFinishing());
        // Only creation is checked, so the activity is not driven through its lifecycle.
        assertEquals(IndexActivity.class, AppHost.newActivity(AppHost.launcherIntent()).getClass());
    }
}
