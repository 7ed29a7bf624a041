/*
 * Wraps a single numeric EditText that fills the whole layout. A length filter caps it at six
 * characters, and a text watcher calls the listener each time the text reaches exactly six. The
 * listener is optional and set after construction, so codes completed before setOnCodeInputDown is
 * called are not reported.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.ssologin.utils.DeviceUiUtils;

/**
 * The field of an SMS code: six digits; the listener hears the code once all are typed.
 */
public class AuthCodeView extends LinearLayout {

    static final int CODE_LENGTH = 6;

    private final EditText editText;
    private OnCodeCompleteListener listener;

    public AuthCodeView(Context context) {
        this(context, null);
    }

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Extra characters, including pasted ones, are dropped, so the text never exceeds six and
        // the callback fires once per reaching six. Deleting a digit and retyping it fires it
        // again.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        // Spacing is in ems, so the digits spread out at any text size.
        editText.setLetterSpacing(0.5f);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // clear() sets empty text, which passes through here with length 0 and reports
                // nothing. Setting six characters from code does report.
                if (s.length() == CODE_LENGTH && listener != null) {
                    listener.onCodeComplete(s.toString());
                }
            }
        });
        // The field fills the whole layout, so all of the view's size goes to the input.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCodeInputDown(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    public String getAuthCode() {
        return editText.getText().toString();
    }

    public void clear() {
        editText.setText("");
    }

    /**
     * Focuses the field and opens the keyboard.
     */
    public void focusInput() {
        // showKeyboard requests focus first, then opens the keyboard with no flags. If there is no
        // input method service, nothing happens.
        DeviceUiUtils.showKeyboard(getContext(), editText, 0);
    }

    /**
     * Hears the whole code.
     */
    public interface OnCodeCompleteListener {

        void onCodeComplete(String authCode);
    }
}
