/*
 * Supplies the item views, their binding and the item count that the panel adapters in this
 * package pass their calls to, and defines the holder base they share plus a holder that keeps one
 * child view.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 监听panelAdapter的动作，用于创建和绑定ViewHolder
 *
 * @param <H> ViewHolder类型
 */
public interface MockUrlInterceptor<H extends MockUrlInterceptor.BaseViewHolder> {

    /**
     * 创建ViewHolder
     */
    H createViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定ViewHolder
     */
    void bindViewHolder(H holder, int position);

    /**
     * @return item count
     */
    int getItemCount();

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ViewResourceHolder extends BaseViewHolder {

        public View targetView; // 需要配置的View

        public ViewResourceHolder(View itemView, int resId) {
            super(itemView);
            // Looks up the child with the given id inside the item view; targetView is null when
            // no such child exists.
            targetView = itemView.findViewById(resId);
        }
    }
}
