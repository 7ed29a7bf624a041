/*
 * Bottom-anchored dialog that lists selectable items in a RecyclerView and reports the tapped item
 * to an OnActionClickListener. Callers pass data through setDate, either as a ready list or as a
 * map whose keys become item ids and whose values become titles. The adapter is built in onCreate
 * from whatever list is set at that moment, so data must be set before the dialog is first shown;
 * replacing it later does not reach the adapter. The window spans the screen width and is capped
 * at 60% of the screen height.
 */
package com.meituan.epassport.manage.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.model.CustomerBottomInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 底部列表Dialog
 */
public class CustomerBottomDialog extends Dialog {
    private RecyclerView customRecyclerView;
    private OnActionClickListener mOnActionClickListener;
    private CustomerBottomListAdapter mCustomerAdpater;

    /**
     * Read only once, when initView builds the adapter.
     */
    private List<CustomerBottomInfo> dataList;


    public CustomerBottomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomerBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomerBottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_bottom_dialog , null);
        this.setContentView(view);
        initView(view);
        setHeight();
    }

    public void setOnActionClickListener(OnActionClickListener mOnActionClickListener) {
        this.mOnActionClickListener = mOnActionClickListener;
    }

    private void initView(View view) {
        customRecyclerView = view.findViewById(R.id.custom_recyclerView);
        mCustomerAdpater = new CustomerBottomListAdapter(getContext() ,dataList );
        mCustomerAdpater.setItemOnClickListener(info -> {
            // Null items are dropped before they reach the caller's listener.
            if (info == null) {
                return;
            }
            if (mOnActionClickListener != null){
                mOnActionClickListener.onItemClick(info);
            }
        });
        customRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        customRecyclerView.setAdapter(mCustomerAdpater);
    }

    /**
     * 如果内容高度达到屏幕高度的 0.6，则设置dialog的高度为屏幕的 0.6
     */
    private void setHeight() {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = dm.widthPixels;
        // Posted so the check runs after layout, when the decor view's real height is known; on a
        // 2000px-tall screen, for example, the cap is 1200px and applies only if the content
        // reaches it.
        window.getDecorView().post(() -> {
            if (window.getDecorView().getHeight() >= (int) (dm.heightPixels * 0.6)) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = (int) (dm.heightPixels * 0.6);
                window.setAttributes(lp);
            }
        });

        // These attributes apply immediately, and the posted height cap is applied later on top of
        // them.
        window.setAttributes(wlp);
        window.setGravity(Gravity.BOTTOM); //设置底部弹出
    }

    /**
     * 设置数据，并转化为 CustomerBottomInfo 对象
     */
    public void setDate(Map<String, String> map) {
        ArrayList<CustomerBottomInfo> list = new ArrayList<>();
        for ( Map.Entry<String ,String > entry : map.entrySet()) {
            CustomerBottomInfo info = new CustomerBottomInfo();
            info.setId(entry.getKey());
            info.setTitle(entry.getValue());
            // Every item is marked selectable, which the adapter requires before it will highlight
            // a row. Item order follows the map's iteration order.
            info.setSelect(true);
            list.add(info);
        }
        setDate(list);
    }

    public void setDate(ArrayList<CustomerBottomInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Both external helpers check visibility first, so repeated calls are no-ops.
     */
    public void showExternal() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissExternal() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnActionClickListener {
        void onItemClick(CustomerBottomInfo info);
    }

}
