/*
 * Hosts the password-change screen. It hides the window title, inflates a shared layout and puts a
 * new EPassportModifyPasswordFragment into its container, and that fragment does all the work.
 */
package com.meituan.epassport.manage.modifypassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyPasswordActivity extends AppCompatActivity {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // When PatchProxy reports a replacement for this method, the call goes through accessDispatch
    // and the normal body is skipped; every method below opens with the same guard.
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02d04f868136fa25e005ff111a637039", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "02d04f868136fa25e005ff111a637039");
      return;
    }
    super.onCreate(savedInstanceState);
    // Requested before setContentView, because window features must be set before content is
    // added.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.epassport_activity_common_layout);

    Fragment fragment = EPassportModifyPasswordFragment.instance();
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.container, fragment)
        .commitNowAllowingStateLoss();
  }
}
