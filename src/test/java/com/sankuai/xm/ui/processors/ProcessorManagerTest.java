/*
 * Builds a ProcessorManager over the application context and feeds it message text. For the span
 * test, a shared emotion processor holding one emotion token is installed on the ProcessorProvider
 * singleton. With link mode red and links disabled, the web address and the 11-digit number must
 * become two URL spans with http and tel targets, drawn red without underline, and each of the two
 * emotion tokens must become an ImageSpan. Text with nothing to match must come back unspanned,
 * and null must come back as the empty string.
 */
package com.sankuai.xm.ui.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.sankuai.xm.imui.common.entity.EmotionGroup;
import com.sankuai.xm.imui.common.processors.DefaultEmotionProcessor;
import com.sankuai.xm.imui.common.processors.ProcessorProvider;
import com.sankuai.xm.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Message text goes through the link processor, then the shared emotion processor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessorManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The emotion processor is held by a singleton, so it is reset after every test to keep it
     * from carrying over into the other test.
     */
    @After
    public void clearSharedEmotions() {
        ProcessorProvider.getInstance().setEmotionProcessor(null);
    }

    @Test
    public void linksPhonesAndEmotionsBecomeSpans() {
        EmotionGroup smileys = new EmotionGroup();
        smileys.addEmotion(R.drawable.xmui_ic_smileys_tab_emoji_checked, "[微笑]");
        ArrayList<EmotionGroup> groups = new ArrayList<>();
        groups.add(smileys);
        ProcessorProvider.getInstance().setEmotionProcessor(new DefaultEmotionProcessor(context, groups));
        ProcessorManager manager = new ProcessorManager(context);
        manager.setLinkMode(Color.RED);
        manager.setLinkEnabled(false);

        Spanned text = (Spanned) manager.processText("[微笑] see www.example.com, call 13812345678[微笑]");

        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("http://www.example.com", links[0].getURL());
        assertEquals("tel:13812345678", links[1].getURL());
        TextPaint paint = new TextPaint();
        // The link span's look is read by letting it update a fresh paint, whose color and
        // underline flag are then checked.
        links[0].updateDrawState(paint);
        assertEquals(Color.RED, paint.getColor());
        assertFalse(paint.isUnderlineText());
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void plainAndMissingTextPassThrough() {
        ProcessorManager manager = new ProcessorManager(context);
        assertEquals("", manager.processText(null));
        // The five-digit run 12345 is expected to match neither the link rules nor the number
        // rule, so the result is not a Spanned.
        assertFalse(manager.processText("no links here 12345") instanceof Spanned);
    }
}
