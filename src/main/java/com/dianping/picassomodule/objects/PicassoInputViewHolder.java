/*
 * Binds a PicassoInput to a PicassoView and turns the view's notifications into method calls on
 * the hosting target through the cell's event map. createView must run first, because bindView
 * dereferences the view it creates. The observer is replaced on every bind that has an event map,
 * while the input is pushed to the view only when a different instance arrives.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoNotificationCenter;
import com.dianping.picasso.PicassoView;
import com.dianping.shield.dynamic.objects.DynamicCellObject;
import com.dianping.shield.dynamic.objects.DynamicViewHolder;
import com.dianping.shield.dynamic.protocols.DynamicMethodHandler;
import com.dianping.shield.dynamic.utils.DynamicUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class PicassoInputViewHolder extends DynamicViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private PicassoView picassoView;
    /**
     * Last input pushed to the view; used to skip setPicassoInput when the same instance is bound
     * again.
     */
    private PicassoInput input;

    @Override
    public void bindView(final Object target, DynamicCellObject dynamicCellObject) {
        if (PatchProxy.isSupport(new Object[]{target, dynamicCellObject}, this, changeQuickRedirect, false, "625c2a18ab6ae1292b512e8b76eaff06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, dynamicCellObject}, this, changeQuickRedirect, false, "625c2a18ab6ae1292b512e8b76eaff06");
            return;
        }
        final Map<String, String> events = dynamicCellObject.config.getEventMap();
        // Without an event map no observer is installed, and any observer set by an earlier bind
        // stays on the view.
        if (events != null) {
            picassoView.setObserver(new PicassoNotificationCenter.NotificationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void notificationName(int position, String key, String notificationName, String msgKey) {
                    if (PatchProxy.isSupport(new Object[]{position, key, notificationName, msgKey}, this, changeQuickRedirect, false, "d8bd6fccb02af192a42f694950c39c52", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{position, key, notificationName, msgKey}, this, changeQuickRedirect, false, "d8bd6fccb02af192a42f694950c39c52");
                        return;
                    }
                    // The notification name is looked up in the event map to find the method, and
                    // msgKey is parsed by DynamicUtils.parseJSONObject into its argument. Example:
                    // events {"select": "onSelect"} and notification "select" lead to
                    // target.callMethod("onSelect", parsed msgKey); unmapped names and targets
                    // that are not handlers are ignored.
                    if (target instanceof DynamicMethodHandler) {
                        if (!TextUtils.isEmpty(events.get(notificationName))) {
                            ((DynamicMethodHandler) target).callMethod(events.get(notificationName), DynamicUtils.parseJSONObject(msgKey));
                        }
                    }
                }
            });
        }

        // Requires the cell's viewModel to be a PicassoInputHolder; a null input leaves the view
        // showing what it had.
        PicassoInput picassoInput = ((PicassoInputHolder) dynamicCellObject.viewModel).picassoInput;
        if (picassoInput != null) {
            if (picassoInput != input) {
                picassoView.setPicassoInput(picassoInput);
                input = picassoInput;
            }
        }
    }

    @Override
    public View getView() {
        return picassoView;
    }

    @Override
    public void createView(Object target, Context context, @Nullable DynamicCellObject dynamicCellObject) {
        if (PatchProxy.isSupport(new Object[]{target, context, dynamicCellObject}, this, changeQuickRedirect, false, "95bea1be04d12acc38bda8eaeae43dd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, context, dynamicCellObject}, this, changeQuickRedirect, false, "95bea1be04d12acc38bda8eaeae43dd4");
            return;
        }
        picassoView = new PicassoView(context);
    }
}
