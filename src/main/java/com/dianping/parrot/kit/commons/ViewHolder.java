/*
 * Base RecyclerView holder for message rows, parameterised by message type; subclasses bind a
 * message to the row's views in onBind.
 */
package com.dianping.parrot.kit.commons;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RecyclerView.ViewHolder 抽象
 *
 * @param <MESSAGE> 消息类型
 */
public abstract class ViewHolder<MESSAGE> extends RecyclerView.ViewHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Java requires super to run first, so the item view is stored before the patch check, which
     * can only skip the rest of this constructor.
     */
    public ViewHolder(View itemView) {
        super(itemView);
        Object[] objects = {itemView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "cb503f225cebbe102853eebff7d706a2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "cb503f225cebbe102853eebff7d706a2");
            return;
        }
    }

    /**
     * 绑定消息到 ViewHolder
     *
     * @param message 消息对象
     */
    public abstract void onBind(MESSAGE message);

}
