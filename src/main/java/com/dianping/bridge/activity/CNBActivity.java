/*
 * Lends itself to the shared JS host held by JsBridgeHelper. On creation it becomes the host's
 * context and starts the capture; any activity result is handed to the host, after which it
 * closes. Destruction restores the host's own context.
 */
package com.dianping.bridge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.dianping.bridge.helper.JsBridgeHelper;

public class CNBActivity extends Activity {

    // The js host's own context, lent to this activity while it lives.
    private Context hostContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no shared host there is nothing to serve, so the activity closes at once and
        // hostContext stays null.
        if (JsBridgeHelper.getInstance().getJsHost() == null) {
            finish();
        } else {
            hostContext = JsBridgeHelper.getInstance().getJsHost().getContext();
            // The context is swapped before runCapture so the capture work runs against this
            // activity.
            JsBridgeHelper.getInstance().getJsHost().setContext(this);
            JsBridgeHelper.getInstance().runCapture();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down dismisses the activity. Passing 0 to overridePendingTransition drops the
        // exit animation.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();

            overridePendingTransition(0, 0);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (JsBridgeHelper.getInstance().getJsHost() != null) {
            JsBridgeHelper.getInstance().getJsHost().dispatchActivityResult(requestCode, resultCode, data);

        }
        // The activity is single-use: it closes after the first result, whether or not a host was
        // there to receive it.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {

        if (JsBridgeHelper.getInstance().getJsHost() != null) {
            // Undoes the setContext(this) from onCreate: the host gets its own context back.
            JsBridgeHelper.getInstance().getJsHost().setContext(hostContext);
        }
        super.onDestroy();
    }
}
