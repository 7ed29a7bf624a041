/*
 * Callback given a context and the clicked text string.
 */
package com.sankuai.xm.ui.action.actionInterface;

import android.content.Context;

public interface TextClickListener {
    void onClick(Context context, String text);
}
