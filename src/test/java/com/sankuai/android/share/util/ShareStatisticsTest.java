/*
 * Goes through ShareStatistics.share and the classes it hands off to. share logs a click report
 * under the Statistics tag, then runs the channel's ShareAction with the bean and returns that
 * action, or null when the channel has none. Copy puts the bean's non-empty text parts, joined by
 * spaces, on the clipboard and shows a toast. Email with no mail app shows a toast instead.
 * ShareListener turns a cancel into a CANCEL status plus its own report, and
 * ShareResponseDeserializer keeps data only when code is 0.
 */
package com.sankuai.android.share.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonParser;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.android.share.R;
import com.sankuai.android.share.action.CopyAction;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareAction;
import com.sankuai.android.share.interfaces.ShareChannels;
import com.sankuai.android.share.interfaces.ShareListener;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.android.share.request.ShareResponseDeserializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The share entry reports the click, then hands the bean to the channel's action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareStatisticsTest {

    /**
     * Binds the application into ContextSingleton before building an activity; every test that
     * shares calls this first.
     */
    private Activity start() {
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void copyReportsAndPutsTheNonEmptyPartsOnTheClipboard() {
        Activity activity = start();
        // The second text part is empty and the fourth is null, so only "A" and "u" can reach the
        // clipboard.
        ShareAction action = ShareStatistics.share(activity, ShareAction.ShareChannel.COPY,
                new ShareBaseBean("A", "", "u", null), null);

        assertTrue(action instanceof CopyAction);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Trace: "A", "" and "u"; the empty part is dropped, leaving "A u" with one space between
        // the kept parts.
        assertEquals("A u", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.share_copy_success), ShadowToast.getTextOfLatestToast());
        // The report is read back from the logs through ShadowLog and matched on its bid and type,
        // not on the whole message.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream()
                .anyMatch(log -> log.msg.contains("bid=b_group_yr1pinr8_mc") && log.msg.contains("type=口令")));
    }

    @Test
    public void copyOfABeanWithoutTitleCopiesTheUrl() {
        Activity activity = start();
        // With the first two parts null, no separator is added and the clip is the url alone.
        ShareStatistics.share(activity, ShareAction.ShareChannel.COPY, new ShareBaseBean(null, null, "u", null), null);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("u", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emailWithoutMailAppToastsAndChannelWithoutActionSharesNothing() {
        Activity activity = start();
        ShareBaseBean bean = new ShareBaseBean("A", "text", "u", null);
        ShareStatistics.share(activity, ShareAction.ShareChannel.EMAIL, bean, null);
        // The toast text is compared against the share module's own string resource, so a reworded
        // string keeps this passing.
        assertEquals(activity.getString(R.string.share_no_email_client), ShadowToast.getTextOfLatestToast());

        // QQ resolves to no action here, so share returns null instead of throwing.
        assertNull(ShareStatistics.share(activity, ShareAction.ShareChannel.QQ, bean, null));
    }

    @Test
    public void qqCancelTellsTheListenerAndReportsSortTwo() {
        Activity activity = start();
        List<ShareStatusListener.ShareStatus> statuses = new ArrayList<>();
        // The status callback is a lambda that records each status. onCancel is called directly,
        // as the channel would call it on a user cancel.
        new ShareListener((channel, status) -> statuses.add(status), activity, ShareChannels.ShareChannel.QQ,
                new ShareBaseBean("A", "text", "u", null)).onCancel();

        assertEquals(Collections.singletonList(ShareStatusListener.ShareStatus.CANCEL), statuses);
        // A cancel is reported with sort=2 and the channel's name in title.
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream()
                .anyMatch(log -> log.msg.contains("bid=b_e7rrs") && log.msg.contains("sort=2") && log.msg.contains("title=qq")));
    }

    @Test
    public void shortUrlResponseKeepsDataOnlyOnSuccess() {
        ShareResponseDeserializer deserializer = new ShareResponseDeserializer();
        // On code 0 the data object is kept and its values come back as strings, so the number 1
        // reads as "1".
        assertEquals("1", deserializer.parse(JsonParser.parseString("{\"code\":0,\"data\":{\"a\":\"x\",\"b\":1}}"), null, null).data.get("b"));
        // Any other code, here 1, leaves data null even though the JSON carries it.
        assertNull(deserializer.parse(JsonParser.parseString("{\"code\":1,\"data\":{\"a\":\"x\"}}"), null, null).data);
    }
}
