/*
 * Builds a ChatLinkMsgView around a small ItemProvider and binds ChatMessage values to it. It
 * checks the provider's view inside the content container, and the status and progress views the
 * bubble sets from the message's chat type, receipt fields and status. One test rebinds a used
 * bubble to show that the status text is reset on every bind.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;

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

/** A chat message's bubble: the provider's content in the sender's frame, with its read receipt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLinkMsgViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The provider creates a TextView, writes the bound object into it with String.valueOf and
     * sizes the item 4 wide; the view is then bound once at position 0.
     */
    private ChatLinkMsgView bind(ChatMessage message) {
        ItemProvider provider = new ItemProvider() {
            @Override
            public View createView(Context c, ViewGroup parent, int viewType) {
                return new TextView(c);
            }

            @Override
            public void bindView(View view, int position, Object obj) {
                ((TextView) view).setText(String.valueOf(obj));
            }

            @Override
            public void bindExtra(View view, Object obj) {
            }

            @Override
            public void recycleView(View view, Object obj) {
            }

            @Override
            public ItemSize resolveItem(Object obj, long viewType) {
                return new ItemSize().setWidth(4);
            }
        };
        ChatLinkMsgView view = new ChatLinkMsgView(context, message, 1L, provider);
        view.bindMessage(0, message);
        return view;
    }

    @Test
    public void ownGroupMessageShowsHowManyHaveNotReadIt() {
        ChatMessage message = new ChatMessage();
        message.rawMessage = "link";
        message.chatType = ChatMessage.ChatType.GroupChat;
        message.receipt = true;
        // With three members yet to read, the status text carries the count 3.
        message.receiptUnreadCount = 3;
        ChatLinkMsgView view = bind(message);
        // The provider's view is the container's first child and shows rawMessage, so bindView
        // receives the raw message as its object.
        assertEquals("link", ((TextView) view.contentContainer.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, view.statusView.getVisibility());
        assertEquals("3人未读", view.statusView.getText().toString());
    }

    @Test
    public void failedRecallShowsItsOwnText() {
        ChatMessage message = new ChatMessage();
        // Status 5 selects the failed-recall text, and the next bind of a default message must
        // clear it.
        message.status = 5;
        ChatLinkMsgView view = bind(message);
        assertEquals("撤回失败", view.statusView.getText().toString());
        // the reused bubble's next, plain message drops that text
        view.bindMessage(0, new ChatMessage());
        assertEquals(View.GONE, view.statusView.getVisibility());
    }

    @Test
    public void progressShowsForStatusFourOnAFreshBubble() {
        ChatMessage message = new ChatMessage();
        // Status 4 shows the sending progress on a newly built bubble, which has no earlier bind
        // to reset.
        message.status = 4;
        assertEquals(View.VISIBLE, bind(message).sendingProgress.getVisibility());
    }
}
