/*
 * Posts a share to Renren through an OAuth-authorised HTTPS request, and asks for login first when
 * no Renren login is held.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.net.Uri;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.meituan.oauth.HttpsRequest;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthTokenResult;

public class RenrenAction extends ShareAction {

    private OauthManager oauthManager;

    public RenrenAction(Context context) {
        super(context);
        oauthManager = OauthManager.getInstance((context.getApplicationContext()));
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, ShareStatusListener listener) {
        // Login is checked before the bean, so an unauthorised user is asked to log in even with
        // nothing to share, and this call then returns without posting.
        if (!oauthManager.isOauthLogin("renren")) {
            this.requestOauthLogin("renren");
            return;
        }

        if (shareBaseBean == null) {
            return;
        }

        Object oauthResult = oauthManager.getOauthResult("renren");
        // Params alternate key and value, and the URL is URI-encoded both inside the comment text
        // and as its own url field.
        String params[] = {"comment", shareBaseBean.getContent() + Uri.encode(shareBaseBean.getUrl()), "url", Uri.encode(shareBaseBean.getUrl()), "access_token", ((OauthTokenResult) oauthResult).getAccessToken()};
        new HttpsRequest(oauthManager.genShareUrl("renren"), params) {
        }.excute();

    }
}
