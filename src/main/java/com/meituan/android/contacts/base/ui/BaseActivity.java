/*
 * Base activity that records each lifecycle step through FlurryConfig.addAction as
 * "SimpleClassName_action" and opens and closes a Flurry session in onStart and onStop when
 * FlurryConfig allows it. It keeps isActive true only between onStart and onStop. It also supplies
 * shared UI helpers: a progress dialog shown and hidden through one field, up-button handling,
 * suppression of the menu key, and a custom right-hand action-bar button. Every method except
 * isActive and getProgressOnCancelListener first checks PatchProxy; when the redirect takes a
 * call, the whole body, including the super call, is skipped.
 */
package com.meituan.android.contacts.base.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.flurry.FlurryConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one redirect covers every instance; when PatchProxy.isSupport accepts a call, the
     * method runs only the dispatched code, and lifecycle super calls and logging are skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true in onStart and false in onStop; starts false from the constructor.
     */
    private boolean isActive;
    /**
     * Holds the dialog from the latest showProgressDialog call; a later call replaces the
     * reference, so hideProgressDialog reaches only the newest dialog.
     */
    protected ProgressDialog progressDialog;

    public BaseActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bc794ccf707abfe16297ff7a1a06e2e3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bc794ccf707abfe16297ff7a1a06e2e3");
        } else {
            this.isActive = false;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da9c09aee8aeb529703c906cf8096161", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da9c09aee8aeb529703c906cf8096161");
            return;
        }
        super.onCreate(bundle);
        // Logging comes after super.onCreate, and the crash name uses the runtime subclass name,
        // so each screen reports itself rather than this base class.
        logAction("create");
        FlurryConfig.setCrashActivityName(getClass().getSimpleName());
        // The application context is passed, not the activity, when display information is handed
        // to FlurryConfig.
        FlurryConfig.initDisplay(getApplicationContext());
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2f79bbe6bc4befd8b5123c1b00da2054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2f79bbe6bc4befd8b5123c1b00da2054");
            return;
        }
        super.onResume();
        logAction("resume");
    }

    public void logAction(String action) {
        Object[] args = {action};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "339aca4852cf0f92f0f46f8fd78f311b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "339aca4852cf0f92f0f46f8fd78f311b");
            return;
        }
        // getClass() gives the concrete subclass, so a subclass named ContactListActivity calling
        // logAction("resume") records "ContactListActivity_resume".
        FlurryConfig.addAction(new StringBuilder(getClass().getSimpleName()).append("_").append(action).toString());
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "94a5f42e35bf6ef498177138a194f902", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "94a5f42e35bf6ef498177138a194f902");
            return;
        }
        super.onStart();
        // The flag is raised after super.onStart and before the session starts, so isActive()
        // already reads true while the session call runs.
        this.isActive = true;
        logAction("start");
        if (FlurryConfig.getUseFlurry()) {
            // Any exception from starting the session is printed and caught, so a tracking failure
            // does not escape onStart.
            try {
                com.flurry.android.FlurryAgent.onStartSession(this, FlurryConfig.getFlurryKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b4883a9b4986addd1071ee6107ee6e05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b4883a9b4986addd1071ee6107ee6e05");
            return;
        }
        super.onStop();
        // Cleared before the session ends; failures in onEndSession are caught in the same way as
        // in onStart.
        this.isActive = false;
        logAction("stop");
        if (FlurryConfig.getUseFlurry()) {
            try {
                com.flurry.android.FlurryAgent.onEndSession(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8204d18f0150afd325d092cf60f49f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8204d18f0150afd325d092cf60f49f3f");
            return;
        }
        super.onPause();
        logAction("pause");
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3dc5e7f607df1864bc2170d979ec343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f3dc5e7f607df1864bc2170d979ec343");
            return;
        }
        super.onDestroy();
        logAction("destroy");
    }

    @Override
    public void onRestart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "339ad9b10ac61d849b43f288c2064f6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "339ad9b10ac61d849b43f288c2064f6a");
            return;
        }
        super.onRestart();
        logAction("restart");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] args = {intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a148f33ad267c9a1def459c1b3378f65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a148f33ad267c9a1def459c1b3378f65");
            return;
        }
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent() calls return the newest intent
        // rather than the one that first launched the activity.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] args = {menuItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ed15a0a6d6f6e67d750d3b4e0ea89335", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "ed15a0a6d6f6e67d750d3b4e0ea89335")).booleanValue();
        }
        // Only the home (up) item is handled here: it acts like a back press and reports the event
        // as consumed, while every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Object[] args = {Integer.valueOf(keyCode), keyEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "542f81ec0dc155b01d5a8901ec514932", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "542f81ec0dc155b01d5a8901ec514932")).booleanValue();
        }
        // Returning true for the menu key consumes it, so the default menu handling never sees it;
        // all other keys go to the superclass.
        switch (keyCode) {
            // the menu key is consumed
            case KeyEvent.KEYCODE_MENU:
                return true;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
    }

    /**
     * Not routed through PatchProxy, so it always reads the field directly.
     */
    public boolean isActive() {
        return this.isActive;
    }

    public void showProgressDialog(int resId) {
        Object[] args = {Integer.valueOf(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5122edebd8a8dd3188c115c3ebca26e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5122edebd8a8dd3188c115c3ebca26e6");
        } else if (!isFinishing()) {
            // The title is empty and the message comes from the resource. The dialog can be
            // cancelled with back but not by touching outside it.
            this.progressDialog = ProgressDialog.show(this, "", getString(resId));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            // The hook is called twice. With the default null return, no cancel listener is set,
            // so only subclasses that override it react to cancellation.
            if (getProgressOnCancelListener() != null) {
                this.progressDialog.setOnCancelListener(getProgressOnCancelListener());
            }
        }
    }

    public void hideProgressDialog() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "039beb7cb3d04da8b19255a4746d2c57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "039beb7cb3d04da8b19255a4746d2c57");
            return;
        }
        // Dismissal is skipped while finishing or if no dialog was ever shown. The field keeps the
        // dismissed dialog, so repeated calls dismiss it again.
        if (!isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2e519937346266a2815eca8bd8269067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2e519937346266a2815eca8bd8269067");
            return;
        }
        super.onAttachedToWindow();
        logAction("attached");
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0c4e895f515965ea3e1ac8b4f8bbc383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0c4e895f515965ea3e1ac8b4f8bbc383");
            return;
        }
        super.onDetachedFromWindow();
        logAction("detached");
    }

    public void addActionBarRightButton(int resId, View.OnClickListener onClickListener) {
        Object[] args = {Integer.valueOf(resId), onClickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9561d954a377a3f87c98e9acab2b705c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9561d954a377a3f87c98e9acab2b705c");
        } else {
            // The resource id is resolved with getText, which keeps any styled text, and the
            // CharSequence overload does the work.
            addActionBarRightButton(getText(resId), onClickListener);
        }
    }

    public void addActionBarRightButton(CharSequence charSequence, View.OnClickListener onClickListener) {
        Object[] args = {charSequence, onClickListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "80bc8cb2299c29eee5561ff7897c1061", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "80bc8cb2299c29eee5561ff7897c1061");
            return;
        }
        // The view is inflated with no parent, so its placement comes from the
        // ActionBar.LayoutParams passed to setCustomView below.
        View view = getLayoutInflater().inflate(R.layout.trip_hplus_contacts_actionbar_button, null);
        Button button = (Button) view.findViewById(R.id.text);
        button.setText(charSequence);
        button.setOnClickListener(onClickListener);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowCustomEnabled(true);
        // The int argument is the custom view's gravity. setCustomView replaces any earlier custom
        // view, so calling this again shows only the newest button.
        supportActionBar.setCustomView(view, new ActionBar.LayoutParams(5));
    }

    /**
     * Hook for subclasses: returning a listener here makes showProgressDialog attach it, so the
     * subclass is told when the user cancels the dialog.
     */
    public DialogInterface.OnCancelListener getProgressOnCancelListener() {
        return null;
    }
}
