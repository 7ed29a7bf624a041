/*
 * Checks that ChatLongTextMsgView hands the provider the message's rawMessage object, not the
 * ChatMessage around it. A stub provider records what resolveItem and recycleView receive. The
 * view is built with the message, given it again, then long-pressed on its content container.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A long text bubble: the provider sizes and handles it from the IM message it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLongTextMsgViewTest {

    @Test
    public void longPressHandsTheProviderTheImMessage() {
        // Slot 0 records what resolveItem receives, and slot 1 records what recycleView receives.
        Object[] got = new Object[2];
        ItemProvider provider = new ItemProvider() {
            @Override
            public View createView(Context c, ViewGroup parent, int viewType) {
                return new TextView(c);
            }

            @Override
            public void bindView(View view, int position, Object message) {
            }

            @Override
            public void bindExtra(View view, Object message) {
            }

            @Override
            public void recycleView(View view, Object message) {
                got[1] = message;
            }

            @Override
            public ItemSize resolveItem(Object message, long uid) {
                got[0] = message;
                // Returns an ItemSize with width 4 rather than null.
                return new ItemSize().setWidth(4);
            }
        };
        ChatMessage message = new ChatMessage();
        message.rawMessage = "im message";
        // The user id is 1, and the message goes in both through the constructor and through
        // setMessage.
        ChatLongTextMsgView view = new ChatLongTextMsgView(RuntimeEnvironment.getApplication(), message, 1L, provider);
        view.setMessage(message);
        view.contentContainer.performLongClick();

        // assertSame requires the very rawMessage object in both slots by the end, not an equal
        // copy.
        assertSame(message.rawMessage, got[0]);
        assertSame(message.rawMessage, got[1]);
    }
}
