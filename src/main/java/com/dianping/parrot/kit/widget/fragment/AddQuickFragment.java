/*
 * Shows a frameless dialog with one text box for adding or editing a short text entry, and hands
 * the result to the hosting activity. onCreateView builds the view and prefills it from the
 * "title" and "content" arguments. A non-empty title sets isAdd to false, so OK later calls
 * doClickEdit instead of doClickAdd. A text watcher enables OK only while the box has text.
 * onClick checks the trimmed text and a 140-character limit, hides the keyboard, notifies a
 * QuickAddListener activity and dismisses. Touching the box changes soft-input modes, and
 * onDismiss restores the activity's mode. Every method first asks PatchProxy whether a replacement
 * body is installed, and if so runs that instead.
 */
package com.dianping.parrot.kit.widget.fragment;

import com.dianping.parrot.kit.R;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.ToastBar;

public class AddQuickFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static hook given to every PatchProxy check in this class; each anonymous listener below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Button btn;
    public EditText edContent;
    public TextView title;
    /**
     * Starts true and turns false only when a non-empty title argument arrives; it chooses between
     * doClickAdd and doClickEdit when OK is pressed.
     */
    public boolean isAdd;

    public AddQuickFragment() {
        // When a replacement body runs here, isAdd keeps Java's default of false rather than being
        // set to true.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12f7a7bb247fc0de42a866e5810018fc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12f7a7bb247fc0de42a866e5810018fc");
        } else {
            this.isAdd = true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e3fc0263126247d28baf61ee7340ac50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e3fc0263126247d28baf61ee7340ac50");
            return;
        }
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, because DialogFragment applies
        // it when it creates the dialog.
        setStyle(2, 16973830);
    }

    @Nullable
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6daa0113cf568306ced8900ceeb44df1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "6daa0113cf568306ced8900ceeb44df1");
        }
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own backgrounds
        // are visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With attachToRoot true, inflate returns the container when one is passed, and the
        // inflated layout itself when container is null.
        View rootView = inflater.inflate(R.layout.layout_add_quick_dialog, container, true);
        rootView.findViewById(R.id.imgCancel).setOnClickListener(this);
        rootView.findViewById(R.id.empty).setOnClickListener(this);
        this.btn = (Button) rootView.findViewById(R.id.ok);
        // The button starts disabled. The prefilled setText below runs before the watcher is
        // attached, so edit mode also keeps OK disabled until the user changes the text.
        this.btn.setEnabled(false);
        this.btn.setOnClickListener(this);
        this.title = (TextView) rootView.findViewById(R.id.title);
        this.edContent = (EditText) rootView.findViewById(R.id.edContent);
        if (getArguments() != null) {
            // A title argument means an existing entry is being edited
            String titleStr = getArguments().getString("title");
            if (!TextUtils.isEmpty(titleStr)) {
                this.title.setText(titleStr);
                this.isAdd = false;
            }
            String contentStr = getArguments().getString("content");
            if (!TextUtils.isEmpty(contentStr)) {
                this.edContent.setText(contentStr);
                // Puts the cursor after the prefilled text; for content "abc" the selection is 3.
                this.edContent.setSelection(contentStr.length());
            }
        }
        this.edContent.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "acfd9f5a7f21dd4c16a134f8c3729e0e", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "acfd9f5a7f21dd4c16a134f8c3729e0e")).booleanValue();
                }
                // Dialog resizes for the keyboard while the activity behind stays put
                AddQuickFragment.this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                AddQuickFragment.this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                // Returning false lets the EditText still process the touch, so it focuses and
                // shows the keyboard as usual.
                return false;
            }
        });
        this.edContent.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "9cec11a96609e671a054e200e75a829c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "9cec11a96609e671a054e200e75a829c");
                } else if (TextUtils.isEmpty(AddQuickFragment.this.edContent.getText())) {
                    if (AddQuickFragment.this.btn.isEnabled()) {
                        AddQuickFragment.this.btn.setEnabled(false);
                    }
                } else if (!AddQuickFragment.this.btn.isEnabled()) {
                    AddQuickFragment.this.btn.setEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return rootView;
    }

    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "53636200d0a2c92bafeab585db905b13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "53636200d0a2c92bafeab585db905b13");
            return;
        }
        try {
            // Sets the activity back to resize mode, which the touch listener had switched to
            // nothing. Any exception, such as one from a detached activity, is printed, and the
            // finally block still runs super.onDismiss so the dialog is torn down.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDismiss(dialog);
        }
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "91c6d95a7dad5d53c892a94e1f58063a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "91c6d95a7dad5d53c892a94e1f58063a");
        } else if (v.getId() == R.id.ok) {
            // Checks run in order: trimmed text empty first, then raw length over 140. Surrounding
            // spaces count toward the limit, so 138 letters plus 3 spaces (141) shows the limit
            // toast and the dialog stays open.
            if (this.edContent.getText().toString().trim().length() <= 0) {
                showToast("内容不能为空");
            } else if (this.edContent.getText().toString().length() > 140) {
                showToast("内容不能超过140个字");
            } else {
                if (getActivity() != null) {
                    // Hides the keyboard before dismissing; it would otherwise stay up over the
                    // activity after the dialog closes.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(this.edContent.getWindowToken(), 0);
                    }
                }
                // If the host activity does not implement QuickAddListener, the text is not
                // delivered, but the dialog still dismisses.
                if (getActivity() instanceof QuickAddListener) {
                    if (this.isAdd) {
                        ((QuickAddListener) getActivity()).doClickAdd(this.edContent.getText().toString());
                    } else {
                        ((QuickAddListener) getActivity()).doClickEdit(this.edContent.getText().toString());
                    }
                }
                dismiss();
            }
        } else if (v.getId() == R.id.imgCancel) {
            // Cancel hides the keyboard and closes without calling any listener, so the typed text
            // is discarded.
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.edContent.getWindowToken(), 0);
                }
            }
            dismiss();
        }
    }

    public void showToast(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "23311058537d11fe6ab5af99335c394c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "23311058537d11fe6ab5af99335c394c");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        } else {
            // Bottom-centered toast lifted 50dp above the bottom edge
            new ToastBar(getActivity(), content, 0).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setMargins(0, 0, 0, ToastBar.dpToPx(getActivity(), 50.0f)).show();
        }
    }

    /**
     * Implemented by the host activity to receive the validated text; isAdd decides which of the
     * two methods is called.
     */
    public interface QuickAddListener {
        void doClickAdd(String content);

        void doClickEdit(String content);
    }
}
