/*
 * A RecyclerView adapter that shows a list of OfflineDebugItem entries, one row per item, with
 * each item's url, scope and packageHash in three text views. The constructor keeps the caller's
 * list by reference, so changes the caller makes appear on the next bind; nothing here calls a
 * notify method to trigger one. Each holder inflates its row once and caches the three views, so
 * binding only sets text.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.debug.entity.OfflineDebugItem;

import java.util.List;

public class OfflineDebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by the PatchProxy checks in this class; on a true isSupport, the call goes to
     * accessDispatch, and for methods that return a value the result is cast back to the declared
     * type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;
    /**
     * May be null; getItemCount then reports zero, so no row is ever bound.
     */
    private List<OfflineDebugItem> mItems;

    public OfflineDebugAdapter(Context context, List<OfflineDebugItem> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "3d2fa5cf4db4c362c702c5de316433dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "3d2fa5cf4db4c362c702c5de316433dd");
            return;
        }

        mContext = context;
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "50fe9242567d15ffdb69a0f372a43a28", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "50fe9242567d15ffdb69a0f372a43a28");
        }

        // attachToRoot is false because the RecyclerView adds the row itself, while passing parent
        // still lets the row's layout params resolve against it.
        return new OfflineDebugViewHolder(LayoutInflater.from(mContext).inflate(R.layout.knb_item_debug_offline, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "5ad9ec8d929bec57b3de1c616fa78bd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "5ad9ec8d929bec57b3de1c616fa78bd5");
            return;
        }

        // The cast holds because onCreateViewHolder, the only source of holders, always returns
        // this type, and the adapter uses a single view type.
        OfflineDebugViewHolder viewHolder = (OfflineDebugViewHolder) holder;
        // position runs from 0 to getItemCount()-1, so get(position) stays inside the list as long
        // as the list has not shrunk since the last layout.
        viewHolder.urlTxt.setText(mItems.get(position).url);
        viewHolder.scopeTxt.setText(mItems.get(position).scope);
        viewHolder.hashTxt.setText(mItems.get(position).packageHash);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e73501c532ada6194d9280fb7e3c7af", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e73501c532ada6194d9280fb7e3c7af")).intValue();
        }

        return mItems != null ? mItems.size() : 0;
    }

    /**
     * A static nested class, so holders keep no reference to the adapter; the three views are
     * looked up once here rather than on every bind.
     */
    private static class OfflineDebugViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView urlTxt, scopeTxt, hashTxt;

        public OfflineDebugViewHolder(View itemView) {
            super(itemView);

            urlTxt = itemView.findViewById(R.id.txt_url);
            scopeTxt = itemView.findViewById(R.id.txt_scope);
            hashTxt = itemView.findViewById(R.id.txt_hash);
        }
    }
}
