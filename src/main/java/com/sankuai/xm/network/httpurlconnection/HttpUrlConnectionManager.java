/*
 * Exposes one shared scheduler instance and routes each call on it to AbstractHttpScheduler. Every
 * method first asks PatchProxy.isSupport whether a replacement is registered on
 * changeQuickRedirect11. If one is, accessDispatch runs it with the same arguments, and the
 * inherited behaviour is skipped. Otherwise the call goes straight to the superclass, so request
 * handling, retries and delays all live there.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.http.HttpClient;

public class HttpUrlConnectionManager extends AbstractHttpScheduler {
    public static ChangeQuickRedirect changeQuickRedirect11;

    /**
     * Created eagerly when the class loads, and initSharkChannel returns this same object on every
     * call. Neither the creation nor initSharkChannel runs init, so init(context) must still be
     * called separately.
     */
    private static final HttpUrlConnectionManager INSTANCE
            = new HttpUrlConnectionManager();

    @Override
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect11, false, "5d49be06a8261123757e89eaa9d83807", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect11, false, "5d49be06a8261123757e89eaa9d83807");
            return;
        }
        // HttpClient.init runs before super.init, so HttpClient is already initialised for
        // whatever the superclass init does; swapping these two lines changes that order.
        HttpClient.init(context);
        super.init(context);
    }

    public static HttpUrlConnectionManager initSharkChannel() {
        return INSTANCE;
    }

    @Override
    public void executeOnChannel(NetTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect11, false, "1555fc0e193091b1d2e14e1793229f2e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect11, false, "1555fc0e193091b1d2e14e1793229f2e");
            return;
        }
        super.executeOnChannel(task);
    }

    @Override
    public void resolveRequestType(NetTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect11, false, "95843eea8af487aa514dde7bbfb2543c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect11, false, "95843eea8af487aa514dde7bbfb2543c");
            return;
        }
        super.resolveRequestType(task);
    }

    @Override
    public void submitWithRetry(NetTask task, int retryCount) {
        if (PatchProxy.isSupport(new Object[]{task, new Integer(retryCount)}, this, changeQuickRedirect11, false, "337bb18b0266d9cc8577c2e9d313e0e0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task, new Integer(retryCount)}, this, changeQuickRedirect11, false, "337bb18b0266d9cc8577c2e9d313e0e0");
            return;
        }
        super.submitWithRetry(task, retryCount);
    }

    @Override
    public void scheduleWithDelay(HttpRequest2 httpRequest2, long delay) {
        if (PatchProxy.isSupport(new Object[]{httpRequest2, new Long(delay)}, this, changeQuickRedirect11, false, "88b56298c95885fd2eb2ec8ce5382588", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{httpRequest2, new Long(delay)}, this, changeQuickRedirect11, false, "88b56298c95885fd2eb2ec8ce5382588");
            return;
        }
        super.scheduleWithDelay(httpRequest2, delay);
    }

    public void dispatch(HttpRequest2 httpRequest2) {
        if (PatchProxy.isSupport(new Object[]{httpRequest2}, this, changeQuickRedirect11, false, "9dcf4224feab802a69b435c9a5b4959e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{httpRequest2}, this, changeQuickRedirect11, false, "9dcf4224feab802a69b435c9a5b4959e");
            return;
        }
        // Calls the superclass directly with a delay of 0, which bypasses the scheduleWithDelay
        // override above and its PatchProxy check; only this method's own check applies.
        super.scheduleWithDelay(httpRequest2, 0);
    }
}
