/*
 * Checks the debug URL dialog with Robolectric: a real activity hosts the dialog, the URL given to
 * setUrl must appear in its URL text view once the dialog is shown, and clicking the copy view
 * must leave that same URL on the clipboard.
 */
package com.sankuai.meituan.android.knb.debug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.meituan.android.clipboard.ClipboardUtil;
import com.sankuai.meituan.android.knb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugUrlDialogTest {

    @Test
    public void dialogShowsThePagesUrlAndCopiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugUrlDialog dialog = new DebugUrlDialog(activity).setUrl("https://example.test/page?a=1");
        dialog.show();
        assertEquals("https://example.test/page?a=1", ((TextView) dialog.findViewById(R.id.txt_url)).getText().toString());

        // performClick runs the copy view's click listener on this thread before returning, so the
        // clipboard already holds the URL when the next line reads it.
        dialog.findViewById(R.id.txt_copy).performClick();
        assertEquals("https://example.test/page?a=1", ClipboardUtil.getPasteText("test").toString());
    }
}
