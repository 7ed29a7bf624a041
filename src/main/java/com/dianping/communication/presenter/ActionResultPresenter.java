/*
 * Signs an agreement through ImMerchantDataService and turns the outcome into a call on a
 * LoadingListener. A reply with code 200 calls onDismiss, any other code calls onShow with the
 * server's errorMsg, and a failed request calls onShow with the error text. The constructor sets
 * both the view and the data service, so submitAction can be called straight after construction
 * with no setup step. The IPresenter identity getters carry no data, and onDestroy releases
 * nothing.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataApi;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.view.LoadingListener;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActionResultPresenter implements IPresenter {

    /**
     * Robust hot-patch hook shared by every method in this class. When PatchProxy.isSupport
     * reports a patch for a method, accessDispatch runs the patch and the body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Data layer used by submitAction. It is assigned once in the constructor and never replaced.
     */
    public ImMerchantDataApi requestService;
    /**
     * Receiver of each outcome. result checks it for null before use, so with a null view a server
     * reply is dropped.
     */
    public LoadingListener view;

    public ActionResultPresenter(LoadingListener loadingListener) {
        Object[] objArr = {loadingListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched constructor returns here, so neither field below is assigned by this body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb2f490f54b7be64c9f9837453dff828", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb2f490f54b7be64c9f9837453dff828");
            return;
        }
        this.view = loadingListener;
        this.requestService = new ImMerchantDataService();
    }

    /**
     * Passes agreementCode unchanged to signAgreement. The view sees exactly one of onDismiss or onShow per
     * reply, and nothing when view is null.
     */
    public void submitAction(int agreementCode) {
        Object[] objArr = {Integer.valueOf(agreementCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4892f6acc840a423d77f96622753cc34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4892f6acc840a423d77f96622753cc34");
        } else if (this.requestService != null) {
            this.requestService.signAgreement(agreementCode, new DataResultCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                // This request is handled only through the single-object reply, so an array reply
                // is ignored.
                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] dPObjectArr) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject dPObject) {
                    Object[] objArr = {dPObject};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02d8aa15053d44fdcb8d23c79aa85b6f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02d8aa15053d44fdcb8d23c79aa85b6f");
                    } else if (ActionResultPresenter.this.view != null) {
                        // Only code 200 counts as success. For example, a reply with code 500 or 0
                        // calls onShow with that reply's errorMsg.
                        if (dPObject.getInt("code") != 200) {
                            ActionResultPresenter.this.view.onShow(dPObject.getString("errorMsg"));
                        } else {
                            ActionResultPresenter.this.view.onDismiss();
                        }
                    }
                }

                // Request errors share onShow with server-side failures, so the view shows msg as
                // it arrives.
                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f7ac66da525b5d82504880b461df9c5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f7ac66da525b5d82504880b461df9c5");
                    } else {
                        ActionResultPresenter.this.view.onShow(msg);
                    }
                }
            });
        }
    }

    /**
     * Returns null, like each of the other five identity getters here, because this presenter
     * stores no user or shop.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserId() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopId() {
        return null;
    }

    /**
     * Holds no request or listener to release, so only an installed patch can give this method any
     * effect.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5413531f7585eb9861d8bb438cfec4d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5413531f7585eb9861d8bb438cfec4d6");
        }
    }
}
