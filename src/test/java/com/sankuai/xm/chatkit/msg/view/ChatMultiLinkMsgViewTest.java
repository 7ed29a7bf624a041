/*
 * Checks ChatMultiLinkMsgView, which reads an article list from the JSON in the body's path and
 * shows each article as a card in linkContainer. The tests cover card clicks, long presses that
 * are consumed, and repeated setMessage and setChatType calls that must not add children.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.AudioInfo;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A multi-link card: one card per article of the message's JSON, each opening its own link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMultiLinkMsgViewTest {

    @Test
    public void eachArticleBecomesACardThatOpensItsLink() {
        ChatMultiLinkMsgView view = new ChatMultiLinkMsgView(RuntimeEnvironment.getApplication());
        AudioInfo info = new AudioInfo();
        // The array has three entries: two article objects and a bare number. Only two cards are
        // expected, so the number yields no card.
        info.path = "[{\"title\":\"Head\",\"link\":\"https://a\"},{\"title\":\"Second\",\"link\":\"https://b\"},7]";
        ChatMessage message = new ChatMessage();
        message.body = info;
        String[] opened = new String[1];
        view.setOnMultiLinkClickListener((v, url, title) -> opened[0] = title + " " + url);
        view.setMessage(message);
        // A second setMessage with the same message must leave two cards, not four.
        view.setMessage(message);

        assertEquals(2, view.linkContainer.getChildCount());
        // Clicking card 1 must hand the listener the second article's title and link.
        view.linkContainer.getChildAt(1).performClick();
        assertEquals("Second https://b", opened[0]);
    }

    @Test
    public void longPressOnACardIsConsumedSoItsLinkDoesNotOpenToo() {
        ChatMultiLinkMsgView view = new ChatMultiLinkMsgView(RuntimeEnvironment.getApplication());
        AudioInfo info = new AudioInfo();
        info.path = "[{\"title\":\"Head\",\"link\":\"https://a\"}]";
        ChatMessage message = new ChatMessage();
        message.body = info;
        View[] pressed = new View[1];
        // The listener stores the item it receives, and the check expects the card view itself.
        view.setOnMultiLinkLongClickListener((card, item) -> pressed[0] = item);
        view.setMessage(message);

        View card = view.linkContainer.getChildAt(0);
        // performLongClick returns true only when a listener consumed the press, which keeps the
        // card's click from opening its link too.
        assertTrue(card.performLongClick());
        assertSame(card, pressed[0]);
    }

    @Test
    public void settingThePublicChatTypeAgainKeepsOneCard() {
        ChatMultiLinkMsgView view = new ChatMultiLinkMsgView(RuntimeEnvironment.getApplication());
        view.setChatType(ChatMessage.ChatType.PubChat);
        // This records the child count after the first PubChat call, and the second call must
        // leave it unchanged.
        int children = view.getChildCount();
        view.setChatType(ChatMessage.ChatType.PubChat);

        assertEquals(children, view.getChildCount());
    }
}
