/*
 * Shows the password-change screen. On creation it removes the window title, inflates a layout
 * that has a container view, and puts a new EPassportModifyPasswordFragment into that container,
 * which handles all input and results.
 */
package com.meituan.epassport.libcore.modules.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyPasswordActivity extends AppCompatActivity {
    /**
     * Passed into every PatchProxy.isSupport check in this class; when that check returns true,
     * the matching accessDispatch call runs and the normal method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EPassportModifyPasswordActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f0d5ab7e1572a41536a360f6f88f8b37", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f0d5ab7e1572a41536a360f6f88f8b37", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1492a9640fd6ff033c5669a39321ad54", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1492a9640fd6ff033c5669a39321ad54", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because a window feature
        // requested after content is set makes the framework throw.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_password);
        // replace rather than add, so on recreation the fragment restored by super.onCreate is
        // swapped for a fresh one; commitNowAllowingStateLoss applies this synchronously and does
        // not throw if state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container,
                        EPassportModifyPasswordFragment.instance()).commitNowAllowingStateLoss();
    }
}
