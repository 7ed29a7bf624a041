/*
 * Checks how AddQuestionActivity sets its online and offline check boxes from its load reply. The
 * test swaps ParrotManager's shared request service for one that keeps the request and callback
 * instead of sending them, then answers that request by hand with a built DPObject. The field
 * initialiser keeps the original service so the @After method can put it back for later tests.
 */
package com.dianping.communication.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddQuestionActivityTest {

    /**
     * Read when the test instance is made, before the test replaces the service.
     */
    private final MApiService kept = ParrotManager.getInstance().mapiService;
    private MapiRequest asked;
    private HttpCallback<MapiRequest, MapiResponse> answer;

    @After
    public void restoreService() {
        ParrotManager.getInstance().mapiService = kept;
    }

    /** A load reply that enables both list buttons for an entry in neither list leaves both boxes open to tick, unticked. */
    @Test
    public void enabledListButtonsStayOpenForAnEntryNotYetListed() {
        // Must be in place before the activity is built, because the load request it catches is
        // sent during setup.
        ParrotManager.getInstance().mapiService = new MApiService() {
            @Override
            public void exec(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback) {
                asked = request;
                answer = callback;
            }

            @Override
            public void abort(MapiRequest request, HttpCallback<MapiRequest, MapiResponse> callback, boolean mayInterruptIfRunning) {
            }
        };
        AddQuestionActivity activity = Robolectric.buildActivity(AddQuestionActivity.class).setup().get();

        DPObject load = new DPObject().edit().putBoolean("addOnlineQaBtnEnable", true)
                .putBoolean("addOfflineQaBtnEnable", true).build();
        // The reply built with code 200 and the load object goes to the kept callback as if the
        // server had answered it.
        answer.onRequestFinish(asked, new MapiErrorFactory(200, load, null, null, null));

        assertTrue(activity.onlineCheck.isEnabled());
        assertTrue(activity.offlineCheck.isEnabled());
        assertFalse(activity.onlineCheck.isChecked());
    }
}
