/*
 * Shows a list of accounts where the user can pick one, and tracks the single selected row by its
 * position. onCreateViewHolder inflates each row and attaches its click handler, and
 * onBindViewHolder draws the row from the shared list and the selected position. A click records
 * the position, reports the account through ItemOnClickListener and redraws the whole list, so the
 * previous selection is cleared. reset clears the selection again. Accounts whose isSubmit is true
 * can't be selected and are drawn with dimmed text.
 */
package com.meituan.epassport.manage.customer.find;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 用于显示可选择的账号列表
 */
public class AccountListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * PatchProxy checks this hook at the top of most methods below; when isSupport returns true,
     * the call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only the reference is stored, so binds and clicks read whatever the caller's list holds at
     * that moment.
     */
    private List<CustomerAccountInfo.AccountInfo> dataList;
    private Context mContext;
    /**
     * Position of the selected row, or -1 when nothing is selected; -1 never equals a bind
     * position, so then no row shows as selected.
     */
    private int mPosition;

    private ItemOnClickListener itemOnClickListener;

    public AccountListAdapter(Activity context, List<CustomerAccountInfo.AccountInfo> data) {
        if (PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, false, "64bc31fa2fa0d6656abacdbf706dd142", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, false, "64bc31fa2fa0d6656abacdbf706dd142");
            return;
        }
        mPosition = -1;
        this.mContext = context;
        dataList = data;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65f4df5bcf2a22a791dc96ec62914369", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65f4df5bcf2a22a791dc96ec62914369");
            return;
        }
        // Redraws every row so the row that was selected loses its highlight and icon.
        mPosition = -1;
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "d031e51baac8db19112f5c278467ba80", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, "d031e51baac8db19112f5c278467ba80");
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.customer_account_list_item, parent, false);
        final AccountViewHolder accountViewHolder = new AccountViewHolder(view);
        // The handler is attached once per holder, but holders are recycled for different rows, so
        // the row is looked up through getAdapterPosition at click time rather than captured here.
        accountViewHolder.itemView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{accountViewHolder, v}, this, changeQuickRedirect, false, "06be7c10dc8f4393d09849c7fa9b67bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{accountViewHolder, v}, this, changeQuickRedirect, false, "06be7c10dc8f4393d09849c7fa9b67bd");
                return;
            }
            int adapterPosition = accountViewHolder.getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the holder's row is removed or a layout
            // is pending, and the click is then ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // A row with a pending change request stays unselectable: the toast asks the user not
            // to resubmit, and mPosition, the listener and the icon are left untouched.
            if (dataList.get(adapterPosition) != null && dataList.get(adapterPosition).isSubmit()) {
                ToastUtil.showCenterToast(mContext, "该账号有待审核的变更申请，请勿重复提交");
                return;
            }
            mPosition = adapterPosition;
            if (itemOnClickListener != null) {
                itemOnClickListener.onclick(dataList.get(mPosition));
            }
            accountViewHolder.icon.setVisibility(View.VISIBLE);
            // The full refresh rebinds the previously selected row so its icon hides; the icon on
            // this holder is already shown before that rebind happens.
            notifyDataSetChanged();
        });
        return accountViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0b84257fd08d88762d55634772be18ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "0b84257fd08d88762d55634772be18ba");
            return;
        }
        // Guards against a position past the end, for example position 5 in a 5-item list, leaving
        // that holder as it was.
        if (dataList == null || dataList.size() <= position) {
            return;
        }
        CustomerAccountInfo.AccountInfo accountInfo = dataList.get(position);
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
        accountViewHolder.title.setText(accountInfo.getLogin());
        accountViewHolder.number.setText(accountInfo.getPhone());

        // A row is highlighted only when it is the recorded position and its account is not
        // submitted, so a submitted account never shows the icon.
        if (position == mPosition && !accountInfo.isSubmit()) {
            accountViewHolder.constraintLayout.setSelected(true);
            accountViewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            accountViewHolder.constraintLayout.setSelected(false);
            accountViewHolder.icon.setVisibility(View.GONE);
        }
        // The dimming is applied again on every bind because holders are recycled, so a row reused
        // from a dimmed account gets full opacity back.
        setEnable(accountViewHolder.title, !accountInfo.isSubmit());
        setEnable(accountViewHolder.number, !accountInfo.isSubmit());
        setEnable(accountViewHolder.phoneTitle, !accountInfo.isSubmit());
    }

    private void setEnable(TextView view, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ee1876d5a1ff447c47b641e0314ab11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5ee1876d5a1ff447c47b641e0314ab11");
            return;
        }
        // Only the alpha changes; the red, green and blue of the current text colour are kept.
        // Alpha is set outright rather than scaled, so repeated binds don't fade the text further:
        // 0xFF333333 becomes 0x64333333 when disabled (100 is 0x64) and 0xFF333333 again when
        // enabled.
        int color = view.getCurrentTextColor();//获取textView的颜色
        if (enable) {
            view.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));//设置为可操作
        } else {
            view.setTextColor(Color.argb(100, Color.red(color), Color.green(color), Color.blue(color)));//设置为不可操作
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64c8966661198306636ad12f486b8648", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64c8966661198306636ad12f486b8648");
        }
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once at creation, so binding doesn't search the view tree again.
     */
    static class AccountViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView title;
        public TextView phoneTitle;
        public TextView number;
        public ImageView icon;
        public ConstraintLayout constraintLayout;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.custom_item);
            title = itemView.findViewById(R.id.item_title);
            number = itemView.findViewById(R.id.phone_number);
            icon = itemView.findViewById(R.id.select_icon);
            phoneTitle = itemView.findViewById(R.id.bind_phone_title);
        }
    }

    /**
     * Receives the account of the row just selected; it is never called for submitted accounts or
     * for ignored clicks.
     */
    public interface ItemOnClickListener {
        void onclick(CustomerAccountInfo.AccountInfo account);
    }

}
