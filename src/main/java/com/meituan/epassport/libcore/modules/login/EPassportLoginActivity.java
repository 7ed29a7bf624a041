/*
 * Login screen that applies the configured theme, places EPassportLoginFragment in the container
 * view, and slides that container up while the soft keyboard is open. onCreate fixes the order:
 * theme and window feature come before setContentView, then the fragment transaction, then
 * registering this activity as the keyboard visibility listener. The listener callback moves
 * mRootView by animateY, so both fields must be set before the detector can report a change.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mRootView;
    /**
     * Vertical offset in pixels for the keyboard slide, resolved from the dp_70 dimension in
     * onCreate.
     */
    private int animateY;

    public EPassportLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d61c406055a94acee842a9c2a46c385d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d61c406055a94acee842a9c2a46c385d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c57cde4f7e1b016029b83c9b8f469727", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c57cde4f7e1b016029b83c9b8f469727", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A theme id of -1 means no override, so the declared theme stays. The theme is set before
        // setContentView so the layout inflates with it.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        // AppCompat requires window features to be requested before setContentView, otherwise it
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_login);
        mRootView = findViewById(R.id.container);
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_70);

        EPassportLoginFragment fragment = EPassportLoginFragment.instance();
        // commitNowAllowingStateLoss runs the replace synchronously and tolerates already saved
        // state, so the fragment is in place before onCreate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();

        // The detector is created after the content view exists because it attaches to this
        // activity, and it calls back into onVisibilityChanged.
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setmVisibilityListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
        // The boolean is packed as byte 1 or 0 in the patch argument array.
        if (PatchProxy.isSupport(new Object[]{keyboardVisible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8b7e6edf99070706f6fe09b195a785e1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyboardVisible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8b7e6edf99070706f6fe09b195a785e1", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // For example, if dp_70 resolves to 210 px, a shown keyboard animates the container to
            // -210 and a hidden one back to 0, each over 100 ms.
            mRootView.animate().translationY(keyboardVisible ? -animateY : 0).setDuration(100);
        }
    }
}
