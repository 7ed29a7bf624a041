/*
 * Base for getLocation commands: onExecute parses the request data into GetLocationData, checks
 * the bridge and activity, optionally arms a timeout, then calls the subclass's doGetLocation with
 * a Listener. The synchronous return is only a progress string. The real answer arrives later
 * through toNotify, either from the Listener with a GetLocationResponse or from the timer with a
 * timeout response. The flag and timer fields are shared by both paths and guarded by the command
 * instance's monitor. Once the timer has fired, flag makes the listener drop a late result; a
 * location result that arrives first cancels the timer.
 */
package com.meituan.android.mtnb.geo;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractGetLocationCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback that doGetLocation implementations call with the outcome; on failure only success
     * and message are used and the coordinates are ignored.
     */
    public static interface Listener {
        public void onGetLocationResult(boolean success, double latitude, double longitude, double radius, String message);
    }

    /**
     * Subclasses start the location lookup here and report through listener; onExecute does not
     * wait for the listener, so the answer may come after onExecute has returned.
     */
    public abstract void doGetLocation(Listener listener, Context context);

    public AbstractGetLocationCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a0c004e70dbf4e25075caa9804e1333", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a0c004e70dbf4e25075caa9804e1333");
            return;
        }
        // flag starts false and is set true only by sendTimeOutMsg.
        this.flag = false;
    }

    /**
     * True once a timeout response has been sent; from then on every location result reaching the
     * listener is ignored.
     */
    private boolean flag;
    /**
     * Timer for the pending timeout, or null when none is armed; checkTimeOut creates it and both
     * completion paths cancel and clear it.
     */
    private Timer timer;

    @Override
    public Object onExecute(JsNativeCommandResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "0d9a6c761d5b1906159203b9978d4ec8", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "0d9a6c761d5b1906159203b9978d4ec8");
        }
        final JsNativeBridge jsBridge = getJsBridge();
        // Cleared first so a failed parse leaves null rather than data from an earlier call on
        // this instance.
        getLocationData = null;
        try {
            // A parse exception is swallowed and leaves getLocationData null, which the check
            // below turns into an error string.
            getLocationData = new Gson().fromJson(message.getData(), GetLocationData.class);
        } catch (Exception e) {
        }
        // Status 11 marks the early-exit returns below; it is replaced by 12 only once
        // doGetLocation has been called.
        result.setStatus(11);
        if (getLocationData == null) {
            return "getLocationData null";
        }
        if (jsBridge == null) {
            return "jsBridge null";
        }
        Activity activity = jsBridge.getActivity();
        if (activity == null) {
            return "activity null";
        }
        // A timeout of zero or less means no timer and the command waits on the listener alone; a
        // missing timeout field parses to the int default 0. For example, {"timeout":5000} arms a
        // 5000 ms timer.
        int timeOutMs = getLocationData.getTimeout();
        if (timeOutMs > 0) {
            checkTimeOut(timeOutMs);
        }
        // The timer is armed before the lookup starts, so a lookup that reports synchronously
        // still finds the timer and cancels it.
        doGetLocation(new Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetLocationResult(boolean success, double latitude, double longitude, double radius, String message) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Double(latitude), new Double(longitude), new Double(radius), message}, this, changeQuickRedirect, false, "39af7833ef75e4bede26392ea1e1a129", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Double(latitude), new Double(longitude), new Double(radius), message}, this, changeQuickRedirect, false, "39af7833ef75e4bede26392ea1e1a129");
                    return;
                }
                // Locking the outer command rather than the listener shares the monitor with
                // sendTimeOutMsg, so only one path at a time reads and changes flag and timer.
                synchronized (AbstractGetLocationCommand.this) {
                    // a timeout has already been reported
                    if (flag) {
                        return;
                    }
                    // Cancelling here stops a timeout that has not yet fired from sending a second
                    // response.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // A new result object with status 10 carries the final answer, separate from
                    // the result passed to onExecute, which ends at status 12.
                    JsNativeCommandResult result = new JsNativeCommandResult();
                    GetLocationResponse response = new GetLocationResponse();
                    result.setStatus(10);
                    // On success the response gets status 0 with the coordinates copied into data;
                    // for example, latitude 39.9, longitude 116.4 and radius 30 become the three
                    // data fields. On failure it gets status 1 with the listener's message and no
                    // data.
                    if (success) {
                        response.setStatus(0);
                        ResponseData data = new ResponseData();
                        data.setLatitude(latitude);
                        data.setLongitude(longitude);
                        data.setRadius(radius);
                        response.setData(data);
                    } else {
                        response.setStatus(1);
                        response.setMessage(message);
                    }
                    toNotify(result, response);
                }

            }
        }, activity);
        // 12 marks the request as still in progress; GeoResponseHandler skips results with this
        // status.
        result.setStatus(12);
        // This string is only the immediate return; the location answer comes later through
        // toNotify.
        return "getLocation..";
    }

    /**
     * Arms a one-shot timer that calls sendTimeOutMsg after timeoutMs milliseconds; if a timer
     * already exists it returns without rescheduling, so the first deadline stands.
     */
    private void checkTimeOut(int timeoutMs) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeoutMs)}, this, changeQuickRedirect, false, "f6689f89b854fe49304d18d07ff63bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeoutMs)}, this, changeQuickRedirect, false, "f6689f89b854fe49304d18d07ff63bf2");
            return;
        }
        if (timer != null) {
            return;
        }
        // java.util.Timer runs the task on its own background thread, which is why sendTimeOutMsg
        // takes the shared lock itself.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11a4bcb74e284101e8abc8e8ed659df2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11a4bcb74e284101e8abc8e8ed659df2");
                    return;
                }
                sendTimeOutMsg();
            }
        }, timeoutMs);
    }

    /**
     * Reports a timeout under the shared lock: it sets flag, sends status 1 with message timeout
     * through toNotify, then cancels and clears the timer.
     */
    private void sendTimeOutMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0aa9fa301ec81159c8d597ce9cd7d997", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0aa9fa301ec81159c8d597ce9cd7d997");
            return;
        }
        synchronized (AbstractGetLocationCommand.this) {
            // Set before notifying, so a listener call blocked on the lock sees it as soon as this
            // block ends.
            flag = true;
            final GetLocationResponse response = new GetLocationResponse();
            JsNativeCommandResult result = new JsNativeCommandResult();
            response.setStatus(1);
            response.setMessage("timeout");
            result.setStatus(10);
            toNotify(result, response);
            // Cancelling from inside the running task makes this the timer's last task; the null
            // check covers a timer already cleared.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * JSON shape of the asynchronous answer: status 0 with data on success, status 1 with a
     * message on failure or timeout.
     */
    public static class GetLocationResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String message;
        public ResponseData data;

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setData(ResponseData data) {
            this.data = data;
        }

        public ResponseData getData() {
            return data;
        }
    }

    /**
     * Coordinates and radius exactly as the listener received them.
     */
    public static class ResponseData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;
        public double radius;

        public void setLatitude(double latitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "4ec73d003b9996536ff8b7d73d094b7a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(latitude)}, this, changeQuickRedirect, false, "4ec73d003b9996536ff8b7d73d094b7a");
                return;
            }
            this.latitude = latitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLongitude(double longitude) {
            if (PatchProxy.isSupport(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "5d3bcd90ac266f72859d036592127a26", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(longitude)}, this, changeQuickRedirect, false, "5d3bcd90ac266f72859d036592127a26");
                return;
            }
            this.longitude = longitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setRadius(double radius) {
            if (PatchProxy.isSupport(new Object[]{new Double(radius)}, this, changeQuickRedirect, false, "a7d53fe8669117c64ed6e6b35d7ab036", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Double(radius)}, this, changeQuickRedirect, false, "a7d53fe8669117c64ed6e6b35d7ab036");
                return;
            }
            this.radius = radius;
        }

        public double getRadius() {
            return radius;
        }
    }

    /**
     * Request options parsed from the call's data; reset at the start of every onExecute.
     */
    private GetLocationData getLocationData;

    /**
     * Only timeout is read, in milliseconds, as handed to Timer.schedule.
     */
    public static class GetLocationData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int timeout;

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
