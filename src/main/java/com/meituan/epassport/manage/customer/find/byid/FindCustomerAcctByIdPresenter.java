/*
 * Drives the find-account-by-identity screen: it looks up account records for a customer identity,
 * fetches the qualification types, and submits a verification request, reporting each outcome back
 * to the view. Each method builds a string-keyed parameter map and calls ManagerApiService. The
 * request runs on the io scheduler, results arrive on the Android main thread, and the
 * subscription is added to the compositeSubscription inherited from VerifyPresenter. The lookup
 * and submit calls show the view's loading indicator on subscribe and hide it on both success and
 * error, while the qualification-types call shows none. Every callback reads the shared iView
 * field, so it must be set before any request starts.
 */
package com.meituan.epassport.manage.customer.find.byid;

import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class FindCustomerAcctByIdPresenter extends VerifyPresenter implements IFindCustomerAcctByIdPresenter {
    /**
     * Static hook read by every PatchProxy.isSupport check in this class; when that check returns
     * true, the arguments go to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view is kept with its by-id type so the callbacks can reach the lookup and
     * qualification-type methods; the same object is also handed to VerifyPresenter through
     * super(view).
     */
    private IFindCustomerAcctByIdView iView;

    public FindCustomerAcctByIdPresenter(IFindCustomerAcctByIdView view) {
        super(view);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4bfbbba9bf8dba32cc9b6eff778c9634", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4bfbbba9bf8dba32cc9b6eff778c9634");
            return;
        }
        this.iView = view;
    }

    @Override
    public void findCustomerAcctInfoById(final int customerType, String customerCode, String customerName, String qualificationType) {
        final Object[] objArr = {Integer.valueOf(customerType), customerCode, customerName, qualificationType};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "18d0cc0d72c2167274e1ed24a41b2763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "18d0cc0d72c2167274e1ed24a41b2763");
            return;
        }
        // All four values are sent as strings; customerType goes through String.valueOf, so 2 is
        // sent as "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("customerType", String.valueOf(customerType));
        params.put("customerCode", customerCode);
        params.put("customerName", customerName);
        params.put("qualificationType", qualificationType);
        // showLoading runs when the request is subscribed, and each terminal path below calls
        // hideLoading so the indicator does not stay up. The subscriber is wrapped in
        // SelfSafeSubscriber before it is added to the inherited compositeSubscription.
        this.compositeSubscription.add(ManagerApiService.getInstance().getCustomerAcctInfos(params).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(iView::showLoading).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<CustomerAccountInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(EPassportApiResponse<CustomerAccountInfo> customerInfoEPassportApiResponse) {
                if (PatchProxy.isSupport(new Object[]{customerInfoEPassportApiResponse}, this, changeQuickRedirect, false, "4ad1d48a1d01f8a55322060de8f63d61", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{customerInfoEPassportApiResponse}, this, changeQuickRedirect, false, "4ad1d48a1d01f8a55322060de8f63d61");
                    return;
                }
                // Loading is hidden before the result is checked, so it ends hidden on both the
                // toast branch and the success branch.
                FindCustomerAcctByIdPresenter.this.iView.hideLoading();
                // A null response, null data, null list or empty list all count as no match and
                // end with a toast instead of a view callback. For example, customerType 2 with an
                // empty list picks the qualification-number message, while customerType 1 with a
                // null list picks the name and ID-number message.
                if (customerInfoEPassportApiResponse == null || customerInfoEPassportApiResponse.getData() == null || customerInfoEPassportApiResponse.getData().getCustomerAcctInfos() == null || customerInfoEPassportApiResponse.getData().getCustomerAcctInfos().size() == 0) {
                    ToastUtil.showCenterToast(FindCustomerAcctByIdPresenter.this.iView.getFragmentActivity(), customerType == 2 ? "资质编号错误" : "姓名-身份证号关联账号不存在");
                } else {
                    // Only a non-empty list reaches the view, so onFindCustomerAcctInfoByIdSuccess
                    // never gets null or an empty list from this path.
                    FindCustomerAcctByIdPresenter.this.iView.onFindCustomerAcctInfoByIdSuccess(customerInfoEPassportApiResponse.getData().getCustomerAcctInfos());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6961f2f83da36e3ec576d344512e7ab0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6961f2f83da36e3ec576d344512e7ab0");
                    return;
                }
                FindCustomerAcctByIdPresenter.this.iView.hideLoading();
                // The throwable is handed to the view unchanged; no toast is shown on this path.
                FindCustomerAcctByIdPresenter.this.iView.onFindCustomerAcctInfoByIdFailed(e);
            }
        })));
    }

    @Override
    public void getQualificationTypes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "306d1ec8d0988adf48463758775432c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "306d1ec8d0988adf48463758775432c8");
        } else {
            // Sends an empty parameter map and shows no loading indicator, unlike the other two
            // requests.
            this.compositeSubscription.add(ManagerApiService.getInstance().getQualificationTypes(new HashMap<>()).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<EPassportApiResponse<QualificationTypesInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(EPassportApiResponse<QualificationTypesInfo> qualificationTypesInfoEPassportApiResponse) {
                    if (PatchProxy.isSupport(new Object[]{qualificationTypesInfoEPassportApiResponse}, this, changeQuickRedirect, false, "74192970c48090ee6b91fa9cef45edf3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{qualificationTypesInfoEPassportApiResponse}, this, changeQuickRedirect, false, "74192970c48090ee6b91fa9cef45edf3");
                    } else if (qualificationTypesInfoEPassportApiResponse != null && qualificationTypesInfoEPassportApiResponse.getData() != null && qualificationTypesInfoEPassportApiResponse.getData().getQualificationTypes() != null && qualificationTypesInfoEPassportApiResponse.getData().getQualificationTypes().size() != 0) {
                        FindCustomerAcctByIdPresenter.this.iView.onGetQualificationTypesSuccess(qualificationTypesInfoEPassportApiResponse.getData().getQualificationTypes());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "4285244b69344275d05a250e937fdcf6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "4285244b69344275d05a250e937fdcf6");
                        return;
                    }
                    // Failures are reported without touching the loading state, because this
                    // request never showed it.
                    FindCustomerAcctByIdPresenter.this.iView.onGetQualificationTypesFailed(e);
                }

            })));
        }
    }

    @Override
    public void submit(String acctId, String phone, String vertifyCode, int customerType, boolean resetPwd) {
        // For the patch argument array, the int is boxed as an Integer and the boolean as a Byte
        // of 1 or 0; the request itself carries resetPwd as a Boolean.
        if (PatchProxy.isSupport(new Object[]{acctId, phone, vertifyCode, new Integer(customerType), new Byte(resetPwd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a13583ba8bdf393481bb9856b7ac0aeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{acctId, phone, vertifyCode, new Integer(customerType), new Byte(resetPwd ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "a13583ba8bdf393481bb9856b7ac0aeb");
            return;
        }
        // Object values because resetPassword is stored as a Boolean while the others are strings.
        HashMap<String, Object> params = new HashMap<>();
        // The phone number is sent under requestCode and the verification code under responseCode,
        // next to accountId.
        params.put("accountId", acctId);
        params.put("requestCode", phone);
        params.put("responseCode", vertifyCode);
        // customerType is sent as its decimal string, the same way as in the lookup request.
        params.put("customerType", String.valueOf(customerType));
        params.put("resetPassword", Boolean.valueOf(resetPwd));
        // Inside these lambdas, this is the presenter itself. The response is never inspected: any
        // emitted item counts as success and leads to onSubmitSuccess.
        this.compositeSubscription.add(ManagerApiService.getInstance().infoSubmit(params).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(iView::showLoading).subscribe(response -> {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "71a7dc42b5966be026403cc8e0d61d14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "71a7dc42b5966be026403cc8e0d61d14");
                return;
            }
            this.iView.hideLoading();
            this.iView.onSubmitSuccess();
        }, e -> {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8fd84f3c2889cb91511c2a0b8a01aa0b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8fd84f3c2889cb91511c2a0b8a01aa0b");
                return;
            }
            // Loading is hidden first, and then the throwable is passed to onSubmitFailed
            // unchanged.
            this.iView.hideLoading();
            this.iView.onSubmitFailed(e);
        }));
    }
}
