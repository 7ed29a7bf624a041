/*
 * Implements IMCEPassport by delegating to the adapters in this package. Account maps go to an
 * AccountAdapter and parameter reads go to a RequiredParamsAdapter; each is created on first use
 * and then kept by this instance. Every WeChat request gets a new WxInfoAdapter.
 */
package com.meituan.epassport.base.mcsupport;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MCEPassport implements IMCEPassport {
    public static ChangeQuickRedirect changeQuickRedirect;

    private IAccountAdapter iAccountAdapter;
    private IRequiredParamsAdapter iRequiredParamsAdapter;

    @Override
    public boolean setUserInfo(Map<String, Object> user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "46cf81f9c7d750c644602746468ab63a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "46cf81f9c7d750c644602746468ab63a");
        }
        if (iAccountAdapter == null) {
            iAccountAdapter = new AccountAdapter();
        }
        // Returns false when AccountAdapter could not read the map or store the resulting model.
        return iAccountAdapter.setUserInfo(user);
    }

    @Override
    public Map<String, Object> getUtmParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abbdb81962a212c1bbe4e7f25d55c1f8", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abbdb81962a212c1bbe4e7f25d55c1f8");
        }
        if (iRequiredParamsAdapter == null) {
            iRequiredParamsAdapter = new RequiredParamsAdapter();
        }
        // RequiredParamsAdapter builds a new map on each call from ParamsManager's current values,
        // so parameter changes made after an earlier call show up here.
        return iRequiredParamsAdapter.getParams();
    }

    @Override
    public void wechatAuthLogin(FragmentActivity activity, WxInfoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, false, "4295d5fc679db7fd90e1cf501fafd98f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, false, "4295d5fc679db7fd90e1cf501fafd98f");
            return;
        }
        // The adapter is created per call and not stored, so each request keeps its own activity
        // reference and presenter, and this class holds nothing that could reach it later.
        new WxInfoAdapter().getWxInfo(activity, callback);
    }
}
