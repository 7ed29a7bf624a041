/*
 * Takes RxBaseActivity through Robolectric lifecycle steps and sends single items through its
 * avoidStateLoss transformer, collecting what subscribers receive. The order of delivery shows
 * that an item emitted while paused is released on resume, after the earlier one.
 */
package com.meituan.android.contacts.base.ui.rx;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import rx.Observable;

/**
 * The contacts pages' avoidStateLoss: a result that arrives while the page is paused waits for
 * its next resume; one that arrives while it is resumed passes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBaseActivityTest {

    @Test
    public void itemsWaitForResume() {
        ActivityController<RxBaseActivity> controller = Robolectric.buildActivity(RxBaseActivity.class);
        // The theme is set on the not-yet-created activity, so it is in place before onCreate
        // runs.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        RxBaseActivity activity = controller.create().start().resume().get();
        List<String> seen = new ArrayList<>();
        Observable.just("resumed").compose(activity.<String>avoidStateLoss()).subscribe(seen::add);
        // While resumed, the item reaches the subscriber synchronously within subscribe.
        assertEquals(List.of("resumed"), seen);

        controller.pause();
        Observable.just("paused").compose(activity.<String>avoidStateLoss()).subscribe(seen::add);
        // While paused, the item is held, so the list still has one entry.
        assertEquals(1, seen.size());
        controller.resume();
        // Resuming releases the held item, and it is appended after the first.
        assertEquals(List.of("resumed", "paused"), seen);
    }
}
