/*
 * Receives message events from the IM layer through MessageEventListener and forwards each one to
 * every MessageListener that MessageTransferManager currently holds. The listener list is fetched
 * again on every event, so listeners added or removed between events are picked up. Listeners are
 * called one after another, in the order getListeners returns them, on the thread that delivered
 * the event.
 */
package com.sankuai.xm.ui.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.listener.MessageEventListener;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.LocationMessage;

public class MessageDispatcher implements MessageEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessageReceived(BaseMessage2 message) {
        // When PatchProxy reports a redirect for this method, the call goes there and no listener
        // is notified here.
        if (PatchProxy.isSupport(new Object[] {message}, this, changeQuickRedirect, false, "97f9edf7bc470dd32eeff49237fd2c62", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {message}, this, changeQuickRedirect, false, "97f9edf7bc470dd32eeff49237fd2c62");
            return;
        }
        // A listener that throws ends the loop, so any listeners after it miss this message.
        for (MessageListener listener : MessageTransferManager.getInstance().getListeners()) {
            listener.onMessageReceived(message);
        }
    }

    @Override
    public void onMessageStatusChanged(BaseMessage2 message, int status) {
        // The status is boxed into an Integer only to build the PatchProxy argument array;
        // listeners receive the plain int.
        if (PatchProxy.isSupport(new Object[] {message, new Integer(status)}, this, changeQuickRedirect, false, "0a72800922392b97491199cf5e694cfc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {message, new Integer(status)}, this, changeQuickRedirect, false, "0a72800922392b97491199cf5e694cfc");
            return;
        }
        for (MessageListener listener : MessageTransferManager.getInstance().getListeners()) {
            listener.onMessageStatusChanged(message, status);
        }
    }

    @Override
    public void onMessageAck(BaseMessage2 message, int status) {
        if (PatchProxy.isSupport(new Object[] {message, new Integer(status)}, this, changeQuickRedirect, false, "49e8bf53177affc988027a0a04d504b7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {message, new Integer(status)}, this, changeQuickRedirect, false, "49e8bf53177affc988027a0a04d504b7");
            return;
        }
        for (MessageListener listener : MessageTransferManager.getInstance().getListeners()) {
            listener.onMessageAck(message, status);
        }
    }

    @Override
    public void onLocationStatusChanged(LocationMessage location, int status) {

    }

    @Override
    public void onLocationChanged(LocationMessage location, double latitude, double longitude) {
        // Both coordinates are boxed only for the PatchProxy check and reach each listener
        // unchanged as doubles.
        if (PatchProxy.isSupport(new Object[] {location, new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "0c8e64246f7ed5ffdffc6e01b0603fe5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {location, new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "0c8e64246f7ed5ffdffc6e01b0603fe5");
            return;
        }
        for (MessageListener listener : MessageTransferManager.getInstance().getListeners()) {
            listener.onLocationChanged(location, latitude, longitude);
        }
    }
}
