/*
 * A form field that wraps an EditText with a label, a clear button, an error line, a divider line
 * and optional left and right slots, all inflated from one layout and set up from XML attributes
 * in init. A TextWatcher keeps the clear button, the bold typeface and the error line in step with
 * the text, and in PHONE style it rewrites the text through StringUtils.formatPhoneCode and places
 * the caret. The focus listener shows or hides the keyboard and marks the divider as selected. It
 * also attaches or detaches a transparent full-screen overlay in the root view, so a touch outside
 * the input area clears focus. The overlay and root are only set once onWindowFocusChanged has
 * seen window focus; before that, focus changes skip the overlay step. Each method first asks
 * PatchProxy whether a redirect exists and, if so, hands the call over and skips its own body.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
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

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.KeyBoardUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description:自定义编辑输入框
 */
public class EPassportFormEditText extends FrameLayout {

        /**
         * Static redirect handle passed to every PatchProxy guard in this class, including the
         * guards inside the listeners created in initListener.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    public EditText input;
    public View clearView;
    public TextView errorView;
    public TextView labelView;
    /**
     * When false, init makes the container itself focusable, so focus can leave the EditText and
     * rest on the container; when true, the focus listener makes the container focusable only once
     * the input has gained focus.
     */
    public boolean editFocus;
    /**
     * Read from ep_inputStyle; it stays DEFAULT when unset, and PHONE turns on space formatting in
     * the watcher and the 11-character check in checkValid.
     */
    public int style;
    /**
     * When true, the watcher switches the input to a bold typeface while it has text and back to
     * the default typeface when it is empty.
     */
    public boolean isBold;
    /**
     * Re-entry guard for phone formatting: input.setText inside onTextChanged fires the watcher
     * again, and that nested call finds the flag true, resets it and leaves the text alone instead
     * of formatting again.
     */
    public boolean formated;
    /**
     * Label text taken from XML and returned by getTextLabel; setLabelViewText changes the visible
     * label but does not update this field.
     */
    public String mLabel;

    /**
     * Also the default for maxLength, where any value of zero or below means no length filter.
     */
    private static final int DEFAULT = -1;
    // 手机号区域板式
    private static final int PHONE = 0;
    /**
     * Divider under the field; its selected state follows the input's focus.
     */
    public TextView lineView;

    /**
     * Left and right slots that stay as the layout defines them until addRightView or addLeftView
     * makes them visible.
     */
    public FrameLayout addRightViewLayout;
    public FrameLayout addLeftViewLayout;

