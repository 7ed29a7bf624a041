/*
 * Delivers message batches and updates from the message pipeline to an IView. Batches go through a
 * Handler on the main looper, so the view's add methods run on the UI thread whatever thread calls
 * postMessages, while queries and single-message updates call the view directly on the calling
 * thread. setShow must be called before postMessages: its isPush flag picks the push or history
 * path, and its showEnd flag is captured for history batches. Until setShow is called both flags
 * are false, so batches take the history path without showing the end.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExecutorDelivery implements MessageDelivery {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to the main looper in the constructor, so every batch posted through it runs on the UI
     * thread in posting order.
     */
    public Handler handler;

    /**
     * The view that every call is forwarded to; when it is null, getContext returns an empty weak
     * reference.
     */
    public IView view;

    /**
     * Read by postMessages at call time to choose between postDisplayPushMessages and
     * postDisplayMessages.
     */
    public boolean isPush;
    /**
     * Set just before each batch is posted; isShowEnd is read when the batch is posted, so a
     * later setShow does not change a batch already posted.
     */
    public boolean isShowEnd;

    public ExecutorDelivery(IView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2679074aa407754ab904adebcf05fa3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2679074aa407754ab904adebcf05fa3");
            return;
        }
        this.view = view;
        // Passing the main looper explicitly lets the constructor run on any thread, even one
        // without a Looper.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setShow(boolean showEnd, boolean isPush) {
        this.isShowEnd = showEnd;
        this.isPush = isPush;
    }

    @Override
    public boolean hasMessageById(BaseMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a7e7d963002c4c5984933ec0f2c7df6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a7e7d963002c4c5984933ec0f2c7df6")).booleanValue();
        }
        // Answered synchronously by the view on the caller's thread; nothing is posted.
        return view.hasMessageById(message);
    }

    @Override
    public boolean checkSubscriptionNotificationMessage(BaseMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ba7a167ed579393d3a01bbbedb0a539", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ba7a167ed579393d3a01bbbedb0a539")).booleanValue();
        }
        return view.checkSubscriptionNotificationMessage(message);
    }

    @Override
    public void postMessages(List<BaseMessage> messages) {
        Object[] objArr = {messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "562da431150bde61e81972e76669ec9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "562da431150bde61e81972e76669ec9d");
            return;
        }
        // The route is chosen per call, so a setShow between two calls can send consecutive
        // batches down different paths.
        if (isPush) {
            postDisplayPushMessages(messages);
        } else {
            postDisplayMessages(messages);
        }
    }

    @Override
    public void postDisplayMessages(final List<BaseMessage> messages) {
        Object[] objArr = {messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ab8b61f1e8a039d6f5ff77fcef2c80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ab8b61f1e8a039d6f5ff77fcef2c80a");
            return;
        }
        // A null or empty batch is dropped without posting, so the view never receives an empty
        // list.
        if (messages != null && messages.size() > 0) {
            final boolean showEnd = isShowEnd;
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {

                    // The runnable carries its own Robust hook, which is checked with no arguments
                    // each time it runs.
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "fc4ae12386572fec02d6904d53361607", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "fc4ae12386572fec02d6904d53361607");
                        return;
                    }
                    view.addMessages(messages, showEnd);
                }
            });
        }
    }

    @Override
    public void postDisplayPushMessages(final List<BaseMessage> messages) {

        Object[] objArr = {messages};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "819687823082adcd4b94a4a47cba124c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "819687823082adcd4b94a4a47cba124c");
            return;
        }

        if (messages != null && messages.size() > 0) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {

                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b9de5328232fd550d2646fc7b0659491", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b9de5328232fd550d2646fc7b0659491");
                        return;
                    }

                    // Unlike the history path, whether to stay at the end is decided when the
                    // runnable runs on the main thread, from the view's current position;
                    // setShow's showEnd is not consulted.
                    boolean isEnd = view.isLastPosition();
                    view.addPushMessage(messages, isEnd);
                }
            });
        }
    }

    @Override
    public WeakReference<Context> getContext() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "72bba7f1ceb90372f812f76ff5427ad9", 4611686018427387904L)) {
            return (WeakReference<Context>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "72bba7f1ceb90372f812f76ff5427ad9");
        }
        // With no view, an empty WeakReference is returned instead of null, so callers can call
        // get() directly but must check its result.
        if (view != null) {
            return view.getWeakReferenceContext();
        } else {
            return new WeakReference<>(null);
        }
    }

    @Override
    public void updateMessageForSubscriptionNotificationMessage(BaseMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e931d5f7fd842682fea8d58703135f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e931d5f7fd842682fea8d58703135f2");
        } else {
            // Not posted to the handler: the view is updated on whatever thread calls this method.
            view.updateMessageForSubscriptionNotificationMessage(message);
        }
    }

    @Override
    public void updateMessage(BaseMessage message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8aaf06c7d503332ec17b965fa02dafd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8aaf06c7d503332ec17b965fa02dafd9");
        } else {
            // The tips are sorted before the view sees the message, and like the method above,
            // this runs on the calling thread.
            message.sortTips();
            view.updateMessageFromPush(message);
        }
    }
}
