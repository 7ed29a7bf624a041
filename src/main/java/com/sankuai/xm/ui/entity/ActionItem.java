/*
 * Holds a text string and a MessageClickListener callback; the class offers getters only.
 */
package com.sankuai.xm.ui.entity;

import com.sankuai.xm.ui.chatbridge.callback.MessageClickListener;

public class ActionItem {
    private String text;
    private MessageClickListener callback;

    public String getText() {
        return text;
    }

    public MessageClickListener getCallback() {
        return callback;
    }
}
