/*
 * Drives the verify-and-enter flow once the account lookup returns, acting as the view for the
 * presenter and forwarding activity access to a wrapped view. A lookup with one account starts
 * verification at once; with several, ChooseAccDialogFragment lets the user pick one. Each success
 * callback stores its value in customerViewModel and calls the next presenter step: request code,
 * then response code, then checkPhone. The last step starts CustomerManagerActivity with the
 * filled model. The calls must come in this order, because later steps read values stored by
 * earlier ones. Failures toast the server message only for ServerException.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.CustomerManagerActivity;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.phoneinactive.chooseaccount.ChooseAccDialogFragment;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindCustomerAcctByAcctViewDelegate implements IFindCustomerAcctByAcctView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until an account is chosen; rebuilt for each chosen account and filled step by step by
     * the later success callbacks.
     */
    private CustomerViewModel customerViewModel;
    private FragmentManager fragmentManager;
    private IFindCustomerAcctByAcctPresenter iPresenter;
    /**
     * Wrapped view that supplies the FragmentActivity used for toasts and for starting the next
     * screen.
     */
    private IFindCustomerAcctByAcctView iView;
    private WorkType workType;

    /**
     * Left empty, so no loading indicator is shown during these steps.
     */
    public void showLoading() {
    }

    public FindCustomerAcctByAcctViewDelegate(IFindCustomerAcctByAcctView iFindCustomerAcctByAcctView, IFindCustomerAcctByAcctPresenter iFindCustomerAcctByAcctPresenter, WorkType workType, FragmentManager fragmentManager) {
        if (PatchProxy.isSupport(new Object[]{iFindCustomerAcctByAcctView, iFindCustomerAcctByAcctPresenter, workType, fragmentManager}, this, changeQuickRedirect, false, "556db8b407d62c5f8a258bd1280d3143", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{iFindCustomerAcctByAcctView, iFindCustomerAcctByAcctPresenter, workType, fragmentManager}, this, changeQuickRedirect, false, "556db8b407d62c5f8a258bd1280d3143");
            return;
        }
        this.iView = iFindCustomerAcctByAcctView;
        this.iPresenter = iFindCustomerAcctByAcctPresenter;
        this.workType = workType;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Copies the chosen account into a new CustomerViewModel, replacing any model from an earlier
     * pick; a null account leaves the current model unchanged.
     */
    private void initCustomerData(CustomerAccountInfo.AccountInfo accountInfo) {
        if (PatchProxy.isSupport(new Object[]{accountInfo}, this, changeQuickRedirect, false, "adccc374ced43ce9a173fb8c83c98343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountInfo}, this, changeQuickRedirect, false, "adccc374ced43ce9a173fb8c83c98343");
        } else if (accountInfo != null) {
            this.customerViewModel = new CustomerViewModel();
            try {
                this.customerViewModel.setAccountId(accountInfo.getAcctId());
                // customerType must be an integer string: "2" sets check type 2, but "abc" throws
                // NumberFormatException, which the catch swallows, leaving customerName, login and
                // workType unset in the model.
                this.customerViewModel.setCheckType(Integer.parseInt(accountInfo.getCustomerType()));
                this.customerViewModel.setCustomerName(accountInfo.getCustomerName());
                this.customerViewModel.setLogin(accountInfo.getLogin());
                this.customerViewModel.setWorkType(this.workType);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The model is built before the presenter is asked for a request code, so
     * onGetRequestCodeSuccess has a model to store into.
     */
    private void getRequestCode(CustomerAccountInfo.AccountInfo accountInfo) {
        if (PatchProxy.isSupport(new Object[]{accountInfo}, this, changeQuickRedirect, false, "2a32679c2c1347db26681d73c8f38013", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountInfo}, this, changeQuickRedirect, false, "2a32679c2c1347db26681d73c8f38013");
        } else if (accountInfo != null) {
            initCustomerData(accountInfo);
            this.iPresenter.getRequestCode(accountInfo.getAcctId());
        }
    }

    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo) {
        if (PatchProxy.isSupport(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "321b393af5b27676905394cf22b932cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "321b393af5b27676905394cf22b932cc");
        } else if (customerAccountInfo.getCustomerAcctInfos() != null && customerAccountInfo.getCustomerAcctInfos().size() != 0) {
            // With exactly one account, no choice is needed and verification starts with it
            // directly.
            if (customerAccountInfo.getCustomerAcctInfos().size() == 1) {
                getRequestCode((CustomerAccountInfo.AccountInfo) customerAccountInfo.getCustomerAcctInfos().get(0));
                return;
            }
            // Two or more accounts: the dialog is built from the whole lookup result and shown
            // under the tag "customers".
            ChooseAccDialogFragment fragment = ChooseAccDialogFragment.with(customerAccountInfo);
            // The account picked in the dialog follows the same path as the single-account case.
            fragment.setCallback(accountInfo -> getRequestCode(accountInfo));
            fragment.show(this.fragmentManager, "customers");
        }
    }

    public void onGetCustomerAcctInfoByAcctFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ffed08989bdd7a53d0b4d205332bd756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ffed08989bdd7a53d0b4d205332bd756");
        } else if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(this.iView.getFragmentActivity(), ((ServerException) throwable).getErrorMsg());
        }
    }

    public void onGetRequestCodeSuccess(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "6b7ebc304541641e3a43a0d518669341", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "6b7ebc304541641e3a43a0d518669341");
            return;
        }
        // The request code is stored before being passed on, because checkPhone later reads it
        // back from the model.
        this.customerViewModel.setRequestCode(requestCode);
        this.iPresenter.getResponseCode(requestCode);
    }

    public void onGetRequestCodeFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1e4ce116a0c70104e325b7ffa6fd44d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1e4ce116a0c70104e325b7ffa6fd44d8");
        } else if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(this.iView.getFragmentActivity(), ((ServerException) throwable).getErrorMsg());
        }
    }

    public void onGetResponseCodeSuccess(String responseCode) {
        if (PatchProxy.isSupport(new Object[]{responseCode}, this, changeQuickRedirect, false, "701a8adb23f07293fa9efc799c00b7eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{responseCode}, this, changeQuickRedirect, false, "701a8adb23f07293fa9efc799c00b7eb");
            return;
        }
        // All three values sent to checkPhone come from the model: the account id from
        // initCustomerData, the request code from the previous step and the response code stored
        // just now.
        this.customerViewModel.setResponseCode(responseCode);
        this.iPresenter.checkPhone(this.customerViewModel.getAccountId(), this.customerViewModel.getRequestCode(), this.customerViewModel.getResponseCode());
    }

    public void onGetResponseCodeFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4490bfef20a3b3cda8d41fdf1e03c452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4490bfef20a3b3cda8d41fdf1e03c452");
            return;
        }
        // No throwable is passed here, so a fixed message is shown instead of a server one.
        ToastUtil.showCenterToast(this.iView.getFragmentActivity(), "风控校验失败");
    }

    public void onCheckPhoneSuccess(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, "34716e35a46e4a300625235387de4fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, "34716e35a46e4a300625235387de4fab");
            return;
        }
        // The phone is stored before the intent is built, so CustomerManagerActivity receives the
        // complete model.
        this.customerViewModel.setPhone(phone);
        this.iView.getFragmentActivity().startActivity(CustomerManagerActivity.buildIntent(this.iView.getFragmentActivity(), this.customerViewModel));
    }

    public void onCheckPhoneFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "b81058f8fbb58043b54c94efce264884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "b81058f8fbb58043b54c94efce264884");
        } else if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(this.iView.getFragmentActivity(), ((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * Empty, matching showLoading.
     */
    public void hideLoading() {
    }

    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49e4d7289e10baf29fea5d36e7bf9ce1", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49e4d7289e10baf29fea5d36e7bf9ce1");
        }
        // Returns the wrapped view's activity.
        return this.iView.getFragmentActivity();
    }
}
