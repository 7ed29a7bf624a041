/*
 * Shows a dialog that lists a customer's accounts so the user can pick one. The account data
 * travels in the fragment arguments set by the with factory and is read back when the view is
 * created. The accounts are then split by business line, and one of three adapter types is chosen
 * according to which groups are non-empty. Confirm asks the adapter for the selected account,
 * hands it to the callback and closes the dialog, while cancel only closes it.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.AbstractAccountInfoAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.NoHeaderAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.OneHeaderAdapter;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.adapter.TwoHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseAccDialogFragment extends DialogFragment {

    /**
     * Arguments key under which with stores the serialized CustomerAccountInfo and initRecView
     * reads it back.
     */
    private static final String KEY_DATA = "data";

    /**
     * Stays null unless initRecView finds at least one account; the confirm handler checks for
     * that.
     */
    private AbstractAccountInfoAdapter<ChooseAcctViewHolder> adapter;
    /**
     * Must be set through setCallback before the user confirms, because the confirm handler calls
     * it directly.
     */
    private ChooseAccCallback callback;

    // Caps the list height at 60% of the screen height.
    private View.OnLayoutChangeListener onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int maxHeight = (int) (screenHeight * 0.6);
        // Example: on a 2000 px tall screen maxHeight is 1200, so a list laid out at 1500 px is
        // reset to 1200 and one at 900 px is left alone. The relayout this triggers then passes
        // the check, so the clamp does not repeat.
        if (v.getHeight() > maxHeight) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = maxHeight;
            v.setLayoutParams(layoutParams);
        }
    };

    public static ChooseAccDialogFragment with(CustomerAccountInfo data) {
        ChooseAccDialogFragment fragment = new ChooseAccDialogFragment();
        Bundle bundle = new Bundle();
        // Keeping the data in the arguments lets it come back when the system recreates the
        // fragment, which a field set by a constructor would not.
        bundle.putSerializable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(ChooseAccCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_account_list_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecView(view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // With no adapter (no usable data) or nothing selected, the user sees a prompt to pick
            // an account and the dialog stays open.
            CustomerAccountInfo.AccountInfo data = adapter != null ? adapter.getAccountInfo() : null;
            if (data != null) {
                callback.onSelectAcct(data);
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws if the
                // activity has already saved its state.
                dismissAllowingStateLoss();
            } else {
                Toast.makeText(getContext(), getString(R.string.customer_select_one_customer_alert), Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // Colors the confirm button with the current business theme color.
        view.findViewById(R.id.btn_confirm).setBackgroundColor(BizThemeManager.THEME.getThemeColor());
    }

    @SuppressWarnings("unchecked")
    private void initRecView(View view) {
        // Each early return leaves adapter null and the list without an adapter, which the confirm
        // handler treats as nothing selected.
        if (getArguments() == null) {
            return;
        }

        CustomerAccountInfo data = (CustomerAccountInfo) getArguments().getSerializable(KEY_DATA);
        if (data == null) {
            return;
        }

        List<CustomerAccountInfo.AccountInfo> infos = data.getCustomerAcctInfos();

        if (infos == null || infos.size() == 0) {
            return;
        }

        final ArrayList<CustomerAccountInfo.AccountInfo> canList = new ArrayList<>();
        final ArrayList<CustomerAccountInfo.AccountInfo> zongList = new ArrayList<>();
        final ArrayList<CustomerAccountInfo.AccountInfo> elseList = new ArrayList<>();

        // Group accounts by business line: "1" and "2" get headers, anything else is listed without one.
        for (CustomerAccountInfo.AccountInfo info : infos) {
            final String bizLine = info.getBizLine();
            if (TextUtils.equals(bizLine, "1")) {
                canList.add(info);
            } else if (TextUtils.equals(bizLine, "2")) {
                zongList.add(info);
            } else {
                elseList.add(info);
            }
        }


        // Any account whose line is neither "1" nor "2" yields a headerless list of just those
        // accounts. Otherwise bizLines ["1", "1"] give the can header, ["2"] the zong header, and
        // ["1", "2"] both headers.
        if (elseList.size() != 0) {
            adapter = new NoHeaderAdapter(elseList);
        } else if (canList.size() > 0 && zongList.size() == 0) {
            adapter = new OneHeaderAdapter(canList, getString(R.string.customer_account_can));
        } else if (canList.size() == 0 && zongList.size() > 0) {
            adapter = new OneHeaderAdapter(zongList, getString(R.string.customer_account_zong));
        } else {
            adapter = new TwoHeaderAdapter(canList, zongList, getString(R.string.customer_account_can), getString(R.string.customer_account_zong));
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnLayoutChangeListener(onLayoutChangeListener);
    }
}
