/*
 * Hosts the phone-binding fragment in a title-less screen and returns RESULT_OK to the caller for
 * each outcome. onCreate builds the fragment and attaches a callback: on success it shows a toast
 * and finishes, and on skip it finishes without a toast. It then sets the window feature and
 * layout and places the fragment in the container. Each method first asks PatchProxy whether to
 * redirect the call, and returns early if so.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginBindPhoneActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "35ad8d2638543f9d5852d5362ab38b42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "35ad8d2638543f9d5852d5362ab38b42");
            return;
        }
        super.onCreate(savedInstanceState);
        EPassportLoginBindPhoneFragment fragment = EPassportLoginBindPhoneFragment.instance();
        // The callback is set before the fragment is committed below, so the fragment already
        // holds it when it is added.
        fragment.setBindPhoneCallback(new EPassportLoginBindPhoneCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onBindPhoneSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb3cb3288dbbe5904796f426de62def7", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb3cb3288dbbe5904796f426de62def7");
                }
                ToastUtil.show(EPassportLoginBindPhoneActivity.this, getString(R.string.epassport_phone_bind_success));
                setResult(RESULT_OK);
                finish();
                // Both handlers return false after finishing, and this activity does not use that
                // value.
                return false;
            }

            @Override
            public boolean onSkipBind() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63c81d880eb446cbd382f32912f3a2dd", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63c81d880eb446cbd382f32912f3a2dd");
                }
                setResult(RESULT_OK);
                finish();
                return false;
            }
        });
        // Android rejects window features requested after content is added, so the no-title
        // request must come before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // commitNowAllowingStateLoss runs the replace at once and does not throw if state was
        // already saved. replace removes any fragment already in R.id.container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3365a2514c8d3f247348dd2f9b8b271a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3365a2514c8d3f247348dd2f9b8b271a");
            return;
        }
        // Back also reports RESULT_OK, the same as success and skip. It is set first, because
        // super.onBackPressed finishes the activity and the result is sent at that point.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
