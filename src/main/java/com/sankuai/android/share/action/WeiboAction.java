/*
 * Hands a share to WeiboShareActivity for a result after capping the content length, and does
 * nothing unless the context is an Activity.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.android.share.WeiboShareActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareStatusListener;

/**
 * sina weibo share
 *
 */

public class WeiboAction extends ShareAction {

    public WeiboAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, ShareStatusListener listener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Intent weiboShareIntent = new Intent(context, WeiboShareActivity.class);
            // Content longer than 1024 characters is cut to its first 1024, which changes the
            // caller's bean before it is passed as an extra.
            if (!TextUtils.isEmpty(shareBaseBean.getContent()) && shareBaseBean.getContent().length() > 1024) {
                shareBaseBean.setContent(shareBaseBean.getContent().substring(0, 1024));
            }
            weiboShareIntent.putExtra("extra_share_data", shareBaseBean);
            // The context's hash code and request code 1 travel with the intent, and the listener
            // is not used here.
            weiboShareIntent.putExtra("hashCode", context.hashCode());
            ((Activity) context).startActivityForResult(weiboShareIntent, 1);
        }
    }

}
