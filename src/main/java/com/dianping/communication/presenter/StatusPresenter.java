/*
 * Reads and changes a merchant's online status through ImMerchantDataService and also loads the
 * reply-rate summary, the auto-reply popup and the shop survey. Each reply is turned into a call
 * on a ShopResultView. Every public request method sends one call with its own callback, and flags
 * in the reply choose which view method runs. loadShopList is the only method that reads the array
 * reply and the only one that passes errors to the view; the other callbacks ignore failures. The
 * constructor sets the view and the service, and none of the identity getters carries data.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataApi;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.view.ShopResultView;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusPresenter implements IPresenter {

    /**
     * Robust hot-patch hook. When PatchProxy.isSupport reports a patch for a method,
     * accessDispatch runs the patch and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and used by every request method without a null check.
     */
    public ImMerchantDataApi requestService;
    /**
     * Receives every reply. No callback here checks it for null.
     */
    public ShopResultView view;

    public StatusPresenter(ShopResultView shopResultView) {
        Object[] objArr = {shopResultView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51a0606c27e78b2e2931590801d06883", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51a0606c27e78b2e2931590801d06883");
            // A patched constructor returns early here, so neither field is assigned by this body.
            return;
        }
        this.requestService = new ImMerchantDataService();
        this.view = shopResultView;
    }

    /**
     * Asks whether the online-status control should be shown and, if so, what status it should
     * show.
     */
    public void loadOnlineStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fc63ff39fa54737a4d29523d238149c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fc63ff39fa54737a4d29523d238149c");
            return;
        }
        this.requestService.queryOnlineStatus(new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99d3af98872a933bf1619c5d70e046b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99d3af98872a933bf1619c5d70e046b0");
                } else if (dPObject.getBoolean("showOnlineStatus")) {
                    StatusPresenter.this.view.showPageCount(dPObject.getInt("onlineStatus"));
                } else {
                    StatusPresenter.this.view.clearResults();
                }
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * Sends status as the new online status through the same changeOnlineStatus call that
     * AgreementPresenter.requestConfirm uses. The view gets showEmpty only when the reply's
     * "result" flag is set.
     */
    public void submitResult(int status) {
        Object[] objArr = {Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "768e299412277c3acc0aa4a2703c0ebc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "768e299412277c3acc0aa4a2703c0ebc");
            return;
        }
        // Sends the same request as AgreementPresenter.requestConfirm, but reports success through
        // showEmpty instead of onClear.
        this.requestService.changeOnlineStatus(status, new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f908855ebe5dce00d78a57cba4f0ccd4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f908855ebe5dce00d78a57cba4f0ccd4");
                } else if (dPObject.getBoolean("result")) {
                    StatusPresenter.this.view.showEmpty();
                }
            }

            // A failed change is not reported, so the view keeps whatever it showed before the
            // request.
            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * Requests the reply-rate summary. It arrives as an array of rows, and showShops displays the
     * rows.
     */
    public void loadShopList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf34aa99e5ca85cebb6c1722118ee3b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf34aa99e5ca85cebb6c1722118ee3b2");
            return;
        }
        this.requestService.queryReplyRateSummary(new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            // This request is handled only through the array reply, so a single-object reply is
            // ignored.
            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
                Object[] objArr = {dPObjectArr};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65a1beec0c468b82dd4817b3540facee", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65a1beec0c468b82dd4817b3540facee");
                } else if (dPObjectArr != null && dPObjectArr.length > 0) {
                    StatusPresenter.this.view.showShops(dPObjectArr);
                }
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
                Object[] objArr = {msg};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca0a01e8757c3f8d2fb96c27e44732ac", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca0a01e8757c3f8d2fb96c27e44732ac");
                    return;
                }
                // The error text reaches the view unchanged through showMessage.
                StatusPresenter.this.view.showMessage(msg);
            }
        });
    }

    /**
     * Reads the auto-reply popup setting and passes its picture URL and schema URL to showError,
     * but only when the popup is switched on.
     */
    public void loadPopup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24faf31753fda24f90c007b0122ec74b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24faf31753fda24f90c007b0122ec74b");
            return;
        }
        this.requestService.queryAutoReplySetting(new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8717fb405aaa396f0d0c7c3d5d51e113", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8717fb405aaa396f0d0c7c3d5d51e113");
                    return;
                }
                // Both strings are read before the flag is tested, but they reach the view only
                // when popupStatus is true.
                boolean popupStatus = dPObject.getBoolean("popupStatus");
                String popupPicUrl = dPObject.getString("popupPicUrl");
                String schemaUrl = dPObject.getString("schemaUrl");
                if (popupStatus) {
                    StatusPresenter.this.view.showError(popupPicUrl, schemaUrl);
                }
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * Loads the shop survey entry. Unlike the other loaders, it tests no flag itself, so each
     * successful reply calls showCacheState.
     */
    public void loadSurvey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "519e76ca6025739482dbdca3e53f9bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "519e76ca6025739482dbdca3e53f9bdf");
            return;
        }
        this.requestService.queryShopSurvey(new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19ebbfa86ef4f017056b950d70a144b4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19ebbfa86ef4f017056b950d70a144b4");
                    return;
                }
                boolean entryShow = dPObject.getBoolean("entryShow");
                // entryShow is passed on as it is, along with surveyUrl and surveyId, even when
                // entryShow is false.
                StatusPresenter.this.view.showCacheState(entryShow, dPObject.getString("surveyUrl"), dPObject.getLong("surveyId"));
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * Returns null, as each of the six identity getters here does, because no request in this
     * class takes a user or shop argument.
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
     * Leaves view and requestService set, so a reply that arrives after this call still reaches
     * the view.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "097a67038012fb011bb08802ef4a161d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "097a67038012fb011bb08802ef4a161d");
        }
    }
}
