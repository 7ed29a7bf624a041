/*
 * Answers a script request at once, then waits on a pool thread for the requested number of
 * milliseconds before pushing a second response tagged with the request's handlerId. onExecute
 * marks the immediate result with status 12 and parses the message into the delayCommandData
 * field, which the background task reads later. The delayed result carries status 10 and goes out
 * through toNotify.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.android.mtnb.MTNB;

public class DelayCommand extends JsAbstractNativeCommand {
    public DelayCommandData delayCommandData;

    @Override
    public Object onExecute(final JsNativeCommandResult result) {
        result.setStatus(12);

        delayCommandData = new Gson().fromJson(message.getData(), DelayCommandData.class);

        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends the wait early, prints the stack trace, and the
                    // notification still goes out. A negative time makes sleep throw
                    // IllegalArgumentException, which ends the task before any notification.
                    Thread.sleep(delayCommandData.time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                final JsNativeCommandResult responseCmdResult = new JsNativeCommandResult();
                final DelayResponse temp = new DelayResponse();
                // The handlerId taken from the request ties this later result to the script
                // callback that asked for it.
                responseCmdResult.setHandlerId(delayCommandData.handlerId);
                responseCmdResult.setStatus(10);
                temp.setStatus(0);
                toNotify(responseCmdResult, temp);

            }
        });
        DelayResponse response = new DelayResponse();
        response.setStatus(0);
        return response;
    }

    private class DelayCommandData {
        public String handlerId;
        public long time;

        public DelayCommandData() {}
    }

    public static class DelayResponse {
        public int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
