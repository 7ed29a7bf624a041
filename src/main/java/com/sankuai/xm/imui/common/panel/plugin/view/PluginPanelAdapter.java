/*
 * Flat RecyclerView adapter that passes holder creation, binding and the item count straight to a
 * MockUrlInterceptor set through setPluginAdapter. Without one it reports zero items and creates
 * no holders. Subclasses such as TabBarAdapter hook createItemViewHolder and bindItemViewHolder,
 * because onCreateViewHolder and onBindViewHolder only call those.
 */
package com.sankuai.xm.imui.common.panel.plugin.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginPanelAdapter extends RecyclerView.Adapter<MockUrlInterceptor.BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int sizeA;

    private int sizeB;

    /**
     * Receives every create and bind call; positions go through unchanged, so they match the
     * interceptor's own item indices.
     */
    private MockUrlInterceptor pluginAdapter;

    public PluginPanelAdapter() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6462b3f81a29f065bfd0fbdba5a4b8b9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6462b3f81a29f065bfd0fbdba5a4b8b9");
            return;
        }
        sizeA = 1;
        sizeB = 1;
    }

    /**
     * Returns null until setPluginAdapter has been called with a non-null interceptor.
     */
    public MockUrlInterceptor.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0ed65fb76814ea4d7d24700ed11392a5", 6917529027641081856L)) {
            return (MockUrlInterceptor.BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "0ed65fb76814ea4d7d24700ed11392a5");
        }
        if (pluginAdapter != null) {
            return pluginAdapter.createViewHolder(parent, viewType);
        }
        return null;
    }

    public void bindItemViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position) {

        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "18d32f246072c7dcbbc5c31bb927d019", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "18d32f246072c7dcbbc5c31bb927d019");
        } else {
            if (pluginAdapter != null) {
                pluginAdapter.bindViewHolder(holder, position);
            }
        }
    }

    @Override
    public MockUrlInterceptor.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MockUrlInterceptor.BaseViewHolder holder, int position) {

        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95851296788454e41e698fda9f966a49", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95851296788454e41e698fda9f966a49");
        }
        // Reports zero while no interceptor is set, so the list stays empty and asks for no
        // holders.
        if (pluginAdapter != null) {
            return pluginAdapter.getItemCount();
        }
        return 0;
    }

    public PluginPanelAdapter setPluginAdapter(MockUrlInterceptor pluginAdapter) {
        this.pluginAdapter = pluginAdapter;
        return this;
    }

    /**
     * Each position is its own view type, so holders are not reused across positions and
     * createItemViewHolder receives the position as viewType; TabBarAdapter depends on this to
     * pick a pager adapter by viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
