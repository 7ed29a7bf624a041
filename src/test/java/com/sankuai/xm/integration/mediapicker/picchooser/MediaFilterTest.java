/*
 * Checks MediaFilter's size gate for a video item: checkSize returns true when the item is
 * rejected and shows a toast, and returns false once the file fits under maxVideoSize. Robolectric
 * supplies the application context and captures the toast.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The picker's size rules: a video is held to the caller's video limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaFilterTest {

    @Test
    public void videoOverTheVideoLimitIsRejectedWithAToast() {
        MediaFilter filter = new MediaFilter(RuntimeEnvironment.getApplication());
        // With a limit of 1024, a fileSize of 4096 must fail the check and 512 must pass it.
        filter.maxVideoSize = 1024;
        MediaItem video = new MediaItem();
        video.mediaType = 1;
        video.uri = Uri.parse("content://media/external/video/media/7");
        video.fileSize = 4096;

        assertTrue(filter.checkSize(video));
        assertEquals("文件过大", ShadowToast.getTextOfLatestToast());
        // The same item is reused, so only the size changes between the two checks.
        video.fileSize = 512;
        assertFalse(filter.checkSize(video));
    }
}
