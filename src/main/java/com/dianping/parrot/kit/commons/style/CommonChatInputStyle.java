/*
 * Holds fixed look values for the chat input box, read through getters. parse is the only way to
 * build one, because the constructor is private. The attributes are only passed on to Style. Line
 * count, colours, initial text and background are defaults set in the field initialisers.
 */
package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Look of the chat input box: at most 4 lines of 15sp dark text, a grey hint and the platform's
 * edit-box background.
 */
public class CommonChatInputStyle extends Style {

    private int inputMaxLines = 4;
    /**
     * Initial text of the box: empty, not null.
     */
    private String inputText = "";
    private float inputTextSize;
    private int inputTextColor = Color.parseColor("#333333");
    private int inputHintColor = Color.parseColor("#999999");
    private int inputEditTextBg = android.R.drawable.editbox_background_normal;

    private CommonChatInputStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // applyDimension returns pixels: 15sp at a scaledDensity of 2.0 becomes 30.0f. The stored
        // value is therefore a pixel size, fixed at creation with the font scale of that moment.
        inputTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
    }

    public static CommonChatInputStyle parse(Context context, AttributeSet attrs) {
        return new CommonChatInputStyle(context, attrs);
    }

    public int getInputMaxLines() {
        return inputMaxLines;
    }

    public String getInputText() {
        return inputText;
    }

    public float getInputTextSize() {
        return inputTextSize;
    }

    public int getInputTextColor() {
        return inputTextColor;
    }

    public int getInputHintColor() {
        return inputHintColor;
    }

    public int getInputEditTextBg() {
        return inputEditTextBg;
    }
}
