/*
 * A vertical form container that disables its submit button until every visible text field inside
 * it has content. After inflation it collects EditText descendants up to three levels deep and
 * takes a Button that is a direct child. It then attaches one text watcher per field. Each watcher
 * re-checks the whole shared list on every edit, counting only fields that are currently shown,
 * and enables or disables the button from that count. The button also receives the background from
 * ViewUtils.setButtonBackground.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TextFieldLayout extends LinearLayout {
    /**
     * Deepest nesting level searched for fields; this layout's own children are level 1.
     */
    private static final int MAX_DEPTH = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in every constructor, so it exists before onFinishInflate fills it.
     */
    private List<EditText> editTexts;
    /**
     * Stays null when no direct child is a Button, in which case no watchers are attached.
     */
    private Button confirmButton;

    public TextFieldLayout(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "98b188e2f76eaa11a34eec8ad37b00d1", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "98b188e2f76eaa11a34eec8ad37b00d1", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.editTexts = new ArrayList<>();
    }

    public TextFieldLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c7c720448fcac85996f3036fd056fdb3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c7c720448fcac85996f3036fd056fdb3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        this.editTexts = new ArrayList<>();
    }

    public TextFieldLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "31d56c8d5f75820a5d4f551c43ae00b1", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "31d56c8d5f75820a5d4f551c43ae00b1", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.editTexts = new ArrayList<>();
    }

    @TargetApi(21)
    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "5f58bb31b62efa99a90b1671cc532265", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "5f58bb31b62efa99a90b1671cc532265", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.editTexts = new ArrayList<>();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215791b6ca3ccea2b164f0c7dbcc2f58", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215791b6ca3ccea2b164f0c7dbcc2f58", new Class[0], Void.TYPE);
            return;
        }
        // Fields and button are found first so initBackGround styles the button that
        // initAfterInflate located.
        super.onFinishInflate();
        initAfterInflate();
        initBackGround();
    }

    private void initAfterInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30172d4d05869d1cf97e1625d41b2727", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30172d4d05869d1cf97e1625d41b2727", new Class[0], Void.TYPE);
            return;
        }
        // Orientation is forced to vertical here, after inflation, regardless of what the XML set.
        setOrientation(VERTICAL);
        findAllEditText(this, 1);
        findInnerDirectButton(this);
        if (confirmButton == null) return;
        // Runs only when a button was found; without one the fields are collected but never
        // watched.
        initButtonAction();
    }

    private void initBackGround() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e77c47eba03ad69775b76c9d227fb1aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e77c47eba03ad69775b76c9d227fb1aa", new Class[0], Void.TYPE);
            return;
        }
        ViewUtils.setButtonBackground(confirmButton);
    }

    private void findAllEditText(ViewGroup viewGroup, int deep) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(deep)}, this, changeQuickRedirect, false, "faa157263adb414718d605ab342245be", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(deep)}, this, changeQuickRedirect, false, "faa157263adb414718d605ab342245be", new Class[]{ViewGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Recursion stops at level 4, so fields nested more than three levels below this layout
        // are ignored; e.g. layout → group → group → EditText is found, one more group deeper is
        // not.
        if (deep > MAX_DEPTH) {
            return;
        }
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View view = viewGroup.getChildAt(index);
            // Fields are added in child order, depth-first, and any EditText subclass counts.
            if (view instanceof EditText) {
                editTexts.add((EditText) view);
            }
            if (view instanceof ViewGroup) {
                findAllEditText((ViewGroup) view, deep + 1);
            }
        }
    }

    private void findInnerDirectButton(ViewGroup innerGroup) {
        if (PatchProxy.isSupport(new Object[]{innerGroup}, this, changeQuickRedirect, false, "6edb252292ec7bbff189fa39496a3af1", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{innerGroup}, this, changeQuickRedirect, false, "6edb252292ec7bbff189fa39496a3af1", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Only direct children are checked, and the loop does not stop, so with several Buttons
        // the last one wins.
        for (int index = 0; index < innerGroup.getChildCount(); index++) {
            View view = innerGroup.getChildAt(index);
            if (view instanceof Button) {
                confirmButton = (Button) view;
            }
        }
    }

    private void initButtonAction() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cc1c7b49882a87d0109f0575e8c2f88f", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cc1c7b49882a87d0109f0575e8c2f88f", new Class[]{}, Void.TYPE);
            return;
        }
        // The button starts disabled; if no fields were collected it stays disabled because no
        // watcher will ever enable it.
        confirmButton.setEnabled(false);
        if (!editTexts.isEmpty()) {
            for (EditText editText : editTexts) {
                // Each field gets its own watcher holding the same list, so editing any one field
                // re-evaluates all of them.
                editText.addTextChangedListener(new InnerTextWatcher(editTexts));
            }
        }
    }

    private class InnerTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<EditText> mEditTexts;

        public InnerTextWatcher(List<EditText> editTexts) {
            if (PatchProxy.isSupport(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, false, "28d0316fd9b8f559e7d1bb827c644186", 6917529027641081856L, new Class[]{TextFieldLayout.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, false, "28d0316fd9b8f559e7d1bb827c644186", new Class[]{TextFieldLayout.class, List.class}, Void.TYPE);
                return;
            }
            this.mEditTexts = editTexts;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "7a8f724e10c7e1e45602d283e99a2287", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "7a8f724e10c7e1e45602d283e99a2287", new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // With nothing to check the button state is left as it is.
            if (mEditTexts == null || mEditTexts.isEmpty()) {
                return;
            }
            List<EditText> visibleEditTexts = new ArrayList<>();
            for (EditText editText : mEditTexts) {
                // isShown also requires every ancestor to be visible, so fields hidden by a parent
                // are excluded from the requirement.
                if (editText.isShown()) {
                    visibleEditTexts.add(editText);
                }
            }
            int filledCount = 0;
            for (EditText visibleEditText : visibleEditTexts) {
                if (!TextUtils.isEmpty(visibleEditText.getText())) {
                    filledCount++;
                }
            }

            // Enabled only when at least one visible field exists and all are filled; e.g. three
            // fields with one GONE and the other two non-empty gives 2 == 2, so the button is
            // enabled.
            if (confirmButton != null && filledCount != 0 && filledCount == visibleEditTexts.size()) {
                confirmButton.setEnabled(true);
            }
            // Any empty visible field disables the button, e.g. 1 < 2. When no field is visible
            // both counts are 0, so neither branch runs and the state is unchanged.
            if (confirmButton != null && filledCount < visibleEditTexts.size()) {
                confirmButton.setEnabled(false);
            }

        }
    }

}
