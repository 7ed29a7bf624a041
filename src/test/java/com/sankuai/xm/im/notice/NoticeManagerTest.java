/*
 * Checks that publishing one notice on a fresh NoticeManager calls a listener added beforehand
 * exactly once, and that the listener gets a batch whose first element is that same notice object.
 */
package com.sankuai.xm.im.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.notice.bean.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A published notice reaches each registered listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeManagerTest {

    @Test
    public void publishedNoticeReachesTheAddedListener() {
        NoticeManager manager = new NoticeManager();
        List<List<Notice>> batches = new ArrayList<>();
        // The method reference records every list the manager hands to the listener, so the number
        // of batches equals the number of callbacks.
        IMManager.NoticeListener listener = batches::add;
        manager.addListener(listener);

        Notice notice = new Notice();
        manager.publishNotice(notice);
        assertEquals(1, batches.size());
        assertSame(notice, batches.get(0).get(0));
    }
}
