/*
 * Replaces the raw call factory with one that records the requested URL and answers with RULES,
 * then launches TravelForwardRuleActivity and waits for its list adapter to fill. It checks that
 * the fetch went to the expected host path and that the group's title appears in the first row.
 */
package com.meituan.tripBizApp.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.tripBiz.library.base.singleton.RawCallFactorySingletons;
import com.meituan.tripBizApp.R;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.JsonRawResponses;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The debug server address page: the forward rules are fetched from the AWP host and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TravelForwardRuleActivityTest {
    /**
     * One group holding one url entry; the list shows one row per group, so the adapter count is 1
     * however many url entries a group holds.
     */
    private static final String RULES = "{\"data\":[{\"title\":\"门票\",\"urls\":[{\"desc\":\"API\","
            + "\"from\":\"https://api.example\",\"to\":[\"https://api.test.example\"]}]}]}";

    @Test
    public void rulesFromTheServerAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the anonymous call can write the URL from inside the lambda.
        String[] requested = new String[1];
        RawCallFactorySingletons.setOkhttpProvider(new LazySingletonProvider<RawCall.Factory>() {
            @Override
            public RawCall.Factory createInstance() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() {
                        // Written only when a call executes, so it stays null if the page never
                        // fetched.
                        requested[0] = request.url();
                        return JsonRawResponses.json(request.url(), RULES);
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });

        TravelForwardRuleActivity activity = Robolectric.buildActivity(TravelForwardRuleActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.listview);
        // The adapter is read once, so the wait below assumes the page fills this adapter rather
        // than installing a new one.
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // Waits up to 100 rounds of 20 ms (about 2 seconds), idling the main looper so the posted
        // result can reach the adapter.
        for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(requested[0], requested[0].startsWith("https://assets.example/hfe/fep/"));
        assertEquals(1, adapter.getCount());
        // A null convertView makes the adapter create a fresh row for the first group.
        View row = adapter.getView(0, null, list.getRefreshableView());
        assertEquals("门票", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
