/*
 * Sends a change to one account field (login, name or contact) to the account service and reports
 * the outcome to a view. Each single-field method wraps its value in a one-entry map and hands it
 * to modify, which shows progress, starts the request and adds its subscription to a shared
 * composite. The request runs on the io scheduler and its callbacks run on the Android main
 * thread, where they dismiss progress and call onSuccess or onFail. destroy clears the composite,
 * so callbacks for requests still in flight are not delivered.
 */
package com.meituan.epassport.manage;

import android.text.TextUtils;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class SensitiveModifyPresenter implements SensitiveModifyConcat.Presenter {
    /**
     * PatchProxy.isSupport reads this at the start of each method here; when it returns true the
     * call goes to accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "SenseModify";
    private SensitiveModifyConcat.View mView;
    /**
     * Holds the subscription of every request started by modify, so that destroy can cancel all of
     * them at once.
     */
    private CompositeSubscription mSubscriptions;

    public SensitiveModifyPresenter(SensitiveModifyConcat.View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "723e32c403b152f7319311a19967d150", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "723e32c403b152f7319311a19967d150");
            return;
        }
        this.mView = view;
        this.mSubscriptions = new CompositeSubscription();
    }

    @Override // com.meituan.epassport.manage.SensitiveModifyConcat.Presenter
    public void modifyLogin(String login) {
        Object[] objArr = {login};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bee031dd6845e07b7a6bb7543951641c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bee031dd6845e07b7a6bb7543951641c");
            return;
        }
        // A single-key map, so the request carries only the field being changed and no other
        // account fields.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login", login);
        modify(hashMap);
    }

    @Override // com.meituan.epassport.manage.SensitiveModifyConcat.Presenter
    public void modifyName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "622444d78044e89299445ff11b3c2756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "622444d78044e89299445ff11b3c2756");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", name);
        modify(hashMap);
    }

    @Override // com.meituan.epassport.manage.SensitiveModifyConcat.Presenter
    public void modifyContact(String contact) {
        Object[] objArr = {contact};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10a154b89f7e958e61d31764a9dde7ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10a154b89f7e958e61d31764a9dde7ab");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("contact", contact);
        modify(hashMap);
    }

    @Override // com.meituan.epassport.manage.SensitiveModifyConcat.Presenter
    public void modify(Map<String, String> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d428b8a7cfb2ee7976526a0484eb88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d428b8a7cfb2ee7976526a0484eb88d");
            return;
        }
        // Both callbacks below dismiss this progress again, except the success callback when the
        // view is no longer alive.
        this.mView.showProgress();
        // The request is subscribed on the io scheduler and passed through handleResumeResult, and
        // its results are observed on the main thread because both callbacks touch the view. The
        // returned subscription is added to the composite so destroy can cancel it.
        this.mSubscriptions.add(ManagerApiService.getInstance().modifyAccountInfo(map).subscribeOn(rx.schedulers.Schedulers.io()).compose(RxTransformer.handleResumeResult()).observeOn(AndroidSchedulers.mainThread()).subscribe(ePassportApiResponse -> {
            Object[] objArr2 = {ePassportApiResponse};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "92f3199b7cc557e38766e689658576bd", 4611686018427387904L)) {
                // If the view is gone, no view method is called and only a log line is written.
                if (this.mView.isAlive()) {
                    this.mView.dissProgress();
                    // Only status code 0 counts as success; any other code shows a fixed localized
                    // failure text instead of a message from the server.
                    if (ePassportApiResponse.getStatus().getCode() == 0) {
                        this.mView.onSuccess();
                        return;
                    } else {
                        this.mView.onFail(StringUtils.getString(R.string.epassport_modify_failed));
                        return;
                    }
                }
                EpassportPrint.e(TAG, "view has detached");
                return;
            }
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "92f3199b7cc557e38766e689658576bd");
        }, throwable -> {
            Object[] objArr2 = {throwable};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "8b3a28889668033c49729581659e0e2a", 4611686018427387904L)) {
                // Any exception thrown by the view calls inside this block is caught and printed,
                // so it does not escape the error callback.
                try {
                    this.mView.dissProgress();
                    // A ServerException supplies the server's text through getErrorMsg, and other
                    // throwables use getMessage, which can be null. For example, an exception
                    // created with no message ends up as "has err".
                    String message = throwable instanceof ServerException ? ((ServerException) throwable).getErrorMsg() : throwable.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = "has err";
                    }
                    this.mView.onFail(message);
                    EpassportPrint.e(TAG, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "8b3a28889668033c49729581659e0e2a");
            }
        }));
    }

    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "208432bea27fc2d59c0c5cd833231b4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "208432bea27fc2d59c0c5cd833231b4d");
        } else {
            // In RxJava 1, clear unsubscribes and removes every pending request but, unlike
            // unsubscribe, leaves the composite usable. A later call to modify is therefore still
            // tracked and can still be cleared.
            this.mSubscriptions.clear();
        }
    }
}
