/*
 * Opens CustomerManagerActivity through its buildIntent, after installing the SDK with a
 * type-default params proxy, all via the start helper. The tests check three things. A recreated
 * activity holds exactly one step in its container. Checking the enterprise radio hides the
 * personal fields and shows the enterprise number. The name field is a real text editor.
 */
package com.meituan.epassport.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.manage.customer.CustomerManagerActivity;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Finding the account's manager, which the find-password flow's "phone inactive" link opens: the
 * first step asks for a person's or an enterprise's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerManagerTest {

    @Test
    public void recreatedFlowShowsOnlyTheFirstStep() {
        // recreate() destroys and rebuilds the activity from its saved state. If the first step
        // were added again on top of the restored one, the container would hold two children, so
        // exactly one is expected.
        CustomerManagerActivity activity = start().recreate().get();

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void firstStepSwitchesBetweenPersonAndEnterprise() {
        CustomerManagerActivity activity = start().get();

        ((RadioButton) activity.findViewById(R.id.enterprise_type)).setChecked(true);

        // Checking the radio switches the form at once, with no looper idle.
        assertEquals(View.GONE, activity.findViewById(R.id.personal_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enterprise_num_edit).getVisibility());
    }

    @Test
    public void firstStepFieldTakesKeyboardInput() {
        CustomerFormEditText name = start().get().findViewById(R.id.person_name_edit);

        // onCheckIsTextEditor being true means the inner EditText accepts keyboard input, not only
        // that the wrapper view exists.
        assertTrue(name.getEditText().onCheckIsTextEditor());
    }

    /**
     * Installs the SDK and then builds the activity, so every test starts from a fresh install.
     * Debug mode keeps network logging on logcat, as in the other tests.
     */
    private ActivityController<CustomerManagerActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        EPassportSdkManager.setDebug(true);
        // Int methods return 0, boolean methods false and all others an empty string, so no
        // primitive return meets a null.
        EPassportSdkManager.install(app, (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
        // buildIntent supplies the activity's own intent, and setup() brings it to resumed. The
        // controller is returned so a test can call recreate on it.
        return Robolectric.buildActivity(CustomerManagerActivity.class, CustomerManagerActivity.buildIntent(app)).setup();
    }
}
