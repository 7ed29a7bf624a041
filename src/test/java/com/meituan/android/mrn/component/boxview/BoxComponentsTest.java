/*
 * Exercises the box view components under Robolectric. NativeEventDispatcher routes touches on a
 * root layout to the registered MBoxTouchableOpacity under the touch point, which reads its JSON
 * tag to call the click handler. MRNBoxExpressionManager sets an MRNBoxExpression's visibility
 * from its lifn prop. The views are measured and laid out by hand so that hit testing has real
 * bounds.
 */
package com.meituan.android.mrn.component.boxview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.DynamicFromMap;
import com.facebook.react.bridge.JavaOnlyMap;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.boxview.component.expression.MRNBoxExpression;
import com.meituan.android.mrn.component.boxview.component.expression.MRNBoxExpressionManager;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacity;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacityManager;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;
import com.meituan.android.mrn.component.list.event.NativeEventDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxComponentsTest {

    /**
     * Builds an event at x, with y fixed at 50, the middle of both 100-pixel-high touchables.
     */
    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 50, 0);
    }

    @Test
    public void aTapReachesOnlyTheTouchedBoxTouchableWhichOpensItsUrlAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MBoxTouchableOpacity first = new MBoxTouchableOpacity(app);
        MBoxTouchableOpacity second = new MBoxTouchableOpacity(app);
        FrameLayout root = new FrameLayout(app);
        root.setId(1);
        first.setId(2);
        second.setId(4);
        View label = new View(app);
        label.setId(3);
        first.addView(label, new FrameLayout.LayoutParams(100, 100));
        root.addView(first, new FrameLayout.LayoutParams(100, 100));
        FrameLayout.LayoutParams right = new FrameLayout.LayoutParams(100, 100);
        // The margin puts the second touchable at x 100 to 200, beside the first at 0 to 100, so x
        // 50 hits only the first and x 150 only the second.
        right.leftMargin = 100;
        root.addView(second, right);
        // Measuring and laying out the root gives the children their bounds; without this every
        // touchable would have zero size and no tap could land on one.
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 100);
        // The tag under view_tag_native_id holds the clickUrl passed to onClick and the
        // clickLxReport passed to onClickReport.
        first.setTag(R.id.view_tag_native_id, new JSONObject().put("clickUrl", "imeituan://a").put("clickLxReport", "ra"));
        // No click report: the handler still opens the URL but gets no report.
        second.setTag(R.id.view_tag_native_id, new JSONObject().put("clickUrl", "imeituan://b"));

        final List<String> calls = new ArrayList<>();
        IBoxEventHandler handler = new IBoxEventHandler() {
            @Override
            public void onClick(View view, Object clickUrl) {
                calls.add(view.getId() + " open " + clickUrl);
            }

            @Override
            public void onClickReport(View view, Object clickReport) {
                calls.add(view.getId() + " report " + clickReport);
            }
        };
        // The dispatcher is built over the root and learns of each touchable through
        // registerTouchableEvent, once the handler has been given to it.
        NativeEventDispatcher dispatcher = new NativeEventDispatcher(root);
        for (MBoxTouchableOpacity touchable : new MBoxTouchableOpacity[]{first, second}) {
            touchable.registerClickHandler(handler);
            dispatcher.registerTouchableEvent(touchable);
        }

        dispatcher.handleTouchEvent(touch(MotionEvent.ACTION_DOWN, 50), null);
        // A down alone calls nothing; the click fires on the up that follows at the same point.
        assertEquals(0, calls.size());
        dispatcher.handleTouchEvent(touch(MotionEvent.ACTION_UP, 50), null);
        // An up at x 150 lands on the second touchable, which opens its URL and, lacking
        // clickLxReport, makes no report call.
        dispatcher.handleTouchEvent(touch(MotionEvent.ACTION_UP, 150), null);
        // Calls are recorded in order, so for the first view the open comes before the report.
        assertEquals("[2 open imeituan://a, 2 report ra, 4 open imeituan://b]", calls.toString());

        // Pressed, the touchable dims to its active opacity, and comes back when released.
        new MBoxTouchableOpacityManager().setOpacity(first, DynamicFromMap.create(JavaOnlyMap.of("activeOpacity", 0.5), "activeOpacity"));
        // The manager reads activeOpacity from the dynamic map, and the events go straight to the
        // view rather than through the dispatcher, so the dimming comes from the view's own touch
        // handling.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
        assertEquals(0.5f, first.getAlpha(), 0.001f);
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50));
        assertEquals(1f, first.getAlpha(), 0.001f);
    }

    @Test
    public void aBoxExpressionShowsItsChildrenOnlyWhileItsNegatedConditionIsFalse() {
        MRNBoxExpression expression = new MRNBoxExpression(RuntimeEnvironment.getApplication());
        MRNBoxExpressionManager manager = new MRNBoxExpressionManager();
        // The lifn value is the condition that gets negated: true hides the expression with GONE.
        manager.setInversion(expression, DynamicFromMap.create(JavaOnlyMap.of("lifn", true), "lifn"));
        assertEquals(View.GONE, expression.getVisibility());
        // A filled-in placeholder gives text.
        manager.setInversion(expression, DynamicFromMap.create(JavaOnlyMap.of("lifn", "false"), "lifn"));
        // The string "false" is handled like the boolean, so the children show again.
        assertEquals(View.VISIBLE, expression.getVisibility());
    }
}
