/*
 * Stand-in for the maker's rich text view (served by no registry): a TextView that shows the text
 * it is given. The rich text library's markup is not interpreted.
 */
package com.dianping.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BaseRichTextView extends TextView {

    public BaseRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String richText) {
        setText(richText);
    }
}
