/*
 * A form field widget: a label, an EditText, a clear button, an error message and a divider line,
 * set up from XML attributes. The constructor calls init, which reads the attributes, inflates one
 * of two layouts and binds the children. It then calls initListener, which wires up the text
 * watcher, the focus listener, the clear click and the touch handling. Focus changes move the
 * divider highlight and the keyboard, and add or remove a transparent overlay on the root view so
 * that a touch elsewhere clears focus. When style is PHONE, input is reformatted through
 * StringUtils.formatPhoneCode, and checkValid requires 11 characters once spaces are removed.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.epassport.base.utils.KeyBoardUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomerFormEditText extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sentinel shared by style, mOrientation and the maxLength attribute default, meaning "not
     * set".
     */
    private static final int DEFAULT = -1;
    /**
     * Style value that turns on phone formatting in the text watcher and the 11-character check in
     * checkValid.
     */
    private static final int PHONE = 0;

    public TextView labelView;

    public EditText input;

    public View clearView;

    public TextView errorView;

    public TextView lineView;

    /**
     * Starts as DEFAULT in the constructor; only the value PHONE changes behaviour in the watcher
     * and in checkValid.
     */
    public int style;

    public String mLabel;

    /**
     * Set by an outer onTextChanged just before input.setText(formatted), so the nested callback
     * that setText fires sees true, resets it to false and does not format again.
     */
    public boolean formated;

    /**
     * When false, init makes the frame focusable right away; when true, the focus listener does
     * this only after the input first gains focus.
     */
    public boolean editFocus;

    /**
     * Bold is applied only while the input is non-empty; empty text goes back to Typeface.DEFAULT.
     */
    public boolean isBold;

    /**
     * Attribute value 0 selects the horizontal layout; any other value, including DEFAULT, selects
     * the other layout.
     */
    public int mOrientation;

    public OnEditTextFocusChangeListener changeListener;

    public EditTextChange textChangeListener;

    /**
     * Root view captured when the window gains focus; the overlay is added to and removed from it
     * by the focus listener.
     */
    public ViewGroup mViewRoot;

    /**
     * Transparent match-parent overlay, created at most once, and attached only while the input
     * has focus.
     */
    public View emptyView;

    public StatisticsListener statisticsListener;


    /**
     * On window focus gain, caches the root and builds the overlay if needed. The overlay is not
     * attached here, so until this has run the focus listener skips adding it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // When PatchProxy reports support for this call, the dispatched call runs and the body is
        // skipped; most methods below open with the same guard.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3196d23576f92a1845db11f513a364e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a3196d23576f92a1845db11f513a364e");
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            mViewRoot = (ViewGroup) getRootView();
            if (emptyView == null) {
                emptyView = new View(getContext());
                LayoutParams paramsEmpty = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                emptyView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                emptyView.setLayoutParams(paramsEmpty);
                emptyView.setOnTouchListener(new OnTouchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "cd68ca4a989fb23ccae4125acb9ebe73", 4611686018427387904L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "cd68ca4a989fb23ccae4125acb9ebe73");
                        }
                        // Hit-tests against this field's bounds, not the overlay's, so a touch on
                        // the input area keeps focus and any other touch hides the keyboard and
                        // clears focus. Returning false leaves the touch unconsumed.
                        if (isShouldHideInput(CustomerFormEditText.this, event, getContext())) {
                            KeyBoardUtil.hideKeyboard(input);
                            input.clearFocus();
                        }
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Delegates to the two-argument constructor, which reaches the three-argument one; init has
     * therefore already run before this guard.
     */
    public CustomerFormEditText(final Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "eea8656029c541434764a01a2ef5e02c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "eea8656029c541434764a01a2ef5e02c");
            return;
        }
    }

    /**
     * Delegates with defStyleAttr 0, so all setup happens in the three-argument constructor.
     */
    public CustomerFormEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3a3004aaeeb36f01d9ea5c8f97cdaa64", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3a3004aaeeb36f01d9ea5c8f97cdaa64");
            return;
        }
    }

    public CustomerFormEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "f9970ecb8273085949bb5be87e3b7552", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "f9970ecb8273085949bb5be87e3b7552");
            return;
        }
        // Both fields are set before init; init then overwrites mOrientation from the attributes.
        style = DEFAULT;
        mOrientation = DEFAULT;
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a20b8efcb5221b2878a7195b1d40d0e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a20b8efcb5221b2878a7195b1d40d0e7");
            return;
        }
        // All attributes are read before recycle; no read of typedArray may follow it.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EPassportFormEditText);
        this.mLabel = (typedArray.getString(R.styleable.EPassportFormEditText_ep_edit_label));
        final String errorMsg = (typedArray.getString(R.styleable.EPassportFormEditText_ep_error));
        final int inputType = (typedArray.getInt(R.styleable.EPassportFormEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
        final String hint = typedArray.getString(R.styleable.EPassportFormEditText_android_hint);
        // Defaults to DEFAULT (-1), which the check below treats as no limit.
        final int maxLength = typedArray.getInt(R.styleable.EPassportFormEditText_android_maxLength, DEFAULT);
        editFocus = typedArray.getBoolean(R.styleable.EPassportFormEditText_ep_editFocus, false);
        final boolean lineVisible = typedArray.getBoolean(R.styleable.EPassportFormEditText_ep_lineVisible, true);
        isBold = typedArray.getBoolean(R.styleable.EPassportFormEditText_ep_isBold, false);
        boolean singleLine = typedArray.getBoolean(R.styleable.EPassportFormEditText_android_singleLine, false);
        mOrientation = typedArray.getInt(R.styleable.EPassportFormEditText_ep_orientation, DEFAULT);
        typedArray.recycle();

        if (mOrientation == 0) {
            LayoutInflater.from(context).inflate(R.layout.customer_form_edit_text_horizontal_layout, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.customer_form_edit_text_layout, this, true);
        }
        // Lets the frame itself hold focus, so focus has somewhere to go when the input clears it.
        if (!editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        labelView = findViewById(R.id.label);
        input = findViewById(R.id.input);
        clearView = findViewById(R.id.clear);
        errorView = findViewById(R.id.error_message);
        lineView = findViewById(R.id.edit_divider_line);
        if (lineVisible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        // The divider's selected state tracks input focus; it starts unselected and the focus
        // listener toggles it.
        lineView.setSelected(false);
        labelView.setText(mLabel);
        input.setInputType(inputType);
        input.setHint(hint);
        errorView.setText(errorMsg);
        // Single-line mode scrolls horizontally on one line; otherwise the input wraps and grows
        // to at most 3 lines with a vertical scrollbar.
        if (singleLine) {
            input.setSingleLine();
            input.setMaxLines(1);
            input.setHorizontallyScrolling(true);
            input.setVerticalScrollBarEnabled(false);
        } else {
            input.setSingleLine(false);
            input.setMaxLines(3);
            input.setHorizontallyScrolling(false);
            input.setVerticalScrollBarEnabled(true);
        }
        // Only a positive length installs a LengthFilter; 0 or DEFAULT installs an empty filter
        // array, which removes any filters already set.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        } else {
            input.setFilters(new InputFilter[]{});
        }
        // Starts regular; the watcher switches to bold once text appears and isBold is set.
        input.setTypeface(Typeface.DEFAULT);
        // Must run after the children are bound above, since every listener uses them.
        initListener();
    }

    /**
     * Same visibility rule as the lineVisible attribute in init, for changing it at runtime.
     */
    public void setLineVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5cb021793bd7cb6a1dc820d3211ddcba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5cb021793bd7cb6a1dc820d3211ddcba");
            return;
        }
        if (visible) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Installs four listeners that share the fields above, so their effects interact: the watcher
     * and the focus listener both drive clearView and errorView.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dea0fcb0de0685007fa632d0ef3ca4f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dea0fcb0de0685007fa632d0ef3ca4f8");
            return;
        }
        input.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (PatchProxy.isSupport(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "42e5e84f015c976816ff04e0997dae43", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, "42e5e84f015c976816ff04e0997dae43");
                    return;
                }
                // Empty text always hides the clear button, whatever the focus.
                if (TextUtils.isEmpty(s)) {
                    if (isBold) {
                        input.setTypeface(Typeface.DEFAULT);
                    }
                    clearView.setVisibility(View.GONE);
                } else {
                    if (isBold) {
                        input.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // The clear button appears only while the input has focus; typing also hides a
                    // visible error.
                    if (input.isFocused()) {
                        clearView.setVisibility(View.VISIBLE);
                    }
                    if (input.isFocused() && errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                    // Formats the whole current text from getText, not just the changed slice in
                    // s.
                    String text = getText();
                    String formatPhoneStr = null;
                    if (style == PHONE) {
                        formatPhoneStr = StringUtils.formatPhoneCode(text);
                    }
                    // Formats only on a user edit (formated false). The setText below fires this
                    // method again, and that nested call takes the else-if branch and resets the
                    // flag. If formatPhoneStr is null, the flag stays true, so the next edit only
                    // resets it and is not formatted.
                    if (style == PHONE && !formated) {
                        formated = true;
                        if (formatPhoneStr == null) {
                            return;
                        }
                        input.setText(formatPhoneStr);
                        // pos is the caret position right after the edit in the unformatted text.
                        int pos = start + count;
                        if (pos < formatPhoneStr.length() && pos < s.length()) {
                            // Worked case, with pos 4 and formatted index 3 a space: a deletion
                            // (before > 0) puts the caret at 3, before the space, while an
                            // insertion puts it at 5, past the space. Otherwise it stays at 4.
                            if (before > 0 && (pos - 1 >= 0 && formatPhoneStr.charAt(pos - 1) == ' ')) {
                                input.setSelection(pos - 1);
                            } else {
                                if (pos - 1 >= 0 && formatPhoneStr.charAt(pos - 1) == ' ') {
                                    input.setSelection(pos + 1);
                                } else {
                                    input.setSelection(pos);
                                }
                            }
                        } else {
                            // When pos reaches past either string, the caret goes to the shorter
                            // of the two lengths, so it stays in range.
                            if (formatPhoneStr.length() > s.length()) {
                                input.setSelection(s.length());
                            } else {
                                input.setSelection(formatPhoneStr.length());
                            }
                        }
                    } else if (formated) {
                        formated = false;
                    }

                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "2cd2b6f9bb2c10d115037df8dd127d96", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "2cd2b6f9bb2c10d115037df8dd127d96");
                    return;
                }
                // This runs after onTextChanged, so for PHONE the caret ends up at the end of the
                // text, whatever selection was set there.
                if (style == PHONE && input.getText() != null) {
                    input.setSelection(input.getText().length());
                }
                // The external text listener is optional and is told only after the internal
                // handling.
                if (textChangeListener == null) {
                    return;
                }
                textChangeListener.afterTextChange(s);
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb582fa6a63dc810b360c68c702f9b86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "fb582fa6a63dc810b360c68c702f9b86");
                    return;
                }
                // The external focus listener is notified on both gain and loss; statistics are
                // recorded only on gain.
                if (changeListener != null) {
                    changeListener.onEditTextFocusChange(hasFocus);
                }
                if (hasFocus && statisticsListener != null) {
                    statisticsListener.addStatistics();
                }
                // The clear button needs both focus and non-empty text, matching the watcher's
                // rule.
                boolean isShowClear = !TextUtils.isEmpty(input.getText()) && hasFocus;
                clearView.setVisibility(isShowClear ? View.VISIBLE : View.GONE);
                //获取焦点
                if (hasFocus) {
                    lineView.setSelected(true);
                    if (errorView.getVisibility() == View.VISIBLE) {
                        errorView.setVisibility(View.GONE);
                    }
                    // Deferred focusability for the editFocus case (see the field).
                    if (editFocus) {
                        setFocusable(true);
                        setFocusableInTouchMode(true);
                    }
                    input.requestFocus();
                    //显示键盘
                    KeyBoardUtil.showKeyboard(input);
                    // The overlay needs both onWindowFocusChanged to have run and a root to attach
                    // to; otherwise outside touches are not caught.
                    if (emptyView != null && mViewRoot != null) {
                        mViewRoot.addView(emptyView);
                    }
                } else {
                    lineView.setSelected(false);
                    //失去焦点
                    input.clearFocus();
                    KeyBoardUtil.hideKeyboard(input);
                    // Removing the overlay on focus loss lets touches reach the views beneath it
                    // again.
                    if (emptyView != null && mViewRoot != null) {
                        mViewRoot.removeView(emptyView);
                    }
                }
            }
        });

        // Clearing goes through setText, so the watcher then hides this button and restores the
        // regular typeface.
        clearView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "756f8459d10ca263bd4cf6c70a925507", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "756f8459d10ca263bd4cf6c70a925507");
                    return;
                }
                input.setText("");
            }
        });

        // The same hit test as the overlay, but for touches delivered to the frame itself, for
        // example on the label.
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "946b862f7eddf8d05d290177e71b5152", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "946b862f7eddf8d05d290177e71b5152");
                }
                if (isShouldHideInput(v, event, getContext())) {
                    input.clearFocus();
                }
                return false;
            }
        });
    }

    /**
     * Never returns null; a null Editable becomes "".
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ac4acd2d15a93c7e5c5c3a6e77b9c54f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ac4acd2d15a93c7e5c5c3a6e77b9c54f");
        }
        return input.getText() == null ? "" : input.getText().toString();
    }

    public EditText getEditText() {
        return input;
    }

    /**
     * Returns the label read from attributes; setLabelViewText changes only the displayed text,
     * not this field.
     */
    public String getTextLabel() {
        return mLabel;
    }

    public void setText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "baaf4c0c8d9c57b9921333baec577837", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "baaf4c0c8d9c57b9921333baec577837");
            return;
        }
        input.setText(text);
    }

    /**
     * Routes key listeners to the inner EditText, which receives the key events, instead of the
     * frame.
     */
    @Override
    public void setOnKeyListener(View.OnKeyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "892b38aac261fd901edc2b75e558f5ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "892b38aac261fd901edc2b75e558f5ee");
            return;
        }
        input.setOnKeyListener(listener);
    }

    public void setLabelViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "28dbc018ff33dd78e36c081e03538b6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "28dbc018ff33dd78e36c081e03538b6b");
            return;
        }
        labelView.setText(text);
    }

    /**
     * Sets only the text; visibility is controlled by checkValid, setErrorViewState and the
     * listeners.
     */
    public void setErrorMsg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "0440f8a1e8c3b59d24415b396ec95990", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "0440f8a1e8c3b59d24415b396ec95990");
            return;
        }
        errorView.setText(msg);
    }

    public void setContentViewHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "bd6e9b49a6c431100ad5b0b3d136c45c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "bd6e9b49a6c431100ad5b0b3d136c45c");
            return;
        }
        input.setHint(hint);
    }

    /**
     * 检测有效性
     */
    public boolean checkValid() {

        // Empty text is invalid in every style; for PHONE, a 13-character text with 2 spaces has
        // length 11 after the spaces are removed and passes.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6afa2795690cc7cd0059a669cda40153", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6afa2795690cc7cd0059a669cda40153");
        }
        boolean isValid = !StringUtils.isEmpty(getText());
        if (isValid && style != DEFAULT) {
            switch (style) {
                case PHONE:
                    isValid = (getText().replace(" ", "").length() == 11);
                    break;
                default:
                    break;
            }
        }
        //错误提示
        if (!isValid) {
            // On failure, the input's selected state is set and the error is shown; a valid result
            // only hides a visible error.
            input.setSelected(true);
            errorView.setVisibility(View.VISIBLE);
        }
        //恢复正常状态
        if (isValid && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        return isValid;
    }


    /**
     * Sets error visibility directly, without validating; the watcher and the focus listener may
     * hide it again.
     */
    public void setErrorViewState(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1e0abf878e4f071c510d64f576e8f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c1e0abf878e4f071c510d64f576e8f4a");
            return;
        }
        if (visible) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses isBlank, whereas checkValid uses isEmpty.
     */
    public boolean checkIsEmpty() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "852b25ff540713caaaa0c694f592857e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "852b25ff540713caaaa0c694f592857e");
        }
        return StringUtils.isBlank(getText());
    }

    /**
     * Returns false only when the touch is strictly inside v's window rectangle and to the right
     * of the label's width. For v at (0,200), size 1080x150 and label width 300, a touch at x 500,
     * y 250 keeps focus, and x 100 does not. The event's getX/getY are compared directly with
     * these window coordinates.
     */
    public boolean isShouldHideInput(View v, MotionEvent event, Context context) {
        if (PatchProxy.isSupport(new Object[]{v, event, context}, this, changeQuickRedirect, false, "622cf27e56ad0a36611a1f3b197f6df8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event, context}, this, changeQuickRedirect, false, "622cf27e56ad0a36611a1f3b197f6df8");
        }
        int[] leftTop = {0, 0};
        //获取当前控件的位置（x,y）
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        int contentRight = left + labelView.getWidth();
        if (event.getX() > contentRight && event.getX() < right
                && event.getY() > top && event.getY() < bottom) {
            return false;
        } else
            return true;
    }


    /**
     * Only clears focus; the keyboard is then hidden by the focus listener's loss branch.
     */
    public void hideSoftKeyBoard(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "c1a59a3d72ad0f4380dbe9c418c7a4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "c1a59a3d72ad0f4380dbe9c418c7a4e6");
            return;
        }
        if (isShouldHideInput(this, event, getContext())) {
            input.clearFocus();
        }
    }


    /**
     * One listener per kind is held; each setter replaces the previous one, and null disables it.
     */
    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener listener) {
        this.changeListener = listener;
    }

    public void setStatisticsListener(StatisticsListener validStatisticsListener) {
        this.statisticsListener = validStatisticsListener;
    }

    public void setTextChangeListener(EditTextChange listener) {
        this.textChangeListener = listener;
    }

    /**
     * Called from the input's focus listener with the new focus state.
     */
    public interface OnEditTextFocusChangeListener {
        void onEditTextFocusChange(boolean hasFocus);
    }

    /**
     * Called after the internal watcher handling, with the input's Editable.
     */
    public interface EditTextChange {
        void afterTextChange(Editable s);
    }

    /**
     * Called each time the input gains focus.
     */
    public interface StatisticsListener {
        void addStatistics();
    }

}
