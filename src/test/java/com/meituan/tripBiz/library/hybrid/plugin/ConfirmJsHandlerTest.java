package com.meituan.tripBiz.library.hybrid.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.meituan.tripBiz.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page's confirm() bridge: the app's dialog, and the answer the page gets from each button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmJsHandlerTest {

    @Test
    public void dialogShowsTheMessageAndEachButtonAnswersThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> scripts = new ArrayList<>();
        KNBWebCompat host = new KNBWebCompat() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }

            @Override
            public boolean isActivated() {
                return !activity.isFinishing();
            }

            @Override
            public void loadJs(String js) {
                scripts.add(js);
            }
        };

        Dialog dialog = confirm(host, "cb1", "删除这条记录？");
        assertEquals("删除这条记录？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        confirm(host, "cb2", "再试一次？").findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:window.KNBCore.callback('cb1', "));
        assertTrue(scripts.get(0).contains("\"ret\":true"));
        assertTrue(scripts.get(1), scripts.get(1).contains("'cb2'") && scripts.get(1).contains("\"ret\":false"));

        activity.finish();
        ConfirmJsHandler inactive = handler(host, "cb3", "x");
        inactive.exec();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scripts.get(2), scripts.get(2).contains("\"errorCode\":-1"));
    }

    private static Dialog confirm(KNBWebCompat host, String callbackId, String message) throws Exception {
        handler(host, callbackId, message).exec();
        return ShadowDialog.getLatestDialog();
    }

    private static ConfirmJsHandler handler(KNBWebCompat host, String callbackId, String message) throws Exception {
        ConfirmJsHandler handler = new ConfirmJsHandler();
        handler.setJsHost(host);
        handler.jsBean().callbackId = callbackId;
        handler.jsBean().argsJson = new JSONObject().put("message", message);
        return handler;
    }
}
