/*
 * Hosts the registration screen and slides it upward while the soft keyboard is showing. onCreate
 * places EPassportRegisterFragment in the container and registers a KeyboardStatusDetector with
 * this activity as its listener. It also caches the shift distance and the container view.
 * onVisibilityChanged then animates the container using those two cached values.
 */
package com.meituan.epassport.libcore.modules.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportRegisterActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upward shift in pixels, read once from a dimension resource in onCreate.
     */
    private int animateY;
    /**
     * The fragment container that gets moved; it can only be looked up after setContentView has
     * inflated the layout.
     */
    private View mRootView;

    public EPassportRegisterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d52bf1447bf810b33fab0c6f8a05c3f2", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d52bf1447bf810b33fab0c6f8a05c3f2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it in place of this
        // body, and the return skips the normal setup.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "623997c84029f05950441a61a3139d16", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "623997c84029f05950441a61a3139d16", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set makes the framework throw.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_register);
        // replace drops any fragment already in the container, and the commit runs synchronously
        // even if state was already saved, so the fragment exists before the keyboard detector is
        // attached.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EPassportRegisterFragment.instance())
                .commitNowAllowingStateLoss();
        // The detector is tied to this activity and calls back into onVisibilityChanged; only the
        // detector itself holds it, since no field keeps a reference.
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setmVisibilityListener(this);
        animateY = getResources().getDimensionPixelSize(R.dimen.dp_84);
        mRootView = findViewById(R.id.container);
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "becb8183058090089209aa93b0e13f22", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "becb8183058090089209aa93b0e13f22", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Opening moves the container up by animateY and closing returns it to 0, over 100 ms.
            // For example, if the dimension resolves to 252 pixels, translationY goes to -252 and
            // then back to 0.
            mRootView.animate().translationY(isOpen ? -animateY : 0).setDuration(100);
        }
    }
}
