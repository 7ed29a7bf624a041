/*
 * Copies a share's title, content and URL into the system clipboard as one space-separated
 * plain-text string, then toasts either success or an empty-input message.
 */
package com.sankuai.android.share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToastUtils;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareStatusListener;

/**
 * 复制到剪贴板
 *
 */
public class CopyAction extends BaseShareAction {

    public CopyAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareBaseBean, ShareStatusListener listener) {
        if (shareBaseBean == null) {
            ShareToastUtils.show(context, R.string.share_cannot_empty);
            return;
        }
        // Despite the variable name, the title starts the text, and null becomes empty so later
        // parts are appended without a leading space.
        String url = shareBaseBean.getTitle();
        StringBuilder text = new StringBuilder(url == null ? "" : url);
        // Content is appended after the title, then the URL, and each empty part is skipped, so
        // title "A" with empty content and URL "u" gives "A u".
        appendTitle(text, shareBaseBean);
        appendContent(text, shareBaseBean);
        // Reached when title, content and URL are all empty or null; the listener is not notified
        // in either branch.
        if (TextUtils.isEmpty(text)) {
            ShareToastUtils.show(context, R.string.share_cannot_empty);
        } else {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", text.toString()));
            ShareToastUtils.show(context, R.string.share_copy_success);
        }
    }

    /**
     * Appends the content, not the title, and adds a separating space only when the text already
     * holds something.
     */
    private void appendTitle(StringBuilder text, ShareBaseBean shareBaseBean) {
        if (TextUtils.isEmpty(shareBaseBean.getContent())) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text.append(shareBaseBean.getContent());
        } else {
            text.append(' ');
            text.append(shareBaseBean.getContent());
        }
    }

    private void appendContent(StringBuilder text, ShareBaseBean shareBaseBean) {
        if (TextUtils.isEmpty(shareBaseBean.getUrl())) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            text.append(shareBaseBean.getUrl());
        } else {
            text.append(' ');
            text.append(shareBaseBean.getUrl());
        }
    }
}
