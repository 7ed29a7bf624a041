package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.tripBiz.library.homepage.TripBizWebViewActivity;
import com.meituan.tripBizApp.initsdk.KNBSdkInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A web page's bridge call that asks the user for a permission (getContactList) is answered once
 * the user answers the prompt, which the system hands to the hosting screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPermissionAnswerTest {

    @Test
    public void contactsCallIsAnsweredAfterThePrompt() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.bindInstance(app);
        // The context is bound before KNBSdkInit, and both happen before the activity is built.
        new KNBSdkInit(app).init();
        Intent intent = new Intent(app, TripBizWebViewActivity.class)
                .setData(Uri.parse("tripbiz://web?url=" + Uri.encode("http://127.0.0.1:1/p")));
        TripBizWebViewActivity activity = Robolectric.buildActivity(TripBizWebViewActivity.class, intent).setup().get();
        // Idling lets the fragment transaction and any posted work finish before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(com.meituan.tripBiz.R.id.container);
        // webCompat is a private field of the fragment, read by name, so renaming that field
        // breaks this lookup.
        KNBWebCompat web = ReflectionHelpers.getField(page, "webCompat");
        web.handleBridgeMessage("{\"method\":\"getContactList\",\"args\":{},\"callbackId\":\"cb_c\"}");

        // The result goes to the activity as the system would deliver it, with the same request
        // code 120 used in KNBWebCompatTest.
        activity.onRequestPermissionsResult(120, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        String answer = shadowOf(web.getWebView()).getLastEvaluatedJavascript();
        // The null check turns a missing answer into an assertion failure instead of a
        // NullPointerException.
        assertTrue(answer, answer != null && answer.contains("cb_c") && answer.contains("authorized"));
    }
}
