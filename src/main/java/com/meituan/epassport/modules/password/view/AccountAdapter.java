/*
 * Supplies the rows of an Android list of accounts. Each row shows an account's login and, when
 * the account has one, a count line built from its part_key. setData swaps in the list that
 * getCount, getItem and getView all read. Row views are reused, and each keeps its looked-up text
 * views in a holder stored as the view's tag. Several methods first ask PatchProxy whether to
 * dispatch, and if so they return its result instead of running their own body.
 */
package com.meituan.epassport.modules.password.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    // Robust hot-patch hook; when a patch is installed the methods below dispatch to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as the caller's own reference. getCount treats null as empty, but getItem and getView
     * index it directly, so they depend on being asked only for positions below getCount.
     */
    public List<AccInfo.Account> mAccounts;

    public AccountAdapter() {
        // When isSupport says yes, the call goes to accessDispatch; the constructor has no body of
        // its own to run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e27794b5868d7352d922af2ac182918e",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e27794b5868d7352d922af2ac182918e", new Class[0], void.class);
        }
    }

    public void setData(List<AccInfo.Account> accounts) {
        // Only the reference is replaced and no redraw is triggered here, so the list shows the
        // new data only after the caller notifies the adapter.
        mAccounts = accounts;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d5105f82e75ba465651011f569adf10",
                4611686018427387904L, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "2d5105f82e75ba465651011f569adf10", new Class[0], int.class);
        }
        // Before any setData call the list is null, and this gives zero rows.
        return mAccounts != null ? mAccounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false,
                "0359c46480b7c899263c4e0f42b84ce8", 4611686018427387904L, new Class[]{int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false,
                    "0359c46480b7c899263c4e0f42b84ce8", new Class[]{int.class}, Object.class);
        }
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different account once the list is
        // reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this,
                changeQuickRedirect, false, "f5f158ea1ee7b64f160ed0e862e56743", 4611686018427387904L,
                new Class[]{int.class, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this,
                    changeQuickRedirect, false, "f5f158ea1ee7b64f160ed0e862e56743",
                    new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        }

        // A view is inflated only when none is being recycled. The holder is attached right away,
        // so reused views skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.biz_pass_word_account_item, parent, false);
            convertView.setTag(new AccHolder(convertView));
        }

        // The cast holds because every view this adapter inflates gets an AccHolder tag.
        AccHolder accHolder = (AccHolder) convertView.getTag();
        accHolder.accountText.setText(mAccounts.get(position).login);
        String partKey = mAccounts.get(position).part_key;
        // The count line is filled only when part_key is non-empty and not "0"; otherwise
        // accountNum is cleared.
        if (!TextUtils.isEmpty(partKey) && !"0".equals(partKey)) {
            // For example, part_key "3" fills the biz_pw_acc_list string with "3".
            String formatString = String.format(convertView.getContext().getString(R.string.biz_pw_acc_list), partKey);
            accHolder.accountNum.setText(formatString);
        } else {
            accHolder.accountNum.setText("");
        }

        return convertView;
    }

    /**
     * Caches the account and count text views of one row so getView can fill them without
     * searching the layout again.
     */
    private static class AccHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView accountText;
        public TextView accountNum;

        public AccHolder(View contentView) {
            accountText = (TextView) contentView.findViewById(R.id.account_text);
            accountNum = (TextView) contentView.findViewById(R.id.account_num);
        }

    }

}
