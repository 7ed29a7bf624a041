/*
 * Builds a ChatVCardMsgView and sets first a text message and then a card message. It shows that
 * setVCardInfo fills the nick and detail views only when the message body is a MediaInfo, and that
 * a tap on the content container reaches msgClickListener.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.MediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A contact card's bubble: the card's nick and detail, and a tap reported as a message click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatVCardMsgViewTest {

    @Test
    public void cardShowsItsInfoOnlyForACardMessageAndReportsTaps() {
        ChatVCardMsgView view = new ChatVCardMsgView(RuntimeEnvironment.getApplication(), 0);
        View[] clicked = new View[1];
        view.msgClickListener = v -> clicked[0] = v;

        ChatMessage text = new ChatMessage();
        text.body = "hello";
        view.setMessage(text);
        view.setVCardInfo("Ann", "", "desk");
        // not a card: the info is ignored
        assertEquals("", view.nickView.getText().toString());

        ChatMessage card = new ChatMessage();
        card.body = new MediaInfo();
        view.setMessage(card);
        view.setVCardInfo("Ann", "", "desk");
        assertEquals("Ann", view.nickView.getText().toString());
        assertEquals("desk", view.detailView.getText().toString());
        // A null nick clears the nick view to empty text rather than keeping Ann.
        view.setVCardInfo(null, "", null);
        assertEquals("", view.nickView.getText().toString());

        // The listener receives the whole bubble view, not the container that was tapped.
        view.contentContainer.performClick();
        assertSame(view, clicked[0]);
    }
}
