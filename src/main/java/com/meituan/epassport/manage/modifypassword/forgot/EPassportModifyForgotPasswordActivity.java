/*
 * Runs a two-step forgotten-password flow inside one activity. A fixed list of step fragments is
 * shown one at a time in R.id.container, and each fragment moves the flow forward or closes it
 * through the OnStepCallBack methods this activity implements. The index of the visible step lives
 * in current, which survives recreation through the saved-instance bundle. Data gathered in one
 * step reaches the next through static helpers that read and write an activity-scoped
 * ModifyForgotPasswordViewModel, so fragments share it without holding references to each other.
 * Nearly every method first offers its call to PatchProxy and runs its own body only when no
 * redirect is reported.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class EPassportModifyForgotPasswordActivity extends AppCompatActivity implements OnStepCallBack {

    /**
     * Shared redirect holder passed to every PatchProxy call in this class; each guarded method
     * pairs it with its own method key string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Step fragments in display order, filled by initFragments: index 0 is the SMS verification
     * step and index 1 is the password reset step.
     */
    private List<Fragment> fragments;
    /**
     * Index into fragments of the step on screen; onNext advances it, and onSaveInstanceState
     * stores it under the key current.
     */
    private int current;

    public EPassportModifyForgotPasswordActivity() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs
        // instead and the return skips the body; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f3e5859e30e9b33ffb6b21465e3f94d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f3e5859e30e9b33ffb6b21465e3f94d");
            return;
        }
        // Allocated here so initFragments, called from onCreate, has a list to add to.
        this.fragments = new ArrayList<>();
    }

    /**
     * Packs the two tip strings as extras under first_tips and second_tips, the keys
     * ModifyForgotResetPasswordFragment reads in parseIntent; a null or empty tip leaves that
     * fragment's layout text as it is.
     */
    public static Intent buildIntent(Context context, String firstTips, String secondTips) {
        if (PatchProxy.isSupport(new Object[]{context, firstTips, secondTips}, null, changeQuickRedirect, true, "fe68b7b30c2d0fced7dbbc56e5f6cced", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, firstTips, secondTips}, null, changeQuickRedirect, true, "fe68b7b30c2d0fced7dbbc56e5f6cced");
        }
        Intent intent = new Intent(context, EPassportModifyForgotPasswordActivity.class);
        intent.putExtra("first_tips", firstTips);
        intent.putExtra("second_tips", secondTips);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77d5922dd002a86cd5e63143794a5c7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "77d5922dd002a86cd5e63143794a5c7a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes before the
        // layout is set.
        supportRequestWindowFeature(1);
        setContentView(R.layout.epassport_activity_common_layout);
        // initFragments resets current to 0, so it must run before the saved index is restored
        // below; in the other order a recreated activity would always fall back to step 0.
        initFragments();
        // On a first launch the bundle is null and current stays 0; after recreation on the reset
        // step, the stored 1 is read back, with 0 as the fallback.
        if (savedInstanceState != null) {
            this.current = savedInstanceState.getInt("current", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the step index so onCreate can restore it after the activity is recreated.
        outState.putInt("current", this.current);
    }

    private void initFragments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9ecf55275fae0c25b19d8eb2de46cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9ecf55275fae0c25b19d8eb2de46cf4");
            return;
        }
        // Add order defines step order, because onNext walks this list by index.
        this.fragments.add(new ModifyForgotVerifySmsFragment());
        this.fragments.add(new ModifyForgotResetPasswordFragment());
        // Starts at 0 to match the fragment put into the container just below; after a recreation
        // the restored fragment stays and onCreate restores the saved step.
        this.current = 0;
        // After recreation the fragment manager has already put the previous fragment back into
        // the container, so adding step 0 only when the container is empty avoids stacking a
        // second fragment over it.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, this.fragments.get(0))
                    .commit();
        }
    }

    @Override
    public void onNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a335ac83bd79e1c497340f3b4a27b3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a335ac83bd79e1c497340f3b4a27b3e");
            return;
        }
        // Worked example: from step 0, current becomes 1, 1 < 2, and the reset fragment replaces
        // the SMS one; a further call makes current 2, the check fails, no transaction runs, and
        // the last step stays on screen.
        this.current++;
        if (this.current < this.fragments.size()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, this.fragments.get(this.current))
                    .commit();
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83e616349d2ede452f49c6e549cc6716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83e616349d2ede452f49c6e549cc6716");
        } else {
            // Ends the whole flow; the reset fragment calls this after a successful forced logout.
            finish();
        }
    }

    /**
     * ViewModelProviders.of(activity) scopes the ViewModel to the activity, so every fragment
     * passing its host activity gets the same instance, and its values survive configuration
     * changes. This setter and the five accessors below are how the steps hand interCode, phone
     * and SMS code to one another.
     */
    public static void setInterCode(FragmentActivity activity, int interCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(interCode)}, null, changeQuickRedirect, true, "c5672cc2969243e78881daaf307bdc7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(interCode)}, null, changeQuickRedirect, true, "c5672cc2969243e78881daaf307bdc7d");
            return;
        }
        ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .setInterCode(interCode);
    }

    public static void setPhone(FragmentActivity activity, String phone) {
        if (PatchProxy.isSupport(new Object[]{activity, phone}, null, changeQuickRedirect, true, "e37d87f5d02e81a1f321a4e4a645f3e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, phone}, null, changeQuickRedirect, true, "e37d87f5d02e81a1f321a4e4a645f3e2");
            return;
        }
        ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .setPhone(phone);
    }

    public static void setSmsCode(FragmentActivity activity, String smsCode) {
        if (PatchProxy.isSupport(new Object[]{activity, smsCode}, null, changeQuickRedirect, true, "ef36e3894881b970e482293cf3a09463", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, smsCode}, null, changeQuickRedirect, true, "ef36e3894881b970e482293cf3a09463");
            return;
        }
        ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .setSmsCode(smsCode);
    }

    /**
     * Read by the reset step in sendRequest, together with getPhone, to build the reset request.
     */
    public static int getInterCode(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "27783db184cc40076b4c2966e1b3c471", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "27783db184cc40076b4c2966e1b3c471");
        }
        return ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .getInterCode();
    }

    public static String getPhone(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "f8e4c5ff302bbd1ab744aa6d86c182d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "f8e4c5ff302bbd1ab744aa6d86c182d2");
        }
        return ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .getPhone();
    }

    /**
     * Returns the SMS code kept in the shared ViewModel; the reset request built in sendRequest
     * does not pass it.
     */
    public static String getSmsCode(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "a98a573463ff948057b980ba652f5bf7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "a98a573463ff948057b980ba652f5bf7");
        }
        return ViewModelProviders
                .of(activity)
                .get(ModifyForgotPasswordViewModel.class)
                .getSmsCode();
    }
}
