/*
 * Answers JS-bridge calls from web pages for this app. login() and getUserInfo() both reply with a
 * UserLoginResult built by buildUserInfo() from the account in EPassportPersistUtil and
 * BaseConfig.MT_UUID. getLocation() replies with BaseConfig's longitude and latitude. bind() and
 * pay() reply with the error "ERR_NOT_IMPLEMENTED" through the handler.
 */
package com.meituan.tripBizApp.hybrid;

import android.content.Context;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.BaseResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfo;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;

import org.json.JSONObject;

public class TripJsPerformer extends AbstractJSBPerformer {

    public static ChangeQuickRedirect redirect;
    private Context context;

    public TripJsPerformer(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "6f51264f034a06f411eadff00aec586c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "6f51264f034a06f411eadff00aec586c");
            return;
        }
        this.context = context;
    }

    @Override
    public void login(IJSHandlerDelegate<BaseResult> handlerDelegate) {
        if (PatchProxy.isSupport(new Object[]{handlerDelegate}, this, redirect, false, "52d2b15f06e77a472797e1d1c90ae51d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handlerDelegate}, this, redirect, false, "52d2b15f06e77a472797e1d1c90ae51d");
            return;
        }
        BaseResult baseModel = new BaseResult();

        // login() fails outright when no account is stored, so on this path buildUserInfo()
        // normally fills in the real user.
        if (EPassportPersistUtil.getAccount() != null) {
            handlerDelegate.successCallback(buildUserInfo());
        } else {
            // The failure payload carries only this message; no user fields are set.
            baseModel.errorMsg = "user is null or not login.";
            handlerDelegate.failCallback(baseModel);
        }
    }

    /**
     * Builds the payload shared by login() and getUserInfo(); with no stored account it still
     * returns an object, with userId "-1", a not-logged-in name and an errorMsg.
     */
    private UserLoginResult buildUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "8674fb3a5543ad1ea033f3ccaca46afa", 4611686018427387904L)) {
            return (UserLoginResult) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "8674fb3a5543ad1ea033f3ccaca46afa");
        }
        UserLoginResult info = new UserLoginResult();
        // The account is read again here rather than passed in, so login() and this method each
        // query the store.
        User user = EPassportPersistUtil.getAccount();
        if (user != null) {
            // The numeric business account id is converted with String.valueOf, for example 12345
            // becomes "12345".
            info.userId = String.valueOf(user.getBizAcctId());
            info.token = user.getAccessToken();
            info.userName = user.getLogin();
        } else {
            info.userId = "-1";
            info.userName = "未登录";
            info.errorMsg = "user not login.";
        }
        // unionId is set in both branches, so even a logged-out result carries the device UUID.
        info.unionId = BaseConfig.MT_UUID;
        return info;
    }

    @Override
    public void logout(IJSHandlerDelegate<BaseResult> handlerDelegate) {

    }

    @Override
    public void getUserInfo(IJSHandlerDelegate<UserInfo> handlerDelegate) {
        if (PatchProxy.isSupport(new Object[]{handlerDelegate}, this, redirect, false, "21c17f2b66c31807e510d195acd5e2e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handlerDelegate}, this, redirect, false, "21c17f2b66c31807e510d195acd5e2e3");
            return;
        }
        // Unlike login(), this method always calls successCallback, so a logged-out page receives
        // userId "-1" and an errorMsg inside a success reply.
        handlerDelegate.successCallback(buildUserInfo());
    }

    @Override
    public void getCityInfo(IJSHandlerDelegate<Object> handlerDelegate) {

    }

    @Override
    public void stopLocating() {

    }

    @Override
    public void getLocation(JSONObject args, final IJSHandlerDelegate<JsBridgeResult> delegate) {
        if (PatchProxy.isSupport(new Object[]{args, delegate}, this, redirect, false, "b7b43cf3f3f17b6c07e4bf5071415f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{args, delegate}, this, redirect, false, "b7b43cf3f3f17b6c07e4bf5071415f6f");
            return;
        }
        // The base implementation runs first; after it, a result holding BaseConfig.lng and
        // BaseConfig.lat is sent through successCallback.
        super.getLocation(args, delegate);
        final JsBridgeResult result = new JsBridgeResult();
        result.putProperty("lng", BaseConfig.lng);
        result.putProperty("lat", BaseConfig.lat);
        delegate.successCallback(result);
    }

    @Override
    public void getFingerprint(FingerprintRequest request, IJSHandlerDelegate<Object> handlerDelegate) {

    }

    @Override
    public void uploadPhoto(UploadPhotoRequest request, IJSHandlerDelegate<Object> handlerDelegate) {

    }

    /**
     * Replies "ERR_NOT_IMPLEMENTED" via BaseJsHandler.jsCallbackErrorMsg; the delegate must really
     * be a BaseJsHandler, otherwise the cast throws ClassCastException.
     */
    @Override
    public void bind(BindRequest bindRequest, IJSHandlerDelegate<Object> handlerDelegate) {
        if (PatchProxy.isSupport(new Object[]{bindRequest, handlerDelegate}, this, redirect, false, "9f19ab0573485c706a25c44c6f7b170e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bindRequest, handlerDelegate}, this, redirect, false, "9f19ab0573485c706a25c44c6f7b170e");
            return;
        }
        ((BaseJsHandler) handlerDelegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * Same reply as bind(): the delegate is cast to BaseJsHandler and receives
     * "ERR_NOT_IMPLEMENTED".
     */
    @Override
    public void pay(PayRequest request, IJSHandlerDelegate<Object> payIJSHandlerDelegate) {
        if (PatchProxy.isSupport(new Object[]{request, payIJSHandlerDelegate}, this, redirect, false, "67a32283e8c3492ff7eb464f4bba3e96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, payIJSHandlerDelegate}, this, redirect, false, "67a32283e8c3492ff7eb464f4bba3e96");
            return;
        }
        ((BaseJsHandler) payIJSHandlerDelegate).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    @Override
    public void share(ShareRequest shareModel, IJSHandlerDelegate<ShareResult> handlerDelegate) {

    }

}
