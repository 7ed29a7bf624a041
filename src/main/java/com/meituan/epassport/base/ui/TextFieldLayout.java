/*
 * Groups input fields with a confirm button and keeps the button enabled only while every visible
 * field has text. When inflation finishes, onFinishInflate forces a vertical layout, gathers
 * EditText descendants up to three levels down into editTexts, and takes a Button from the direct
 * children as confirmButton. initButtonAction then disables that button and gives each collected
 * field a watcher that reads the same shared list, so an edit in any field re-checks all of them.
 * The field list is built once, during inflation, so fields added to the layout later are not
 * tracked.
 */
package com.meituan.epassport.base.ui;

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

import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以包住输入框和登录按钮，实现添加时动态检测所有输入框和登录按钮
 */
public class TextFieldLayout extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The last Button among the direct children, or null if there is none; a Button nested deeper
     * is never picked, since only direct children are scanned.
     */
    private Button confirmButton;
    /**
     * Fields collected at inflation; every InnerTextWatcher holds this same list object, so it
     * must not be replaced after initButtonAction has run.
     */
    private List<EditText> editTexts;

    // 支持递归最大深度，防止无限递归
    private static final int MAX_DEPTH=3;

    public TextFieldLayout(Context context) {
        super(context);
        // If PatchProxy.isSupport returns true, the call goes to accessDispatch and the rest of
        // the body is skipped; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ee6fde8d4d9620374341a9cdcc559506", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ee6fde8d4d9620374341a9cdcc559506");
            return;
        }
        // Created in each constructor because findAllEditText adds to it during onFinishInflate.
        editTexts=new ArrayList<>();
    }

    public TextFieldLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd5a5cf4692707bc4572f55859c663b4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dd5a5cf4692707bc4572f55859c663b4");
            return;
        }
        editTexts=new ArrayList<>();
    }

    public TextFieldLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "0e0c7d2440fad3ff91bd4130f0356a94", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "0e0c7d2440fad3ff91bd4130f0356a94");
            return;
        }
        editTexts=new ArrayList<>();
    }

    @TargetApi(21)
    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "25b4b7c20222a842795cb7e5777179c1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "25b4b7c20222a842795cb7e5777179c1");
            return;
        }
        editTexts=new ArrayList<>();
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f53926bfe84957665d29b7e8261df38c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f53926bfe84957665d29b7e8261df38c");
            return;
        }
        // The superclass call comes first so the inflated children are in place before they are
        // scanned.
        super.onFinishInflate();
        initAfterInflate();
        // Runs after the scan, so confirmButton is already resolved here, or still null when no
        // direct child is a Button.
        initBackGround();
    }

    private void initAfterInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4ce1b7def3991f7d7eaec873142d101", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4ce1b7def3991f7d7eaec873142d101");
            return;
        }
        this.setOrientation(LinearLayout.VERTICAL);
        // Starting at level 1 makes the direct children level 1, so the scan covers three levels
        // of nesting.
        findAllEditText(this, 1);
        findInnerDirectButton(this);
        // Without a button there is nothing to toggle, so no watchers are attached.
        if (confirmButton != null) {
            this.initButtonAction();
        }
    }

    private void initBackGround() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acc888542d4db9e211fbc374a1cc665e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acc888542d4db9e211fbc374a1cc665e");
            return;
        }
        ViewUtils.setButtonBackground(confirmButton);
    }

    /**
     * Depth-first walk: each child is checked as an EditText and, if it is also a ViewGroup,
     * descended into one level deeper.
     */
    private void findAllEditText(ViewGroup viewGroup, int currentLevel) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, currentLevel}, this, changeQuickRedirect, false, "c2beefab0ab2af52db40da9008012d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, currentLevel}, this, changeQuickRedirect, false, "c2beefab0ab2af52db40da9008012d3f");
            return;
        }
        // Example: a field inside a FrameLayout inside a LinearLayout child is read at level 3 and
        // collected; a ViewGroup met at level 3 recurses with level 4 and returns at once, so its
        // children are skipped.
        if (currentLevel>MAX_DEPTH)
            return;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof EditText) {
                editTexts.add((EditText) view);
            }
            if (view instanceof ViewGroup)
                findAllEditText((ViewGroup) view, currentLevel+1);
        }
    }

    private void findInnerDirectButton(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, "5a087fc3e633bc0f789281f633534564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, "5a087fc3e633bc0f789281f633534564");
            return;
        }
        // Every direct Button overwrites the previous one, so with several buttons the last in
        // child order wins.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof Button) {
                this.confirmButton = (Button) view;
            }
        }
    }

    private void initButtonAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da8d9e4a5f76905040f1c244f6f249ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da8d9e4a5f76905040f1c244f6f249ff");
            return;
        }
        // The button starts disabled and is enabled only from a watcher, so text already present
        // when this runs does not enable it until some watched field changes.
        this.confirmButton.setEnabled(false);
        // With no fields no watcher exists, so nothing in this class ever re-enables the button.
        if(editTexts.isEmpty())
            return;
        InnerTextWatcher innerTextWatcher;
        for (EditText editText : editTexts) {
            // A separate watcher per field, each holding the same editTexts list, so an edit in
            // any one field re-evaluates every field.
            innerTextWatcher = new InnerTextWatcher(editTexts);
            editText.addTextChangedListener(innerTextWatcher);
        }
    }

    /**
     * 开启全局登入检测模式
     */
    public boolean isIndditMode() {
        // Always true; nothing in this class reads it.
        return true;
    }

    /**
     * Recomputes the button state from the whole field list on each edit rather than from the
     * edited text alone.
     */
    private class InnerTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<EditText> mEditTexts;

        public InnerTextWatcher(List<EditText> editTexts) {
            if (PatchProxy.isSupport(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, false, "0f6a4c8e3160400cee192c12edb25ff6", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, false, "0f6a4c8e3160400cee192c12edb25ff6");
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
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "9ee9a103d9136fbd59e9673452a70b53", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "9ee9a103d9136fbd59e9673452a70b53");
                return;
            }
            // A null or empty list leaves the button as it is.
            if (mEditTexts == null || mEditTexts.isEmpty()) {
                return;
            }
            List<EditText> dirtyEditText = new ArrayList<>();
            for (EditText editText : mEditTexts) {
                //细节，如果生效代表已经显示出来，则输入框内内容代表活跃内容，即时没有内容，虽然暂时有问题，但迟早有
                //如果隐藏请不要检测
                //但是请不要watcher中做太多控制编辑框显示隐藏的事，不然不可期！
                if (editText.isShown()) {
                    // Only fields currently shown count; a hidden field, or one under a hidden
                    // ancestor, can stay empty without blocking the button.
                    dirtyEditText.add(editText);
                }

            }
            // count becomes the number of shown fields whose text is non-empty.
            int count = 0;
            for (EditText editText : dirtyEditText) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    count++;
                }
            }

            // Example: two shown fields, both filled, give count 2 equal to size 2, so the button
            // turns on; the count != 0 check stops it enabling when no field is shown.
            if (confirmButton != null && count != 0 && count == dirtyEditText.size()) {
                confirmButton.setEnabled(true);
            }

            // Example: two shown fields with one empty give count 1, below 2, so the button turns
            // off; with no shown fields both values are 0, neither branch runs and the button
            // keeps its state.
            if (confirmButton != null && count < dirtyEditText.size()) {
                confirmButton.setEnabled(false);
            }
        }
    }


}
