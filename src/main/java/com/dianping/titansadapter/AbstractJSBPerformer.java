/*
 * Declares the bridge actions an app must supply, each answering through the IJSHandlerDelegate it
 * is given, and gives default bodies to the optional ones. The defaults for downloadImage,
 * playVoice and performCommon fail at once with errorMsg set to ERR_NOT_IMPLEMENTED, getLocation
 * stays silent, and isCommonSupported reports false for every id, so a subclass overrides both
 * that check and the matching method.
 */
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.ApiResult;
import com.dianping.titansmodel.BaseResult;
import com.dianping.titansmodel.ShareResult;
import com.dianping.titansmodel.UserInfo;
import com.dianping.titansmodel.apimodel.BindRequest;
import com.dianping.titansmodel.apimodel.DownloadImageModel;
import com.dianping.titansmodel.apimodel.FingerprintRequest;
import com.dianping.titansmodel.apimodel.PayRequest;
import com.dianping.titansmodel.apimodel.PlayVoiceModel;
import com.dianping.titansmodel.apimodel.ShareRequest;
import com.dianping.titansmodel.apimodel.UploadPhotoRequest;

import org.json.JSONObject;

/**
 * The app's answers to the bridge methods that the web container leaves to the app. The app hands
 * one to BridgeManager; the delegated handlers call it and it answers through their delegate.
 */
public abstract class AbstractJSBPerformer {
    /** The answer of a method that this performer does not implement. */
    protected static final String ERR_NOT_IMPLEMENTED = "ERR_NOT_IMPLEMENTED";

    public abstract void login(IJSHandlerDelegate<BaseResult> handlerDelegate);

    public abstract void logout(IJSHandlerDelegate<BaseResult> handlerDelegate);

    public abstract void getUserInfo(IJSHandlerDelegate<UserInfo> handlerDelegate);

    public abstract void getCityInfo(IJSHandlerDelegate<Object> handlerDelegate);

    /**
     * Takes no delegate, so nothing is answered back to the page.
     */
    public abstract void stopLocating();

    /**
     * Starts no location fix of its own and does not answer: a performer that overrides this
     * answers with its location.
     */
    public void getLocation(JSONObject args, IJSHandlerDelegate<JsBridgeResult> delegate) {
    }

    public abstract void getFingerprint(FingerprintRequest request, IJSHandlerDelegate<Object> handlerDelegate);

    public abstract void uploadPhoto(UploadPhotoRequest request, IJSHandlerDelegate<Object> handlerDelegate);

    public abstract void bind(BindRequest request, IJSHandlerDelegate<Object> handlerDelegate);

    public abstract void pay(PayRequest request, IJSHandlerDelegate<Object> handlerDelegate);

    public abstract void share(ShareRequest request, IJSHandlerDelegate<ShareResult> handlerDelegate);

    public void downloadImage(DownloadImageModel request, IJSHandlerDelegate<Object> handlerDelegate) {
        // The delegate is typed Object, so a plain BaseResult serves as the failure payload.
        BaseResult result = new BaseResult();
        result.errorMsg = ERR_NOT_IMPLEMENTED;
        handlerDelegate.failCallback(result);
    }

    public void playVoice(PlayVoiceModel request, IJSHandlerDelegate<ApiResult> handlerDelegate) {
        // ApiResult is used here rather than BaseResult because the delegate's type parameter
        // requires it.
        ApiResult result = new ApiResult();
        result.errorMsg = ERR_NOT_IMPLEMENTED;
        handlerDelegate.failCallback(result);
    }

    /**
     * Answers a method of the common path by its performer id (1 chooseMedia, 4 editMedia);
     * fails as not implemented unless overridden.
     */
    public void performCommon(int performerId, JSONObject args, IJSHandlerDelegate<Object> handlerDelegate) {
        // One failure answer serves every performer id; the id and args are ignored.
        BaseResult result = new BaseResult();
        result.errorMsg = ERR_NOT_IMPLEMENTED;
        handlerDelegate.failCallback(result);
    }

    /**
     * True when the performer answers the bridge method of this id (1 chooseMedia, 4 editMedia, 7 bind, 10 downloadImage,
     * 15 getFingerprint, 18 playVoice, ...) itself; its handler then reports type 1.
     */
    public boolean isCommonSupported(int methodId) {
        // No id is supported by default; a subclass that answers an id itself returns true for it
        // here.
        return false;
    }
}
