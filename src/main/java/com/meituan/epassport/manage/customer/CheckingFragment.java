/*
 * Final confirmation screen of the customer flow, titled as a successful submission, with one
 * themed button that hands control back to the host activity. The host must implement
 * OnCustomerStepCallBack because onAttach casts the context to it, and the button calls its
 * onFinish. A back press closes the whole activity.
 */
package com.meituan.epassport.manage.customer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.R;

public class CheckingFragment extends BaseFragment implements IBackPressed {

    private TextView nextBtn;

    private OnCustomerStepCallBack nextStepListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.customer_checking_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("提交成功");
        initView(view);
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement the callback.
        nextStepListener = (OnCustomerStepCallBack) context;
    }

    private void initView(View view) {
        nextBtn = view.findViewById(R.id.next_btn);
        // SRC_IN tints the button background with the theme colour while keeping its shape.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
    }

    private void initListener() {
        nextBtn.setOnClickListener(view -> {
            if (nextStepListener != null) {
                nextStepListener.onFinish();
            }
        });
    }

    @Override
    public boolean doBack() {
        // Returning true tells the caller the back press was handled.
        getActivity().finish();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title is restored whenever the fragment is shown again after being hidden, because
        // another step may have changed it.
        if (!hidden) {
            getActivity().setTitle("提交成功");
        }
    }
}
