/*
 * Opens an email client with the share's channel-specific title as the subject and its content
 * plus URL as the body, and shows a toast when no client can take the intent.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToastUtils;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.android.share.interfaces.IShareAction.ShareChannel;
import com.sankuai.android.share.util.DisplayUtils;

/**
 * 邮件分享
 *
 */
public class EmailAction extends BaseShareAction {

    public EmailAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, ShareStatusListener listener) {
        if (shareBaseBean == null) {
            return;
        }
        // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mailto:, and
        // NEW_TASK lets a non-Activity context start it.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareBaseBean.getTitleForChannel(ShareChannel.EMAIL));
        // Content and URL are joined with no separator, and a null part is concatenated as the
        // text "null".
        emailIntent.putExtra(Intent.EXTRA_TEXT, shareBaseBean.getContent() + shareBaseBean.getUrl());
        if (!DisplayUtils.safeStartActivity(context, emailIntent)) {
            ShareToastUtils.show(context, R.string.share_no_email_client);
        }
    }

}
