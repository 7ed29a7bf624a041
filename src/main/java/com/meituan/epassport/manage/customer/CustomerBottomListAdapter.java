/*
 * Adapter for the bottom dialog's list that keeps a single selected row by position. A tap records
 * the row's position, passes its item to the ItemOnClickListener, then rebinds every row so that
 * only the new selection shows blue text and its check icon while all others revert. reset clears
 * the selection.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.List;

public class CustomerBottomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<CustomerBottomInfo> dataList;
    private ItemOnClickListener itemOnClickListener;
    /**
     * -1 means no row is selected, because it matches no real position.
     */
    private int mPosition = -1;


    public CustomerBottomListAdapter(Context context, List<CustomerBottomInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void reset() {
        mPosition = -1;
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.customer_bottom_dialog_item, parent, false);
        CustomerBottomViewHolder holder = new CustomerBottomViewHolder(view);

        holder.itemView.setOnClickListener(v -> {
            // A holder that is being removed or is not yet laid out has no position, so taps on it
            // are ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mPosition = holder.getAdapterPosition();
            if (itemOnClickListener != null) {
                itemOnClickListener.onclick(dataList.get(mPosition));
            }
            // Shown at once for immediate feedback; the full rebind that follows sets every row's
            // icon from mPosition anyway.
            holder.icon.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a null list or a position past its end, which leaves the row as it was
        // last bound.
        if (dataList == null || dataList.size() <= position) {
            return;
        }
        CustomerBottomInfo customerBottomInfo = dataList.get(position);
        CustomerBottomViewHolder viewHolder = (CustomerBottomViewHolder) holder;
        viewHolder.title.setText(customerBottomInfo.getTitle());
        // Highlights only when this row is the selected one and its item allows selection; after
        // tapping row 2, for example, rows 0, 1 and 3 take the default colour and hide the icon.
        if (position == mPosition && customerBottomInfo.isSelect()) {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.color_1890FF));
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setTextColor(mContext.getResources().getColor(R.color.color_D9000000));
            viewHolder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids change if items move.
        return position;
    }

    static class CustomerBottomViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public CustomerBottomViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.customer_title_tv);
            icon = itemView.findViewById(R.id.custom_select_iv);
        }
    }


    public interface ItemOnClickListener {
        void onclick(CustomerBottomInfo id);
    }
}
