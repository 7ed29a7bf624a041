/*
 * A dialog fragment with three buttons. Send asks the server to text a code, confirm hands the
 * typed code to dialogListener and closes, and cancel only closes. Each send runs on the I/O pool
 * and reports on the main thread, with a loading indicator shown until it finishes. Every request
 * is tracked in one CompositeSubscription that onDestroy clears.
 */
package com.meituan.epassport.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.libcore.network.ApiHelper;
import com.meituan.epassport.modules.password.model.PhoneResult;
import com.meituan.epassport.network.RxTransformer;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.network.model.BizApiResponse;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Dialog for an account login that the server wants checked by SMS (code 2002): it sends a code
 * to the account's masked mobile (arguments login, password, maskmobile, partKey, partType,
 * mBgSource) and hands the typed code to the listener as "sms_code", which logs in again with it.
 */
public class SMSVerificationFragment extends SimpleDialogFragment<BizApiResponse<PhoneResult>, Map<String, String>> {
    /** Posted on the NV event bus once a login after this check succeeded. */
    public static final String EVENT_TAG = "SMSVerificationFragment";

    /**
     * Holds every send request, so onDestroy can cancel those still running.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private EditText mCodeEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epassport_fragment_sms_verification, container, false);
        // Missing arguments fall back to an empty Bundle, so each lookup below yields null instead
        // of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.sms_mask_mobile)).setText(args.getString("maskmobile"));
        mCodeEdit = (EditText) view.findViewById(R.id.sms_code_edit);
        // The lambda captures args, so every tap sends with the same arguments; a user can tap
        // repeatedly and send several requests.
        view.findViewById(R.id.sms_send_btn).setOnClickListener(v -> sendCode(args));
        view.findViewById(R.id.sms_confirm_btn).setOnClickListener(v -> confirm());
        // Closes without calling the listener, so no code is handed on.
        view.findViewById(R.id.sms_cancel_btn).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    private void sendCode(Bundle args) {
        Map<String, String> map = new HashMap<>();
        map.put("login", args.getString("login"));
        map.put("part_key", args.getString("partKey"));
        map.put("part_type", args.getString("partType"));
        map.put("verify_event", "8");
        // A missing argument puts a null value in the map, which HashMap accepts.
        map.put("dynamic_bg_source", args.getString("mBgSource"));
        showLoading();
        // subscribeOn runs the request on the I/O pool, and observeOn brings both callbacks back
        // to the main thread, where the toasts and loading view are touched.
        mSubscriptions.add(ApiHelper.getInstance().sendSmsForPassword(map)
                .compose(RxTransformer.handleResumeResult())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dismissLoading();
                    // Only shows the "sent" toast; the typed code is handled separately in
                    // confirm.
                    onPostSuccess(response);
                }, e -> {
                    dismissLoading();
                    // A failure shows the message BizErrorHelper derives from the throwable;
                    // onPostFailure is not used on this path.
                    ToastUtil.show(getActivity(), BizErrorHelper.getErrorMsg(getActivity(), e));
                }));
    }

    private void confirm() {
        String code = mCodeEdit.getText().toString();
        // Only an empty field is rejected; any other text, even spaces, is passed on as typed.
        if (code.isEmpty()) {
            ToastUtil.show(getActivity(), getString(R.string.biz_dialog_captcha_is_null));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("sms_code", code);
        if (dialogListener != null) {
            // The listener gets a new map holding just sms_code. Without a listener the code is
            // dropped, yet the dialog still closes.
            dialogListener.onChanged(data);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPostSuccess(BizApiResponse<PhoneResult> response) {
        ToastUtil.show(getActivity(), getString(R.string.epassport_sms_sent));
    }

    @Override
    public void onPostFailure(EpassportException e) {
        ToastUtil.show(getActivity(), e.getShowMessage());
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes pending requests, so a late response no longer reaches dismissLoading or
        // the toasts once the fragment is gone.
        mSubscriptions.clear();
        super.onDestroy();
    }
}
