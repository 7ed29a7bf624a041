/*
 * Collects a new password and its confirmation, checks them locally, and asks the presenter to
 * verify the password for the current account before the host moves to its next step. onAttach
 * captures the host as an OnStepCallBack, onCreate builds the presenter with this fragment as its
 * view, and onViewCreated wires the views and a throttled click stream on the next button. The
 * presenter reports back through showLoading, hideLoading and then onVerifySuccess or
 * onVerifyFailed. On success the password is stored through CustomerViewModelManager and
 * stepListener.onNext() advances the flow. Each method first asks PatchProxy.isSupport and, when
 * it returns true, hands the call to accessDispatch instead of running its own body.
 */
package com.meituan.epassport.manage.customer.phoneinactive.resetpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.view.StepStatusView;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;

public class CustomerResetPasswordFragment extends BaseFragment implements ICustomerResetPasswordView {

    /**
     * Static hook passed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button nextBtn;
    private TextView newPwdTv;
    private TextView confirmTv;

    private ICustomerResetPasswordPresenter iPresenter;
    /**
     * Host activity captured in onAttach; told to move on once the server accepts the password.
     */
    private OnStepCallBack stepListener;
    /**
     * Created in the constructor and cleared in onDestroy.
     */
    private CompositeSubscription compositeSubscription;

    public CustomerResetPasswordFragment() {
        super();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6630e889bc82da0c4610c88777a9b735", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6630e889bc82da0c4610c88777a9b735");
        }else {
            compositeSubscription = new CompositeSubscription();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2be91f31c71ca6bdc38048ff4c50438e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2be91f31c71ca6bdc38048ff4c50438e");
        }else {
            super.onCreate(savedInstanceState);
            // Created here so the presenter exists before onViewCreated wires the button whose
            // clicks call it.
            iPresenter = new CustomerResetPasswordPresenter(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "418069103c4cda4be20c301738fa5d8e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "418069103c4cda4be20c301738fa5d8e");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.customer_reset_password_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "273818ce512ade45c95680f7f2412a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "273818ce512ade45c95680f7f2412a29");
        }else {
            super.onViewCreated(view, savedInstanceState);
            getActivity().setTitle(R.string.customer_set_password);
            initView(view);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c213653e796a1af0ac3579728e94fde7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c213653e796a1af0ac3579728e94fde7");
        }else {
            super.onAttach(context);
            // The host must implement OnStepCallBack, otherwise this cast throws
            // ClassCastException when the fragment is attached.
            stepListener = (OnStepCallBack) context;
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "57413127674edcd698db1414b3547da6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "57413127674edcd698db1414b3547da6");
        }else {
            initStepView(view);
            nextBtn = (Button) view.findViewById(R.id.next_btn);
            newPwdTv = (TextView) view.findViewById(R.id.new_pwd);
            confirmTv = (TextView) view.findViewById(R.id.confirm_pwd);
            // throttleFirst lets through only the first click in each one-second window, so taps
            // at 0 ms and 400 ms send one request and a tap at 1200 ms sends another.
            RxView.clicks(nextBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "51b08ffe199017edd225fe0a6519cb01", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "51b08ffe199017edd225fe0a6519cb01");
                }else {
                    setPassword();
                }
            });
        }
    }

    private void initStepView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "371ee142ea212a7a738f769a61b2bae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "371ee142ea212a7a738f769a61b2bae1");
        }else {
            StepStatusView stepStatusView = (StepStatusView) view.findViewById(R.id.step_view);
            // Labels the step indicator with the same set-password string used as the activity
            // title.
            stepStatusView.setFirstStepText(R.string.customer_set_password);
        }
    }

    private void setPassword() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "838c0a086fb13cdee9932cb7faa5ddd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "838c0a086fb13cdee9932cb7faa5ddd1");
        }else {
            // Nothing is sent unless every local check passes; the account id comes from the
            // activity-scoped CustomerViewModelManager.
            if (checkParams()) {
                iPresenter.verifyPassword(CustomerViewModelManager.getAccountId(getActivity()), ViewUtils.getText(newPwdTv));
            }
        }
    }

    /**
     * Runs the checks in a fixed order and returns at the first failure, so each tap shows at most
     * one toast. For example, new "abc123" and confirm "abc124" pass both empty checks, fail the
     * equality check, and never reach the password-rule check.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "693fd83609118c411a31d748c2098445", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "693fd83609118c411a31d748c2098445");
        }else {
            if (TextUtils.isEmpty(ViewUtils.getText(newPwdTv))) {
                showToast("请输入新密码");
                return false;
            }
            if (TextUtils.isEmpty(ViewUtils.getText(confirmTv))) {
                showToast("请确认密码");
                return false;
            }
            if (!TextUtils.equals(ViewUtils.getText(newPwdTv), ViewUtils.getText(confirmTv))) {
                showToast("两次输入密码不同，请重新输入");
                return false;
            }
            // Format rules are applied only after the two entries are known to match, so a typo in
            // the confirmation gets the mismatch message rather than the rule text.
            if (!RegularUtils.isPassword(ViewUtils.getText(newPwdTv))) {
                showToast(R.string.epassport_password_rule);
                return false;
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcce79f20b438e097d29a2e5e1b6c97e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcce79f20b438e097d29a2e5e1b6c97e");
        }else {
            super.onDestroy();
            // CompositeSubscription.clear() unsubscribes everything it holds and leaves the
            // composite usable, unlike unsubscribe().
            compositeSubscription.clear();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67bd8151134ee58c7dfc1d7746688aa9", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67bd8151134ee58c7dfc1d7746688aa9");
        }else {
            // Lets the presenter reach the host activity; getActivity() returns null once the
            // fragment is detached.
            return getActivity();
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f66b44914d45191ed81e4c8aa58b0e84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f66b44914d45191ed81e4c8aa58b0e84");
        }else {
            // Delegates to BaseFragment's progress indicator; the presenter calls this when its
            // request is subscribed.
            showProgress(true);
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32b72e101f8c253d1992bcd3429e4697", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32b72e101f8c253d1992bcd3429e4697");
        }else {
            showProgress(false);
        }
    }

    @Override
    public void onVerifySuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab17e16e5d2839db5a7b37da029e9a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab17e16e5d2839db5a7b37da029e9a9a");
        }else {
            // Reads newPwdTv again at success time, so the value stored is whatever the field
            // holds when the response arrives.
            CustomerViewModelManager.setPassword(getActivity(), ViewUtils.getText(newPwdTv));
            // Advances only when a host callback was captured in onAttach.
            if (stepListener != null) {
                stepListener.onNext();
            }
        }
    }

    @Override
    public void onVerifyFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "42f8b1b6c9b7ff1830673c189cfd5391", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "42f8b1b6c9b7ff1830673c189cfd5391");
        }else {
            // A ServerException carries a message from the server, which is shown as is; any other
            // throwable, such as a network error, gets the generic failure text instead.
            ServerException serverException = e instanceof ServerException ? (ServerException) e : null;
            ToastUtil.showCenterToast(getContext(), serverException == null ? "密码设置失败" : serverException.getErrorMsg());
        }
    }
}
