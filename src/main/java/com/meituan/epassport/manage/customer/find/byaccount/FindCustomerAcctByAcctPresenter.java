/*
 * Looks up the customer accounts bound to a login and reports the outcome to a view. The
 * constructor passes the view to VerifyPresenter and also keeps it here for the lookup callbacks.
 * findCustomerAcctInfoByAcct sends the request on the io scheduler and delivers the result on the
 * Android main thread. It shows loading when subscribed and hides it on either outcome. The
 * subscription goes into the inherited compositeSubscription, so it can be released together with
 * the others held there.
 */
package com.meituan.epassport.manage.customer.find.byaccount;

import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.manage.customer.find.VerifyPresenter;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindCustomerAcctByAcctPresenter extends VerifyPresenter implements IFindCustomerAcctByAcctPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IFindCustomerAcctByAcctView iView;

    public FindCustomerAcctByAcctPresenter(IFindCustomerAcctByAcctView view) {
        super(view);
        // When a replacement is registered through changeQuickRedirect, PatchProxy runs it instead
        // and the body is skipped; every method below starts with this same check.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "469c31e98e392422cdbc1490ad8db9ef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "469c31e98e392422cdbc1490ad8db9ef");
            return;
        }
        this.iView = view;
    }

    @Override
    public void findCustomerAcctInfoByAcct(String login) {
        if (PatchProxy.isSupport(new Object[]{login}, this, changeQuickRedirect, false, "3f3c94756ccca381930a6c023684bcc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{login}, this, changeQuickRedirect, false, "3f3c94756ccca381930a6c023684bcc0");
            return;
        }
        // Initial capacity 2 is enough for the single "login" entry without resizing.
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put("login", login);
        // handleResumeResult is composed before the scheduler calls, so the unwrapping and error
        // mapping happen on the io thread, while showLoading and both callbacks run on the main
        // thread.
        this.compositeSubscription.add(ManagerApiService.getInstance().getCustomerAcctInfosByAcc(hashMap).compose(RxTransformer.handleResumeResult()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(this.iView::showLoading).subscribe(response -> {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "00dfb678870b1cede754f0e919760904", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "00dfb678870b1cede754f0e919760904");
                return;
            }
            this.iView.hideLoading();
            // A null response or null data hides the loading indicator but calls neither view
            // callback, so the view gets no result for that request.
            if (response != null && response.getData() != null) {
                this.iView.onGetCustomerAcctInfoByAcctSuccess(response.getData());
            }
        }, throwable -> {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "807c31d99c1b60a96ceb9b5f3ae380f7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "807c31d99c1b60a96ceb9b5f3ae380f7");
                return;
            }
            this.iView.hideLoading();
            // The raw throwable is forwarded; the view decides which error types produce a
            // message.
            this.iView.onGetCustomerAcctInfoByAcctFailed(throwable);
        }));
    }
}
