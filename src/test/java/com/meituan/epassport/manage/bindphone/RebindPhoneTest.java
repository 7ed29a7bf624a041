/*
 * Opens EPassportBindPhoneActivity with the already-bound extra, which puts
 * EPassportReBindPhoneFragment in the container. Visibility is read through isShown, so a field
 * counts as visible only if it and all its parents are shown. The old-code field shows and the new
 * one is hidden until the fragment's old-phone success callback has run on the main looper; then
 * the two swap.
 */
package com.meituan.epassport.manage.bindphone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.manage.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Rebinding the account's phone: the old number's check comes first, the new number's page only
 * once the old one is verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebindPhoneTest {

    @Test
    public void verifiedOldPhoneTurnsToTheNewPhonePage() {
        Application app = RuntimeEnvironment.getApplication();
        EPassportSdkManager.setDebug(true);
        // Int methods return 0, boolean methods false and all others an empty string, so no
        // primitive return meets a null.
        EPassportSdkManager.install(app, (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
        // The extra set to true selects the rebind flow, which is why the fragment can be cast
        // below.
        EPassportBindPhoneActivity activity = Robolectric.buildActivity(EPassportBindPhoneActivity.class,
                new Intent(app, EPassportBindPhoneActivity.class).putExtra("current_account_already_binded", true))
                .setup().get();
        EPassportReBindPhoneFragment fragment = (EPassportReBindPhoneFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, visibility(activity, R.id.oldSmsCodeEt));
        assertEquals(View.GONE, visibility(activity, R.id.smsCodeEt));

        // The success callback is called directly instead of through a network answer, so only the
        // page switch is tested.
        fragment.onVerifyOldPhoneBySmsSuccess();
        // Runs the work queued on the main looper so the switch is applied before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, visibility(activity, R.id.oldSmsCodeEt));
        assertEquals(View.VISIBLE, visibility(activity, R.id.smsCodeEt));
    }

    /**
     * A field inside a hidden page reports GONE here even though its own flag is VISIBLE, which is
     * what a page change affects.
     */
    private static int visibility(EPassportBindPhoneActivity activity, int id) {
        View view = activity.findViewById(id);
        return view.isShown() ? View.VISIBLE : View.GONE;
    }
}
