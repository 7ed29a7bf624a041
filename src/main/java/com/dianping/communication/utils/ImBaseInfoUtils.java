/*
 * Builds a JSON object that describes both sides of a chat from the presenter of a view. It maps
 * the shop to the "self" side and the user to the "peer" side.
 */
package com.dianping.communication.utils;

import android.support.annotation.NonNull;

import com.dianping.parrot.kit.mvp.IView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ImBaseInfoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static JSONObject buildImBaseInfo(IView iView) {
        // The view must not be null and must return a presenter, because only JSONException is
        // caught here.
        Object[] objArr = {iView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "00a9b26b3534e9b254a19317eceaf4d7", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, null, redirect, true, "00a9b26b3534e9b254a19317eceaf4d7");
        }
        // The result is created outside the try block so the method still returns an object if
        // building fails.
        JSONObject result = new JSONObject();
        try {
            JSONObject baseInfo = new JSONObject();
            baseInfo.put("selfId", iView.getPresenter().getShopId());
            baseInfo.put("peerId", iView.getPresenter().getUserId());
            baseInfo.put("selfAvatar", iView.getPresenter().getShopLogo());
            baseInfo.put("peerAvatar", iView.getPresenter().getUserLogo());
            baseInfo.put("selfName", iView.getPresenter().getShopName());
            baseInfo.put("peerName", iView.getPresenter().getUserName());
            // baseInfo is attached only after all six puts succeed. If any put throws, the
            // returned object is empty rather than holding a partial imBaseInfo.
            result.put("imBaseInfo", baseInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
