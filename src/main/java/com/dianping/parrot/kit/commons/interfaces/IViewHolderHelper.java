/*
 * Base for creating message-list ViewHolders. Subclasses map a position to an item type and a type
 * to a holder, and this class keeps the shared MessageWrapper list, the CommonListStyle and a
 * MessageTypeProxy. getHolder inflates a layout, builds the holder reflectively from its class
 * name, and then pushes the style to it. Each method first hands the call to the static patch
 * redirect when a patch supports it.
 */
package com.dianping.parrot.kit.commons.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.MessageTypeProxy;
import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class IViewHolderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_UNKNOWN = -9999;
    public CommonListStyle mStyle;
    public List<MessageWrapper> mItems;
    public MessageTypeProxy typeProxy;
    public Context context;

    public abstract ViewHolder getViewHolder(ViewGroup parent, int viewType);

    public abstract int getItemType(int position);

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes the caller
     * makes are visible through mItems.
     */
    public IViewHolderHelper(List<MessageWrapper> mItems, CommonListStyle style) {
        Object[] objArr = {mItems, style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ae23a88aacfde60b75f79e9bf7381be", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ae23a88aacfde60b75f79e9bf7381be");
            return;
        }
        this.mItems = mItems;
        this.mStyle = style;
        this.typeProxy = new MessageTypeProxy();
    }

    public <HOLDER extends ViewHolder> ViewHolder getHolder(ViewGroup parent, int viewType, String holder, boolean isSender) {
        Object[] objArr = {parent, Integer.valueOf(viewType), holder, Byte.valueOf(isSender ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b25fc6691962f7470f5f0cb4bf359842", 4611686018427387904L)) {
            return (ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b25fc6691962f7470f5f0cb4bf359842");
        }
        // viewType is passed to inflate as a layout resource id, so it must name a real layout; an
        // inflation error here comes before the try and is not caught.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        try {
            // Class.forName needs a raw class name, so any generic suffix is cut: "FooHolder<Bar>"
            // becomes "FooHolder".
            if (holder.contains("<")) {
                holder = holder.substring(0, holder.indexOf("<"));
            }
            // The holder class must declare a constructor taking (View, boolean); setAccessible
            // lets that constructor be non-public.
            Constructor<?> constructor = Class.forName(holder).getDeclaredConstructor(View.class, Boolean.TYPE);
            constructor.setAccessible(true);
            ViewHolder viewHolder = (ViewHolder) constructor.newInstance(itemView, Boolean.valueOf(isSender));
            if (viewHolder instanceof IStyleMessage) {
                ((IStyleMessage) viewHolder).applyStyle(this.mStyle);
            }
            return viewHolder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
