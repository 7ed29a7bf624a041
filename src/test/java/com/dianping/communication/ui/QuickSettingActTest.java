/*
 * Drives the quick-reply settings activity through a fake MApiService that records each request
 * and its callback instead of sending them. The test then answers the calls one at a time, in the
 * order they were made. The fake is installed in the ParrotManager singleton, and the service it
 * replaced is put back after each test.
 */
package com.dianping.communication.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.parrot.parrotlib.ParrotManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickSettingActTest {

    /**
     * The service the singleton held when the test instance was built; restoreService puts it back
     * so later tests do not inherit the recording fake.
     */
    private final MApiService kept = ParrotManager.getInstance().mapiService;
    private final ArrayDeque<MapiRequest> asked = new ArrayDeque<>();
    private final ArrayDeque<HttpCallback<MapiRequest, MapiResponse>> answers = new ArrayDeque<>();

    @After
    public void restoreService() {
        ParrotManager.getInstance().mapiService = kept;
    }

    /**
     * Pairs the oldest pending request with the oldest callback and finishes it with a 200
     * response carrying result. exec fills both queues together, so they stay in step. With
     * nothing pending, poll returns null and the call throws a NullPointerException.
     */
    private void answer(DPObject result) {
        answers.poll().onRequestFinish(asked.poll(), new MapiErrorFactory(200, result, null, null, null));
    }

    /** Deleting the only reply, whose reload answers an empty list, leaves the screen's list empty. */
    @Test
    public void deletingTheLastReplyEmptiesTheList() {
        ParrotManager.getInstance().mapiService = new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
                asked.add(request);
                answers.add(callback);
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean mayInterruptIfRunning) {
            }
        };
        QuickSettingAct activity = Robolectric.buildActivity(QuickSettingAct.class).setup().get();
        DPObject reply = new DPObject("QuickReplyDo").edit().putInt("quickReplyId", 5).putString("quickReplyName", "hello").build();
        // Answers the request made while the activity was being set up, with a list holding the
        // one reply whose id is 5.
        answer(new DPObject("QuickReplyListDo").edit().putArray("quickReplyDoList", new DPObject[]{reply}).build());
        assertEquals(1, activity.adapter.getCount());

        QuickSettingAct.onDeleteSelected(activity);
        // The first answer goes to the delete request and the second to the list reload that
        // follows it. The order matters because answer always serves the oldest pending request.
        answer(new DPObject("QuickReplyOperateResultDo"));
        answer(new DPObject("QuickReplyListDo").edit().putArray("quickReplyDoList", new DPObject[0]).build());

        assertEquals(0, activity.adapter.getCount());
        assertEquals(0, activity.quickReplies.size());
    }
}
