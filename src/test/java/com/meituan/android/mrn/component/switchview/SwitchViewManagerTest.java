/*
 * Checks that SwitchViewManager's disabled prop acts on a SwitchView: true dims it to 0.3 alpha
 * and makes onTouchEvent refuse a down, and false restores full alpha.
 */
package com.meituan.android.mrn.component.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchViewManagerTest {

    @Test
    public void disabledPropDimsSwitchAndBlocksTouches() {
        Application app = RuntimeEnvironment.getApplication();
        SwitchViewManager manager = new SwitchViewManager();
        // The name is the key the JavaScript side uses to find this view manager.
        assertEquals("MRNSwitchView", manager.getName());
        // A ThemedReactContext needs a running bridge (native code), so the view gets the
        // application as its context; the manager's props are what is tested.
        SwitchView view = new SwitchView(app);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // An enabled switch consumes the down, which is the baseline for the refusal checked after
        // disabling.
        assertTrue(view.onTouchEvent(down));

        manager.setDisabled(view, true);
        assertEquals(0.3f, view.getAlpha(), 0.001f);
        assertFalse(view.onTouchEvent(down));

        // Re-enabling is checked through the alpha only.
        manager.setDisabled(view, false);
        assertEquals(1f, view.getAlpha(), 0.001f);
    }
}
