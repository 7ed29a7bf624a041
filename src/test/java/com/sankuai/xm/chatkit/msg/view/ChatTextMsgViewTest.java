/*
 * Checks two parts of the text bubble. The first is how ChatTextMsgView uses its ItemProvider to
 * create, bind and route taps to the content view. The second is how QuoteLinkTextView folds a
 * long quote behind an expand link and unfolds it when that link is handled. The provider logs
 * each call, so the order of creation, tap and long press can be compared as one list.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.chatkit.widget.QuoteLinkTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The text bubble hands its message to the provider, and quoted text folds behind a link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTextMsgViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textBubbleBindsAndClicksThroughTheProvider() {
        final List<String> calls = new ArrayList<>();
        ItemProvider provider = new ItemProvider() {
            @Override
            public View createView(Context c, ViewGroup parent, int viewType) {
                // Logging the view type shows that the bubble asks for type 0.
                calls.add("create " + viewType);
                return new QuoteLinkTextView(c);
            }

            @Override
            public void bindView(View view, int position, Object obj) {
                ((QuoteLinkTextView) view).setText((String) obj);
            }

            @Override
            public void bindExtra(View view, Object obj) {
                // The asserted log shows that a tap on the content container reaches bindExtra and
                // a long press reaches recycleView, each with the raw message text.
                calls.add("click " + obj);
            }

            @Override
            public void recycleView(View view, Object obj) {
                calls.add("long " + obj);
            }

            @Override
            public ItemSize resolveItem(Object obj, long viewType) {
                return new ItemSize().setWidth(0);
            }
        };
        ChatMessage message = new ChatMessage();
        message.rawMessage = "hello";
        ChatTextMsgView view = new ChatTextMsgView(context, message, 1L, provider);
        // bindMessage creates the provider's view once and binds rawMessage into it, and
        // getContentView later returns that same QuoteLinkTextView.
        view.bindMessage(0, message);
        view.contentContainer.performClick();
        view.contentContainer.performLongClick();

        assertEquals("hello", ((QuoteLinkTextView) view.getContentView()).getText().toString());
        assertEquals("[create 0, click hello, long hello]", calls.toString());
    }

    @Test
    public void longQuoteFoldsAndItsLinkUnfoldsIt() {
        QuoteLinkTextView text = new QuoteLinkTextView(context);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final List<String> links = new ArrayList<>();
        text.setOnLinkClickListener(new LinkTextView.OnLinkClickListener() {
            @Override
            public boolean onLinkClick(String link) {
                links.add(link);
                return true;
            }
        });
        text.setEnableQuote(true);
        // The quote spans five lines inside 「 and 」, followed by a separator line and the reply.
        // Folded, the text no longer holds its last two lines, 4 and 5, and gains the expand
        // label.
        String quoted = "「amy：1\n2\n3\n4\n5」\n——————————\nreply";
        text.setText(quoted);
        assertTrue(text.getText().toString().contains("展开↓"));
        assertFalse(text.getText().toString().contains("4\n5"));

        // Handling the expand link unfolds the quote, swaps in the collapse label and still passes
        // the link once to the listener.
        assertTrue(text.onLinkClick("dxQuote://expand"));
        assertTrue(text.getText().toString().contains("收起↑"));
        assertTrue(text.getText().toString().contains("4\n5"));
        assertEquals("[dxQuote://expand]", links.toString());

        // With quoting off, the same layout of quote, separator and reply comes back exactly as
        // given.
        text.setEnableQuote(false);
        text.setText("「amy：1」\n——————————\nplain");
        assertEquals("「amy：1」\n——————————\nplain", text.getText().toString());
    }
}
