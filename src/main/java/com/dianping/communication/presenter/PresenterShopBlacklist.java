/*
 * Adds a user to a shop's blacklist or removes one through ImMerchantDataService, and reports the
 * outcome to a ProgressView. Callers set shopId and userId first, because both requests read them
 * through getShopId and getUserId when sent, and both stay null until set. Each request is
 * asynchronous; its callback reads operateResult, drives the view's progress state on success and
 * otherwise shows a toast. A null view turns every callback into a no-op, and error results always
 * use a fixed text.
 */
package com.dianping.communication.presenter;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataApi;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.view.ProgressView;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PresenterShopBlacklist implements IPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setShopId is called; read when a request is sent, not when the presenter is
     * built.
     */
    private String shopId;
    /**
     * Null until setUserId is called; like shopId, it is read at request time.
     */
    private String userId;
    public ImMerchantDataApi dataSource;
    public ProgressView view;

    public PresenterShopBlacklist(ProgressView view) {
        // When PatchProxy reports support, the call goes to accessDispatch and dataSource and view
        // stay unset.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a69d2900bdb2e203d07ab272b8a75bb3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a69d2900bdb2e203d07ab272b8a75bb3");
            return;
        }
        this.dataSource = new ImMerchantDataService();
        this.view = view;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Sends the current shop and user ids. The view hears back through showProgress (added), the
     * server's message, or a fixed failure text.
     */
    public void addToBlacklist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a73d62c38fd89a916807102e6df337e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a73d62c38fd89a916807102e6df337e1");
        } else {
            // The ids are read at this moment, so changing them afterwards does not alter the
            // request already sent.
            this.dataSource.addShopBlacklist(getShopId(), getUserId(), new DataResultCallback() { // from class: com.dianping.communication.presenter.PresenterShopBlacklist.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] objects) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "4e1191a2d9346e646c1648a620b99ac5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "4e1191a2d9346e646c1648a620b99ac5");
                        return;
                    }
                    // On success the server message is ignored; on failure an empty or missing
                    // message gives no feedback, unlike error, which always toasts when a view
                    // exists.
                    boolean operateResult = response.getBoolean("operateResult");
                    String message = response.getString("message");
                    if (operateResult) {
                        if (PresenterShopBlacklist.this.view != null) {
                            PresenterShopBlacklist.this.view.showProgress();
                        }
                    } else if (TextUtils.isEmpty(message) || PresenterShopBlacklist.this.view == null) {
                    } else {
                        PresenterShopBlacklist.this.view.showToast(message);
                    }
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f911479778db0b9fdec1b31f6dea1c26", 4611686018427387904L)) {
                        // The message passed to error is not shown; the user always sees the same
                        // fixed text.
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f911479778db0b9fdec1b31f6dea1c26");
                    } else if (PresenterShopBlacklist.this.view != null) {
                        PresenterShopBlacklist.this.view.showToast("添加黑名单失败");
                    }
                }
            });
        }
    }

    /**
     * Mirrors addToBlacklist, differing only in the request sent and in calling
     * hideProgress (removed).
     */
    public void removeFromBlacklist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e857c045096613a7c150457c96469de1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e857c045096613a7c150457c96469de1");
        } else {
            // The ids are read at this moment, exactly as in addToBlacklist.
            this.dataSource.removeShopBlacklist(getShopId(), getUserId(), new DataResultCallback() { // from class: com.dianping.communication.presenter.PresenterShopBlacklist.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] objects) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "97bea57a2d67166b07e69ef8cd2892f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "97bea57a2d67166b07e69ef8cd2892f2");
                        return;
                    }
                    // Same decision as in addToBlacklist, except that success calls hideProgress
                    // instead of showProgress.
                    boolean operateResult = response.getBoolean("operateResult");
                    String message = response.getString("message");
                    if (operateResult) {
                        if (PresenterShopBlacklist.this.view != null) {
                            PresenterShopBlacklist.this.view.hideProgress();
                        }
                    } else if (TextUtils.isEmpty(message) || PresenterShopBlacklist.this.view == null) {
                    } else {
                        PresenterShopBlacklist.this.view.showToast(message);
                    }
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "cd645e61a195a44131f2d7a2bfe977ea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "cd645e61a195a44131f2d7a2bfe977ea");
                    } else if (PresenterShopBlacklist.this.view != null) {
                        // As in addToBlacklist, the incoming error message is dropped in favour of
                        // a fixed text.
                        PresenterShopBlacklist.this.view.showToast("移除黑名单失败");
                    }
                }
            });
        }
    }

    /**
     * Only the ids are tracked here; the logo and name getters return null.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserId() {
        return this.userId;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserLogo() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserName() {
        return null;
    }

    /**
     * Does nothing beyond the patch hook; callbacks still pending keep their implicit reference to
     * this presenter and through it to the view.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7719ccb722ecbf7bf5a1d943159e82c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7719ccb722ecbf7bf5a1d943159e82c");
        }
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopId() {
        return this.shopId;
    }
}
