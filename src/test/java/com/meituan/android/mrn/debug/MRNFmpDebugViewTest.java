/*
 * Feeds MRNFmpDebugView a start time and two FMP reports, then reads back its fmp field and its
 * text once the main looper has run.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNFmpDebugViewTest {

    @Test
    public void firstReportedFmpIsKeptAndCostsAreShownFromTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        MRNFmpDebugView view = new MRNFmpDebugView(app);
        view.setStartTime(1000);
        view.setFmpByInteraction(1500);
        // The layout-based report comes after the interaction one and does not replace it as fmp.
        view.setFmpByLayout(1800);
        // Idling the main looper runs any posted text update before the text is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1500, view.fmp);
        String text = view.getText().toString();
        // Costs are shown relative to the start: 1500 minus 1000 gives 500 here, and 1800 minus
        // 1000 gives 800 on the next line.
        assertTrue(text, text.contains("首屏时间(FMP):500"));
        assertTrue(text, text.contains("填充率达成的FMP(有效节点数):800"));
        // No timeline tick yet.
        assertTrue(text, text.contains("Timeline:--"));
    }
}
