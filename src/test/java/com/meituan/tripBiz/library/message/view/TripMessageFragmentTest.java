/*
 * Hosts TripMessageFragment in a plain FragmentActivity after starting the chat core with an
 * MApiService that records request urls and never answers. Online-status loads are counted among
 * those urls before and after a pause and resume. After the host is recreated, the fragment's
 * child fragments are checked to show that none were duplicated.
 */
package com.meituan.tripBiz.library.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dianping.communication.ui.fragment.ChatListFragment;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.meituan.tripBizApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TripMessageFragmentTest {

    /** The messages tab holds the chat list in its frame and asks for the online status again on each resume. */
    @Test
    public void tabHoldsTheChatListAndRefreshesItOnResume() {
        final List<String> urls = new ArrayList<>();
        // The chat core's start (BellKit.init at the app's start hands the app's service on the same way).
        ParrotManager.getInstance().init(new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
                // Requests are recorded but never answered, so the count reflects requests made,
                // not answers handled.
                urls.add(request.url());
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean interrupt) {
            }
        }, "", RuntimeEnvironment.getApplication().getCacheDir(), "kit.chat", "kit.refresh", "kit.read", "kit.state");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        TripMessageFragment tab = new TripMessageFragment();
        // commitNow attaches the tab synchronously, so its child chat list can be looked up right
        // after.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        Fragment content = tab.getChildFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(content instanceof ChatListFragment);
        // Only urls ending in the online-status path count; the chat core's other requests are
        // ignored.
        int loads = count(urls, "/onlinestatus/load.bin");
        assertTrue(loads > 0);

        // The online status answer names the state in the title's state bar.
        ChatListFragment list = (ChatListFragment) content;
        // Calling showPageCount(1) directly plays the part of the answer, which the recording
        // service never sends.
        list.showPageCount(1);
        assertEquals("在线", ((TextView) list.leftTitleView.findViewById(R.id.lineText)).getText().toString());

        // One pause and resume of the host resumes both the tab and its chat list, giving the two
        // extra loads checked next.
        host.pause().resume();
        // The tab refreshes the list itself, and the list refreshes on its own resume too.
        assertEquals(loads + 2, count(urls, "/onlinestatus/load.bin"));

        // Recreated (a rotation), the tab keeps its restored chat list and adds no second one.
        host.recreate();
        Fragment restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A second chat list added on recreation would make this 2.
        assertEquals(1, restored.getChildFragmentManager().getFragments().size());
    }

    private static int count(List<String> urls, String path) {
        int n = 0;
        for (String url : urls) {
            // Matching on the url's end ignores the host and scheme.
            if (url.endsWith(path)) {
                n++;
            }
        }
        return n;
    }
}
