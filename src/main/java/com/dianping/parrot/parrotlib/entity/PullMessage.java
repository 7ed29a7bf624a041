/*
 * Builds and sends one request for a page of chat messages between a shop and a user. Callers
 * obtain an instance from build, fill its fields through the chained setters, then call sendPull.
 * sendPull copies those fields into an ImMessageListApi request and runs it on ParrotManager's
 * mapi service. The response, or an error, reaches the given PullCallback together with the
 * isShowEnd flag and pull type held on this object, so one instance carries both the query and how
 * its result should be shown.
 */
package com.dianping.parrot.parrotlib.entity;

import com.dianping.apimodel.ImMessageListApi;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponseCallback;
import com.dianping.model.SimpleMsg;
import com.dianping.models.ImMessageList;
import com.dianping.networklog.AppEnv;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.interfaces.PullRequester;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PullMessage implements PullRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String shopId;
    public String userId;
    public int status;
    public String source;
    /**
     * Holds the request while it is in flight; sendPull assigns it, and the success callback
     * resets it to null.
     */
    public MapiRequest<ImMessageList> mPullMessageRequest;
    public boolean isShowEnd;
    public String lastMessageId;
    public int maxNum;
    public int chattype;
    public int appId;

    // build()方法
    public static PullMessage build() {
        // When PatchProxy reports a redirect for build, the object it returns is used instead of a
        // fresh instance.
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c5d8fbd3fe0f4760e499f10b220a358e",
                4611686018427387904L)) {
            return (PullMessage) PatchProxy.accessDispatch(args, null, redirect, true,
                    "c5d8fbd3fe0f4760e499f10b220a358e");
        }
        return new PullMessage();
    }

    public PullCallback.PullType getPullType() {
        // Returns null unless setPullType was called, and this value is what sendPull's callback
        // passes on.
        return pullType;
    }

    public PullMessage setPullType(PullCallback.PullType pullType) {
        this.pullType = pullType;
        return this;
    }

    public PullCallback.PullType pullType;

    /**
     * Each setter returns this, so a pull can be built in one chain such as
     * build().shopId(s).userId(u).maxNum(20).
     */
    public PullMessage shopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public PullMessage userId(String userId) {
        this.userId = userId;
        return this;
    }

    public PullMessage source(String source) {
        this.source = source;
        return this;
    }

    public PullMessage status(int status) {
        this.status = status;
        return this;
    }


    public PullMessage appId(int appId) {
        this.appId = appId;
        return this;
    }

    public PullMessage chattype(int chattype) {
        this.chattype = chattype;
        return this;
    }

    public int getChattype() {
        return chattype;
    }

    public PullMessage lastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
        return this;
    }

    public PullMessage maxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public PullMessage isShowEnd(boolean isShowEnd) {

        this.isShowEnd = isShowEnd;
        return this;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getAppId() {
        return appId;
    }

    @Override
    public void sendPull(final PullCallback callBack) {
        Object[] args = {callBack};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a517bf7a42f62393186e2c40c53a1323",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a517bf7a42f62393186e2c40c53a1323");
            return;
        }
        // Unset numeric fields go out as 0 and unset strings as null; for example,
        // build().shopId("1").userId("2").sendPull(cb) sends maxNum 0, status 0 and a null
        // lastMessageIdStr.
        ImMessageListApi api = new ImMessageListApi();
        api.shopId = this.getShopId();
        api.userId = this.getUserId();
        api.status = this.getStatus();
        // The appId field feeds the request's appType, and lastMessageId likewise goes into
        // lastMessageIdStr.
        api.appType = this.getAppId();
        api.chatType = this.getChattype();
        api.lastMessageIdStr = this.getLastMessageId();
        api.maxNum = this.getMaxNum();
        api.source = source;
        // Caching is disabled so each pull asks the service instead of reusing a stored response.
        api.cachePolicy = MapiRequestOptions.DISABLED;

        mPullMessageRequest = api.buildRequest();

        ParrotManager.getInstance().getMapiService().exec(mPullMessageRequest, new MapiResponseCallback<ImMessageList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestFinish(MapiRequest<ImMessageList> mapiRequest, ImMessageList response) {
                Object[] callbackArgs = {mapiRequest, response};
                ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false, "4757b36a9960a5e23aed9864ab4b7a0f",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                            "4757b36a9960a5e23aed9864ab4b7a0f");
                    return;
                }
                // The stored request is cleared before the callback runs.
                mPullMessageRequest = null;
                // isShowEnd() and getPullType() are read when the response arrives, so values
                // changed after sendPull are the ones passed on; the callback runs even when
                // response is null.
                callBack.onReceive(response, isShowEnd(), getPullType());
                if (response != null) {
                    // The response JSON is written to AppEnv only after the callback has handled
                    // it, and only when it is non-null.
                    AppEnv.write("shopchatmessageBin:" + response.toJson(), 3);
                }
            }

            @Override
            public void onRequestFailed(MapiRequest<ImMessageList> mapiRequest, SimpleMsg error) {
                Object[] callbackArgs = {mapiRequest, error};
                ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false, "7e7da4e58b6ba350ee6b12c574f8fbd9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                            "7e7da4e58b6ba350ee6b12c574f8fbd9");
                    return;
                }
                // The SimpleMsg error is not forwarded; the callback always receives an empty
                // string as its message.
                callBack.onReceiveError("");
            }

        });
    }
}
