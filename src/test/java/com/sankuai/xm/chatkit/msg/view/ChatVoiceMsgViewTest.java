/*
 * Binds a received voice clip to ChatVoiceMsgView, with its length in seconds held in a
 * ContactInfo's status, and checks the length text, the unread icon and what playback changes.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A received voice clip: its length, its unread mark, and playing it marks it read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatVoiceMsgViewTest {

    @Test
    public void receivedClipShowsLengthAndPlayingMarksItRead() {
        ChatVoiceMsgView view = new ChatVoiceMsgView(RuntimeEnvironment.getApplication(), 0);
        ChatMessage message = new ChatMessage();
        ContactInfo clip = new ContactInfo();
        // 75 seconds is one minute and 15 seconds, written 1'15''.
        clip.status = 75;
        message.body = clip;
        view.setMessage(message);

        assertEquals("1'15''", view.durationText.getText().toString());
        assertEquals(View.VISIBLE, view.unreadIcon.getVisibility());

        // Starting playback sets the message status to 3 and hides the unread icon; stopPlaying
        // then ends the playback the test started.
        view.startPlaying();
        assertEquals(3, message.status);
        assertEquals(View.GONE, view.unreadIcon.getVisibility());
        view.stopPlaying();

        // A whole 120 seconds drops the seconds part and is written 2', while under a minute only
        // the seconds show.
        assertEquals("2'", view.formatDuration((short) 120));
        assertEquals("45''", view.formatDuration((short) 45));
    }
}
