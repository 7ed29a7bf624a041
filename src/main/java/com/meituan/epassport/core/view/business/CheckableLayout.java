/*
 * A LinearLayout that inflates a label and a PassportCheckBox from R.layout.checkbox_group into
 * itself and makes the whole row toggle the box when clicked. Each constructor funnels into
 * initView, which inflates the content, caches the two child views, installs the click listener
 * and sets the initial label. setTextContext later replaces that label and relies on initView
 * having assigned textView. Every constructor and method consults PatchProxy first and skips its
 * own body when a redirect is reported.
 */
package com.meituan.epassport.core.view.business;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckableLayout extends LinearLayout {

    /**
     * Assigned only in initView; it stays null until then, or if initView's body is bypassed.
     */
    private TextView textView;
    /**
     * The box toggled by row clicks. Its checked state lives in PassportCheckBox, not in this
     * layout.
     */
    private PassportCheckBox checkBox;

    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckableLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18c2d1a0a054ba067f7965862b429b64", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18c2d1a0a054ba067f7965862b429b64", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public CheckableLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08c1e27b69801ee83b9523bf34146d98", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08c1e27b69801ee83b9523bf34146d98", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    public CheckableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "19d0d5dc085e217cdd649510a9467658", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "19d0d5dc085e217cdd649510a9467658", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the TargetApi
     * marker; callers on older API levels must use one of the other three constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "182da0ba46cc1c0179e6a99862486959", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "182da0ba46cc1c0179e6a99862486959", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            initView(context);
        }
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e8005505eadbecfd22fcc65d62aa0d20", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e8005505eadbecfd22fcc65d62aa0d20", new Class[]{Context.class}, Void.TYPE);
        } else {
            // With a non-null root, View.inflate attaches the inflated layout to this view and
            // returns the root. So layout is this CheckableLayout itself, and the two lookups
            // search its newly added children.
            LinearLayout layout = (LinearLayout) inflate(context, R.layout.checkbox_group, this);
            textView = (TextView) layout.findViewById(R.id.biz_tv_keep_pwd_hint);
            checkBox = (PassportCheckBox) layout.findViewById(R.id.biz_checkbox);
            // The listener is installed after the lookups because its click body uses checkBox.
            initViewAction();

            // Sets the initial label text; any later setTextContext call overwrites it.
            setTextContext("HaliHaliHali");
        }
    }

    public void setTextContext(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "ce38a2d6a6d86ba7d698b2d6bafe7bee", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "ce38a2d6a6d86ba7d698b2d6bafe7bee", new Class[]{String.class}, Void.TYPE);
        } else {
            // Requires textView to be non-null, which holds once initView has found
            // biz_tv_keep_pwd_hint in the inflated layout.
            textView.setText(text);
        }
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "29ea1d6824e30a6f312272b5df597a24", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "29ea1d6824e30a6f312272b5df597a24", new Class[0], Void.TYPE);
        } else {
            // Clicks on the row reach this listener. Inside the lambda, this and
            // changeQuickRedirect refer to the CheckableLayout and its static field.
            setOnClickListener(
                v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aa9eaf51dc9ba0f78499a3cc0fca7aa1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aa9eaf51dc9ba0f78499a3cc0fca7aa1", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Delegates entirely to PassportCheckBox.toggle, which flips the state and
                        // swaps the box's background and check image.
                        checkBox.toggle();
                    }
                }
            );
        }
    }

}