    /**
     * The shorter constructors chain down to the three-argument one, which is the only one that
     * calls init.
     */
    public EPassportFormEditText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false,
                "d12b28b0053bb286cc4844886ce84c42",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false,
                    "d12b28b0053bb286cc4844886ce84c42");
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                changeQuickRedirect, false,
                "249a2979d1244a446a2ccfe4a6af452a",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    changeQuickRedirect, false,
                    "249a2979d1244a446a2ccfe4a6af452a");
        }
    }

    public EPassportFormEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
                changeQuickRedirect, false,
                "04f9c172edd8e9b904a381dd5564f819",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this,
                    changeQuickRedirect, false,
                    "04f9c172edd8e9b904a381dd5564f819");
            return;
        }
        // Reached only when no patch redirect took over, so the inflation and listener setup
        // happen once per instance.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this,
                changeQuickRedirect, false,
                "bfe4fb72cdad150544e561e294cb67df",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this,
                    changeQuickRedirect, false,
                    "bfe4fb72cdad150544e561e294cb67df");
            return;
        }
        // All attributes are copied into locals and fields before recycle, because the TypedArray
        // must not be read after it is recycled.
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.EPassportFormEditText);
        mLabel = tya.getString(R.styleable.EPassportFormEditText_ep_edit_label);
        String hintDes = tya.getString(R.styleable.EPassportFormEditText_ep_error);
        int inputType = tya.getInt(R.styleable.EPassportFormEditText_android_inputType, 0);
        String textHint = tya.getString(R.styleable.EPassportFormEditText_android_hint);
        // For example, android:maxLength="11" installs a LengthFilter(11), while an unset value
        // (DEFAULT) leads to an empty filter array further down.
        int maxLength = tya.getInt(R.styleable.EPassportFormEditText_android_maxLength, DEFAULT);
        style = tya.getInt(R.styleable.EPassportFormEditText_ep_inputStyle, DEFAULT);
        editFocus = tya.getBoolean(R.styleable.EPassportFormEditText_ep_editFocus, false);
        boolean isLineVisible = tya.getBoolean(R.styleable.EPassportFormEditText_ep_lineVisible, true);
        isBold = tya.getBoolean(R.styleable.EPassportFormEditText_ep_isBold, false);
        boolean singleLine = tya.getBoolean(R.styleable.EPassportFormEditText_android_singleLine, false);
        tya.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this FrameLayout, and
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.epassport_form_edit_text_layout, this, true);
        if (!editFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        labelView = (TextView) findViewById(R.id.label);
        input = (EditText) findViewById(R.id.input);
        clearView = findViewById(R.id.clear);
        errorView = (TextView)findViewById(R.id.error_message);
        lineView = (TextView) findViewById(R.id.edit_divider_line);
        addRightViewLayout = (FrameLayout)findViewById(R.id.right_add_view_layout);
        addLeftViewLayout = (FrameLayout)findViewById(R.id.left_add_view_layout);

        if (isLineVisible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
        // The divider starts unselected; only the focus listener sets it to selected.
        lineView.setSelected(false);
        labelView.setText(mLabel);
        input.setInputType(inputType);
        input.setHint(textHint);
        errorView.setText(hintDes);
        // Single-line mode scrolls sideways within one line; otherwise the text wraps over up to
        // three lines and scrolls vertically.
        if (singleLine) {
            // 设置单行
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

        // setFilters replaces the whole filter list, so the empty array in the else branch also
        // clears any filters the layout set.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            input.setFilters(new InputFilter[]{});
        }
        // Starts with the regular typeface; the watcher switches to bold only when isBold is set
        // and there is text.
        input.setTypeface(Typeface.DEFAULT);
        // Must run after all child views are looked up, because the listeners use input,
        // clearView, errorView and lineView directly.
        initListener();
    }

    public void setLineVisible(boolean isLineVisible){
        if (PatchProxy.isSupport(new Object[]{new Byte(isLineVisible ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false,
                "1829a94c26a3dd40bb9689025edc4818",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLineVisible ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false,
                    "1829a94c26a3dd40bb9689025edc4818");
            return;
        }
        if (isLineVisible) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }
    }
    /**
     * Registers the text watcher, the input focus listener, the clear-button click and a touch
     * listener on the container; the callbacks share the formated, isBold and style fields and the
     * optional listener fields.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "5a20da238ce67a84b2a8b3c3fa943703",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "5a20da238ce67a84b2a8b3c3fa943703");
            return;
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                                changeQuickRedirect, false,
                                "2400a5b9eb06c371743257f506b3182c",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                                    changeQuickRedirect, false,
                                    "2400a5b9eb06c371743257f506b3182c");
                            return;
                        }
                        // An empty text (for example after the clear button) hides the clear
                        // button and drops the bold typeface.
                        if (TextUtils.isEmpty(s)) {
                            if (isBold) {
                                input.setTypeface(Typeface.DEFAULT);
                            }
                            clearView.setVisibility(View.GONE);
                        } else {
                            if (isBold) {
                                input.setTypeface(Typeface.DEFAULT_BOLD);
                            }
                            // The clear button only appears while the input is focused, so text
                            // set from code on an unfocused field leaves it hidden.
                            if (input.isFocused()) {
                                clearView.setVisibility(View.VISIBLE);
                            }
                            // Typing into a focused field hides any error that checkValid or
                            // setErrorViewState showed.
                            if (input.isFocused() && errorView.getVisibility() == VISIBLE) {
                                errorView.setVisibility(View.GONE);
                            }
                            String code = null;
                            // getText returns the content after this change, including any spaces
                            // added by an earlier pass of formatting.
                            String phoneNum = getText();
                            if (PHONE == style) {
                                code = StringUtils.formatPhoneCode(phoneNum);
                            }
                            // On the outer call formated is false and the text gets formatted; on
                            // the nested call caused by setText below it is true and the else-if
                            // branch resets it.
                            if (PHONE == style && !formated) {
                                formated = true;
                                if (code == null) {
                                    // A null result leaves the text as typed but keeps formated
                                    // true, so the next change only resets the flag and does not
                                    // format.
                                    return;
                                }
                                // Triggers a nested onTextChanged and afterTextChanged before the
                                // caret logic below runs.
                                input.setText(code);
                                // start + count is the end of the edit in the old text. For
                                // example, if the user inserts one character at start 3 (count 1,
                                // before 0) and code has a space at index 3, the caret goes to 5,
                                // past the space. A deletion that leaves a space just before that
                                // point puts the caret in front of the space instead.
                                if (start + count < code.length() && start + count < s.length()) {
                                    if (before > 0 && start + count - 1 >= 0
                                            && code.charAt(start + count - 1) == ' ') {
                                        input.setSelection(start + count - 1);
                                    } else if (start + count - 1 >= 0
                                            && code.charAt(start + count - 1) == ' ') {
                                        input.setSelection(start + count + 1);
                                    } else {
                                        input.setSelection(start + count);
                                    }
                                } else if (code.length() > s.length()) {
                                    input.setSelection(s.length());
                                } else {
                                    input.setSelection(code.length());
                                }
                            } else if (formated) {
                                formated = false;
                            }
                        }
                }

            @Override
            public void afterTextChanged(Editable s) {

                        if (PatchProxy.isSupport(new Object[]{s}, this,
                                changeQuickRedirect, false,
                                "dc9dec8f8a5914a3e5358fca68dc069c",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{s}, this,
                                    changeQuickRedirect, false,
                                    "dc9dec8f8a5914a3e5358fca68dc069c");
                            return;
                        }

                // In PHONE style the caret is moved to the end after every change; this runs after
                // the placement done in onTextChanged, so the caret finishes at the end of the
                // text.
                if (style == PHONE && input.getText() != null){

                    input.setSelection(input.getText().length());
                }
                // Forwards the change only when a listener has been set through
                // setTextChangeListener.
                if (null == textChangeListener) {
                            return;
                }
                textChangeListener.afterTextChange(s);
            }
        });

            // The lambdas below read fields through this reference, and it is also the instance
            // passed to their PatchProxy guards.
            EPassportFormEditText text = this;
            input.setOnFocusChangeListener((view, hasFocus) -> {

                        if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, text,
                                changeQuickRedirect, false,
                                "497abd0c67c4c28e017c34dd5d3b2cc5",
                                4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, text,
                                    changeQuickRedirect, false,
                                    "497abd0c67c4c28e017c34dd5d3b2cc5");
                            return;
                        }

                        // The outside focus callback runs first, and the statistics callback runs
                        // only when focus is gained.
                        if (changeListener != null) {
                                changeListener.onEditTextFocusChange(hasFocus);
                        }
                        if (hasFocus && statisticsListener != null) {
                                statisticsListener.addStatistics();
                        }

                        // Gives the same rule the watcher uses: the clear button shows only for a
                        // non-empty, focused input.
                        boolean showClearBtn = !TextUtils.isEmpty(text.input.getText()) && hasFocus;

                        text.clearView.setVisibility(showClearBtn ? View.VISIBLE : View.GONE);
                        if (hasFocus) {
                                text.lineView.setSelected(true);
                                if (text.errorView.getVisibility() == VISIBLE) {

                                        text.errorView.setVisibility(View.GONE);
                                }
                                // With editFocus set, the container becomes focusable only from
                                // this point, so a later clearFocus has somewhere to move focus.
                                if (text.editFocus) {

                                        text.setFocusable(true);
                                        text.setFocusableInTouchMode(true);
                                }
                            text.input.requestFocus();
                            KeyBoardUtil.showKeyboard(text.input);
                                // The overlay exists only after onWindowFocusChanged has seen
                                // window focus; until then focus changes skip this step.
                                if (text.emptyView != null && text.mViewRoot != null) {

                                        text.mViewRoot.addView(text.emptyView);
                                }
                        } else {

                            text.lineView.setSelected(false);
                            // On blur the focus is cleared and the keyboard hidden, and the
                            // overlay that was added on focus is removed again.
                            text.input.clearFocus();
                            KeyBoardUtil.hideKeyboard(text.input);
                                if (text.emptyView != null && text.mViewRoot != null) {

                                        text.mViewRoot.removeView(text.emptyView);
                                }
                        }
            });

            clearView.setOnClickListener(v -> {

                    if (PatchProxy.isSupport(new Object[]{v}, text,
                            changeQuickRedirect, false,
                            "37c7be45b4aac91a8d6dffeff601f4a4",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, text,
                                changeQuickRedirect, false,
                                "37c7be45b4aac91a8d6dffeff601f4a4");
                        return;
                    }
                    // Setting empty text runs the watcher, which hides the clear button and resets
                    // the typeface.
                    text.input.setText("");
            });


            // A touch on the container outside the input area clears input focus; returning false
            // leaves the event unconsumed, so normal touch handling still runs.
            setOnTouchListener((v, event) -> {

                    if (PatchProxy.isSupport(new Object[]{v, event}, text,
                            changeQuickRedirect, false,
                            "4913695dffb5e6a8f069f31d2e2ba44f",
                            4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, text,
                                changeQuickRedirect, false,
                                "4913695dffb5e6a8f069f31d2e2ba44f");
                    }
                    boolean requestFocus = text.isShouldHideInput(v, event, text.getContext());
                    if (requestFocus) {
                            text.input.clearFocus();
                    }
                    return false;
            });
    }

    /**
     * 获取输入的文案
     * @return
     */
    public String getText() {

        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "e5c8c034b84b1bc95343391fa4fc494a",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "e5c8c034b84b1bc95343391fa4fc494a");
        }
        // Returns an empty string rather than null, and in PHONE style the result still contains
        // the formatting spaces.
        return input.getText() == null ? "" : input.getText().toString();
    }

    public EditText getEditText() {
        return input;
    }

    /**
     * Returns the XML label, not any text set later through setLabelViewText.
     */
    public String getTextLabel() {
        return mLabel;
    }

    /**
     * 设置文字
     * @param text
     */
    public void setText(CharSequence text) {

        if (PatchProxy.isSupport(new Object[]{text}, this,
                changeQuickRedirect, false,
                "2779db16b7119adede33d50fdec60276",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this,
                    changeQuickRedirect, false,
                    "2779db16b7119adede33d50fdec60276");
            return;
        }
        input.setText(text);
    }

    /**
     * The key listener goes to the inner EditText, so the container itself never receives it.
     */
    @Override
    public void setOnKeyListener(OnKeyListener l) {

        if (PatchProxy.isSupport(new Object[]{l}, this,
                changeQuickRedirect, false,
                "80f4b65fc7d71d05689ad98218b7b774",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this,
                    changeQuickRedirect, false,
                    "80f4b65fc7d71d05689ad98218b7b774");
            return;
        }
        input.setOnKeyListener(l);
    }

    /**
     * 修改左侧 label 的文案
     * @param text 文案
     */
    public void setLabelViewText(String text) {

        if (PatchProxy.isSupport(new Object[]{text}, this,
                changeQuickRedirect, false,
                "074247676d44067c7ad9a5ac1a252781",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this,
                    changeQuickRedirect, false,
                    "074247676d44067c7ad9a5ac1a252781");
            return;
        }
        labelView.setText(text);
    }

    /**
     * 修改错误提示文案
     * @param message 文案
     */
    public void setErrorMsg(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, this,
                changeQuickRedirect, false,
                "579e4f5a13dae559da2d4f2e6906eab2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this,
                    changeQuickRedirect, false,
                    "579e4f5a13dae559da2d4f2e6906eab2");
            return;
        }
        // Only the text changes here; the line becomes visible through checkValid or
        // setErrorViewState, and typing or focusing hides it again.
        errorView.setText(message);
    }

    /**
     * 修改:当输入框中输入的数据为空时,提示文案
     * @param hint
     */
    public void setContentViewHint(String hint) {

        if (PatchProxy.isSupport(new Object[]{hint}, this,
                changeQuickRedirect, false,
                "e3c9dd062a6041ba402dfcb707d858f6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this,
                    changeQuickRedirect, false,
                    "e3c9dd062a6041ba402dfcb707d858f6");
            return;
        }
        input.setHint(hint);
    }

    /**
     * 添加右侧自定义view
     * @param customView
     */
    public void addRightView(View customView){

        if (PatchProxy.isSupport(new Object[]{customView}, this,
                changeQuickRedirect, false,
                "6b7457d125e055dd9685bfa2cb43ed46",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customView}, this,
                    changeQuickRedirect, false,
                    "6b7457d125e055dd9685bfa2cb43ed46");
            return;
        }
        // Returns quietly if the layout has no right slot.
        if(addRightViewLayout == null){
            return;
        }
        // Each call adds one more child, and views added earlier stay in the slot.
        addRightViewLayout.setVisibility(VISIBLE);
        addRightViewLayout.addView(customView);
    }
    /**
     * 添加左侧自定义view
     * @param customView
     */
    public void addLeftView(View customView){

        if (PatchProxy.isSupport(new Object[]{customView}, this,
                changeQuickRedirect, false,
                "951807522bb8ea2575e9203aa66b8dc3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customView}, this,
                    changeQuickRedirect, false,
                    "951807522bb8ea2575e9203aa66b8dc3");
            return;
        }
        if(addLeftViewLayout == null){
            return;
        }
        addLeftViewLayout.setVisibility(VISIBLE);
        addLeftViewLayout.addView(customView);
    }

    /**
     * 检验规则的处理逻辑
     * @return
     */
    public boolean checkValid() {

        // Fails on empty text. In PHONE style the text must also have exactly 11 characters once
        // spaces are removed, so a 13-character text with two spaces passes. A failure selects the
        // input and shows the error line, and a pass hides it.
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "b9d5dcddc458af08c0c9571256f68c0a",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "b9d5dcddc458af08c0c9571256f68c0a");
        }
        boolean flag = true;
        if (StringUtils.isEmpty(getText())) {
            flag = false;
        }
         // Only PHONE has an extra rule, so any other non-DEFAULT style passes whenever the text
         // is not empty.
         if (flag && style != DEFAULT) {

            // 此处验证手机号
            if (PHONE == style) {
                // 删除空格后校验长度
                String number = getText().replace(" ", "");
                if (number.length() == 11) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        if (!flag) {
            // The input stays selected after a later success, because nothing in this method
            // resets that state.
            input.setSelected(true);
            errorView.setVisibility(VISIBLE);
        }
        if (flag && errorView.getVisibility() == VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        return flag;
    }

    /**
     * Description:显示错误提示信息
     */
    public void setErrorViewState() {

        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "d34456f59b3efb056da0e2bae088d06e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "d34456f59b3efb056da0e2bae088d06e");
            return;
        }
        // Shows whatever message errorView holds, from XML ep_error or setErrorMsg.
        errorView.setVisibility(VISIBLE);
    }

    /**
     * 验证是否为空
     * @return true 表示为空
     */
    public boolean checkIsEmpty() {

        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false,
                "97e5d3cb1507431357a48fcd48440988",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false,
                    "97e5d3cb1507431357a48fcd48440988");
        }
        // Uses StringUtils.isBlank, while checkValid tests emptiness with StringUtils.isEmpty.
        return StringUtils.isBlank(getText());
    }


    /**
     * Optional callbacks and overlay state; the focus listener reads changeListener,
     * statisticsListener, emptyView and mViewRoot, and afterTextChanged reads textChangeListener.
     */
    public EPassportFormEditText.OnEditTextFocusChangeListener changeListener;
    /**
     * Transparent full-size overlay, created once in onWindowFocusChanged and added to or removed
     * from mViewRoot as the input gains or loses focus.
     */
    public View emptyView;

    public ViewGroup mViewRoot;
    public EditTextChange textChangeListener;
    public EPassportFormEditText.StatisticsListener statisticsListener;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false,
                "52a383b2901689243f9aec06dc19e4e2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, false,
                    "52a383b2901689243f9aec06dc19e4e2");
            return;
        }
        // Each time the window gains focus the root is looked up again, but the overlay is built
        // only the first time, so its listener and layout params are kept.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mViewRoot = (ViewGroup) getRootView();
            if (emptyView == null) {
                emptyView = new View(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                emptyView.setBackgroundColor(getResources().getColor(R.color.epassport_color_transparent));
                emptyView.setLayoutParams(params);
                EPassportFormEditText text = this;
                // Hit-tests against this field's bounds, not the overlay's. A touch outside the
                // input area hides the keyboard and clears focus, and returning false lets the
                // touch go on to the views beneath the overlay.
                emptyView.setOnTouchListener((view, motionEvent) -> {

                    if (PatchProxy.isSupport(new Object[]{view, motionEvent}, text,
                            changeQuickRedirect, false,
                            "fcfd6d409a5a5b169e3cb674275e1d7c",
                            4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, text,
                                changeQuickRedirect, false,
                                "fcfd6d409a5a5b169e3cb674275e1d7c");
                    }
                    boolean requestFocus = text.isShouldHideInput(text, motionEvent, text.getContext());
                    if (requestFocus) {
                        KeyBoardUtil.hideKeyboard(text.input);
                        text.input.clearFocus();
                    }

                            return false;

                });
            }
        }
    }
    /**
     * 判断输入框是否应该失去焦点
     *
     * @param v      输入框
     * @param event  点击事件
     * @param activity 上下文
     */
    public boolean isShouldHideInput(View v, MotionEvent event, Context activity) {

        if (PatchProxy.isSupport(new Object[]{v, event, activity}, this,
                changeQuickRedirect, false,
                "a45ba5d890b9ba28730ccd81c0e0c3f3",
                4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, event, activity}, this,
                    changeQuickRedirect, false,
                    "a45ba5d890b9ba28730ccd81c0e0c3f3");
        }
        // Builds the field's rectangle in window coordinates and cuts the label width off the left
        // side, so a touch on the label counts as outside. For example, a view at window (0, 200)
        // sized 600 by 100 with a 150-wide label counts a touch as inside only for 150 < x < 600
        // and 200 < y < 300, so (100, 250) returns true. Edges are exclusive.
        int[] leftTop = {0, 0};
        v.getLocationInWindow(leftTop); //获取输入框当前的location位置
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int left = leftTop[0];
        int right = left + v.getWidth();
        int labelRight = left + labelView.getWidth();
        // 如果触摸的区域不在输入聚焦区则隐藏
        return !(event.getX() > labelRight
                && event.getX() < right && event.getY() > top
                && event.getY() < bottom);
    }

    /**
     * Only clears input focus when the touch falls outside; the keyboard is then hidden by the
     * blur branch of the focus listener.
     */
    public void hideSoftKeyBoard(MotionEvent ev) {

        if (PatchProxy.isSupport(new Object[]{ev}, this,
                changeQuickRedirect, false,
                "f9a3a5b2f6042d21e5a9111fa75808a2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this,
                    changeQuickRedirect, false,
                    "f9a3a5b2f6042d21e5a9111fa75808a2");
            return;
        }
        boolean requestFocus = isShouldHideInput(this, ev, getContext());
        if (requestFocus) {
            input.clearFocus();
        }
    }

    /**
     * Each setter keeps a single listener, so a second call replaces the first.
     */
    public void setOnEditTextFocusChangeListener(EPassportFormEditText.OnEditTextFocusChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    public void setTextChangeListener(EditTextChange textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Called from the input's focus listener on both gain and loss, before the field's own
     * handling.
     */
    public interface OnEditTextFocusChangeListener {
        /**
         * focus change
         *
         * @param focused
         */
        void onEditTextFocusChange(boolean focused);
    }

    /**
     * Called from afterTextChanged with the Editable after any phone formatting has been applied.
     */
    public interface EditTextChange {
        /**
         * text change
         *
         * @param s
         */
        void afterTextChange(Editable s);
    }

    /**
     * Called each time the input gains focus.
     */
    public interface StatisticsListener {
        /**
         * 添加统计
         */
        void addStatistics();
    }
}
