/*
 * Drives the MRN.toast JS handler through JsHandlerFactory, using a stub KNBWebCompat host whose
 * loadJs collects the callback scripts sent back to the page. showType 0 shows a plain system
 * toast. showType 4 with gravity TOP and a viewId places a text view in an overlay sized and
 * placed like the named view. A call without showType is refused through its callback. The main
 * looper is idled so that posted UI work runs, and later advanced three seconds so the top toast
 * is removed.
 */
package com.meituan.android.mrn.module.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNToastJsHandlerTest {

    @Test
    public void aPageToastIsShownPlainOrOnTopOfThePageAndABadCallIsRefused() {
        ServiceLoader.init(RuntimeEnvironment.getApplication(), null);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> scripts = new ArrayList<>();
        KNBWebCompat host = new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public boolean isActivated() {
                return true;
            }

            @Override
            public void loadJs(String js) {
                // Scripts are kept in call order, so index 0 answers cb1, index 1 answers cb2 and
                // index 2 answers cb3.
                scripts.add(js);
            }
        };

        JsHandlerFactory.createJsHandler(host, "MRN.toast", "{\"showType\":0,\"data\":{\"message\":\"已保存\"}}", "cb1").exec();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The card with id 7 is 200 wide, 50 high and 100 from the top, and the top toast is
        // expected to cover exactly that area.
        View card = new View(activity);
        card.setId(7);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(200, 50);
        cardParams.topMargin = 100;
        content.addView(card, cardParams);
        // Idling runs the pending layout so the card has its size and position before the top
        // toast looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        JsHandlerFactory.createJsHandler(host, "MRN.toast", "{\"showType\":4,\"data\":{\"message\":\"顶部\",\"gravity\":\"TOP\",\"top\":10,\"viewId\":7}}", "cb2").exec();
        // No showType is given, so this call fails back to JS with "toast showType should not
        // empty".
        JsHandlerFactory.createJsHandler(host, "MRN.toast", "{\"data\":{\"message\":\"x\"}}", "cb3").exec();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The top toast lies over the card that viewId names.
        ViewGroup area = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams areaParams = (FrameLayout.LayoutParams) area.getLayoutParams();
        // The layout is written as width x height + topMargin, so "200x50+100" means the overlay
        // matches the card exactly.
        assertEquals("200x50+100", areaParams.width + "x" + areaParams.height + "+" + areaParams.topMargin);
        TextView top = (TextView) area.getChildAt(0);
        assertEquals("顶部", top.getText().toString());
        // The TOP gravity from the JSON is combined with horizontal centering inside the overlay.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        assertTrue(scripts.get(0), scripts.get(0).contains("'cb1'") && scripts.get(0).contains("\"status\":\"success\""));
        assertTrue(scripts.get(2), scripts.get(2).contains("'cb3'") && scripts.get(2).contains("toast showType should not empty"));

        // The top toast goes when its time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An index of -1 means the overlay has been taken out of the content view.
        assertEquals(-1, content.indexOfChild(area));
    }
}
