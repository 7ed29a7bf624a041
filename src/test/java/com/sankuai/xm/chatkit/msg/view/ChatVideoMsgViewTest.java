/*
 * Drives ChatVideoMsgView with a VideoInfo whose files do not exist. It checks which of the cover,
 * surface, play icon, progress bar and bottom bar show as the download progresses, along with the
 * short size and length formats and long-press handling.
 */
package com.sankuai.xm.chatkit.msg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A video bubble: a video not on the device shows its cover, size and length; a download shows its progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatVideoMsgViewTest {

    @Test
    public void videoNotDownloadedShowsItsCoverThenItsDownload() {
        ChatVideoMsgView view = new ChatVideoMsgView(RuntimeEnvironment.getApplication(), 4);
        VideoInfo video = new VideoInfo();
        // Neither path exists, so the view keeps the cover container showing and the surface
        // hidden.
        video.videoPath = "/missing/v.mp4";
        video.screenshotPath = "/missing/v.jpg";
        video.size = 512000;
        video.duration = 12000;
        ChatMessage message = new ChatMessage();
        message.body = video;
        view.setMessage(message);

        assertEquals(View.VISIBLE, view.screenshotContainer.getVisibility());
        assertEquals(View.GONE, view.surfaceContainer.getVisibility());
        // 512000 bytes over 1048576 is about 0.488, written with two decimals as 0.49M, and the
        // 12000 ms length is written 12''.
        assertEquals("0.49M", view.sizeText.getText().toString());
        assertEquals("12''", view.durationText.getText().toString());
        assertEquals(View.VISIBLE, view.playIcon.getVisibility());

        view.setProgress(30);
        assertEquals(View.VISIBLE, view.progressBar.getVisibility());
        assertEquals(View.GONE, view.playIcon.getVisibility());
        // a finished download hides the bar again
        view.setProgress(view.progressBar.getMax());
        assertEquals(View.GONE, view.progressBar.getVisibility());
        assertEquals(View.VISIBLE, view.bottomBar.getVisibility());
    }

    @Test
    public void sizesAndLengthsAreWrittenShort() {
        ChatVideoMsgView view = new ChatVideoMsgView(RuntimeEnvironment.getApplication(), 0);
        // 1572864 bytes is 1.5 times 1048576, yet it is written 1M, so at one MiB and above the
        // fraction is dropped. 500 bytes is written as a plain count followed by byte.
        assertEquals("1M", view.formatSize(1572864));
        assertEquals("500byte", view.formatSize(500));
        assertEquals("5''", view.formatDuration(5000));
    }

    @Test
    public void longPressThatOpensTheMenuIsNotAlsoATap() {
        ChatVideoMsgView view = new ChatVideoMsgView(RuntimeEnvironment.getApplication(), 4);
        // An empty listener is enough for the long press to be consumed.
        view.msgLongClickListener = v -> { };
        // a consumed long press keeps the release from playing the video
        assertTrue(view.contentContainer.performLongClick());
    }
}
