/*
 * Hosts the login fragment in a title-less activity and lifts the content while the soft keyboard
 * is open. onCreate() inflates the container, adds the fragment synchronously and registers the
 * activity with a KeyboardStatusDetector, whose callbacks drive onVisibilityChanged(). Activity
 * results are also forwarded to the fragment.
 */
package com.meituan.epassport.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRootView;

    public EPassportLoginFragment loginFragment;

    /**
     * Upward shift in pixels, read once from the dp_70 dimension resource in onCreate().
     */
    private int animateY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0ba8c928340e8f445ad08f8701d8d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bf0ba8c928340e8f445ad08f8701d8d9");
            return;
        }
        super.onCreate(savedInstanceState);
        // Called before setContentView(), because window features must be requested before content
        // is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        mRootView = findViewById(R.id.container);
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_70);
        loginFragment = EPassportLoginFragment.instance();
        // commitNowAllowingStateLoss() attaches the fragment before onCreate() returns and does
        // not throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, loginFragment)
                .commitNowAllowingStateLoss();

        // The detector reports keyboard changes for this activity to onVisibilityChanged().
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setmVisibilityListener(this);
    }

    /**
     * Animates the root view over 100 ms. If the dimension resolves to 140 px, the root moves to
     * -140 when the keyboard opens and back to 0 when it closes.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e54e6bf608918de1392a8c55ff1856d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visibility ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9e54e6bf608918de1392a8c55ff1856d");
            return;
        }
        // shift the content up while the soft keyboard is shown
        mRootView.animate().translationY(visibility ? -animateY : 0).setDuration(100);
    }


    /**
     * Passes every result on to loginFragment after super has done its own dispatch, so the
     * fragment also sees results for requests it did not start itself. Nothing is forwarded if the
     * fragment was never created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a7f2950d05e810e7e2ebe9d9058e8476", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "a7f2950d05e810e7e2ebe9d9058e8476");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
