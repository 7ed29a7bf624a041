/*
 * Builds two rows from ChatListAdapter and checks their badge, message and nick views, and that a
 * row passed back in is reused.
 */
package com.meituan.tripBiz.library.message.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.meituan.tripBizApp.R;
import com.sankuai.xm.im.message.bean.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListAdapterTest {

    /** A chat row shows its latest text and unread badge; with no contact found it falls back to the chat's id. */
    @Test
    public void rowShowsTheLatestMessageAndFallsBackToTheIdWithoutAContact() {
        ArrayList<TripBizUIChatInfo> chats = new ArrayList<>();
        // 150 unread is more than the badge shows in full, so it is capped at 99+.
        chats.add(chat(150, "到了吗"));
        // Zero unread hides the badge.
        chats.add(chat(0, "好的"));
        ChatListAdapter adapter = new ChatListAdapter(RuntimeEnvironment.getApplication(), chats);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View busy = adapter.getView(0, null, parent);
        View read = adapter.getView(1, null, parent);
        // Drains the tasks that building the rows posted to the main thread before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("99+", text(busy, R.id.tag));
        assertEquals("到了吗", text(busy, R.id.tv_chat_list_item_msg));
        // The row does not show Ann: no contact is found for id 42, so the id is shown.
        assertEquals("42", text(busy, R.id.tv_chat_list_item_nick));
        assertEquals(View.GONE, read.findViewById(R.id.tag).getVisibility());
        // Given the row as convertView, the adapter returns that row rather than a new one.
        assertEquals(busy, adapter.getView(0, busy, parent));
    }

    private static TripBizUIChatInfo chat(int unread, String text) {
        TripBizUIChatInfo info = new TripBizUIChatInfo();
        info.fromNick = "Ann";
        info.bdDXId = 42;
        info.unread = unread;
        TextMessage message = new TextMessage();
        message.setText(text);
        info.body = message;
        // A current time, unlike the zero that gives empty date text.
        info.stamp = System.currentTimeMillis();
        return info;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
