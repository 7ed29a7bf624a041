/*
 * Receives the outcome of a QQ or QQ Zone share through the Tencent IUiListener callbacks. Where
 * one applies, it shows a toast, then passes the outcome as a ShareStatus to the caller's
 * ShareStatusListener and reports it as a statistics event. Each of the three callbacks ends in
 * reportResult, which builds the event from the channel and the ShareBaseBean held since
 * construction. Context, listener and bean are each checked for null before use, while the channel
 * is only compared, so a null channel just gives empty title fields.
 */
package com.sankuai.android.share.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareToast;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.util.ShareStatisticsUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class ShareListener implements IUiListener {
    /**
     * Shared by all instances. When PatchProxy.isSupport accepts it for a method, that method's
     * work is handed to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private ShareStatusListener listener;
    private ShareChannels.ShareChannel channel;
    private ShareBaseBean shareBean;

    public ShareListener(ShareStatusListener listener, Context context, ShareChannels.ShareChannel channel, ShareBaseBean shareBean) {
        Object[] objArr = new Object[]{listener, context, channel, shareBean};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the constructor is dispatched, the four fields stay null, so later callbacks skip
        // the toast and the listener and report empty bean fields.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6b890cd2bbb3cb73ae38886049458a32", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6b890cd2bbb3cb73ae38886049458a32");
            return;
        }
        this.listener = listener;
        this.context = context;
        this.channel = channel;
        this.shareBean = shareBean;
    }

    @Override
    public void onComplete(Object response) {
        Object[] objArr = new Object[]{response};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b9a965efdeeb5411e1891bd390eb776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b9a965efdeeb5411e1891bd390eb776");
            return;
        }
        // The toast uses the fixed success string and is skipped without a context, but the
        // listener and the report still run.
        if (this.context != null) {
            ShareToast.show(this.context, R.string.share_success);
        }
        if (this.listener != null) {
            this.listener.onShareResult(this.channel, ShareStatusListener.ShareStatus.COMPLETE);
        }
        // Success and error both pass "-999" as sort, so sort is what tells a cancel apart from an
        // error, since both report "fail".
        reportResult("success", "-999");
    }

    @Override
    public void onError(UiError error) {
        Object[] objArr = new Object[]{error};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6e86b6c4b429aeadb5b5415c76745891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6e86b6c4b429aeadb5b5415c76745891");
            return;
        }
        // The SDK's error message is shown only when both the error and the context are present;
        // the status and the report go out either way.
        if (!(error == null || this.context == null)) {
            ShareToast.show(this.context, error.errorMessage);
        }
        if (this.listener != null) {
            this.listener.onShareResult(this.channel, ShareStatusListener.ShareStatus.FAILED);
        }
        reportResult("fail", "-999");
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "09dc49f5d9c3f717232f73f39ba88402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "09dc49f5d9c3f717232f73f39ba88402");
            return;
        }
        // A cancel shows no toast and only notifies the listener and reports.
        if (this.listener != null) {
            this.listener.onShareResult(this.channel, ShareStatusListener.ShareStatus.CANCEL);
        }
        reportResult("fail", "2");
    }

    /**
     * Sends one event only when result is non-empty and Statistics is initialized; otherwise
     * nothing is sent. Every key is put on each path, with "" for missing values, so the event
     * always carries the same key set. Example: a QZONE cancel with a null bean gives title
     * "qqzone", result "fail", sort "2" and empty bg_name, bu_name, cid and type.
     */
    private void reportResult(String result, String sort) {
        Object[] objArr = new Object[]{result, sort};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d597a836c3d2de36ebd51e9771ff91ae", 4611686018427387904L)) {
            if (!TextUtils.isEmpty(result) && Statistics.isInitialized()) {
                Map<String, Object> params = new HashMap<>();
                // Any channel other than QQ or QZONE, null included, gets empty title and
                // title_name.
                if (this.channel == ShareChannels.ShareChannel.QQ) {
                    params.put("title", "qq");
                    params.put("title_name", "QQ");
                } else if (this.channel == ShareChannels.ShareChannel.QZONE) {
                    params.put("title", "qqzone");
                    params.put("title_name", "QQ空间");
                } else {
                    params.put("title", "");
                    params.put("title_name", "");
                }
                params.put("result", result);
                if (this.shareBean != null) {
                    // Null or empty names become ""; cid is passed exactly as the bean returns it.
                    params.put("bg_name", TextUtils.isEmpty(this.shareBean.getBgName()) ? "" : this.shareBean.getBgName());
                    params.put("bu_name", TextUtils.isEmpty(this.shareBean.getBuName()) ? "" : this.shareBean.getBuName());
                    params.put("cid", this.shareBean.getCid());
                    // getShareType reads shareBean without a null check, so it is called only
                    // inside this non-null branch.
                    params.put("type", getShareType());
                } else {
                    params.put("bg_name", "");
                    params.put("bu_name", "");
                    params.put("cid", "");
                    params.put("type", "");
                }
                params.put("wxapp", "");
                params.put("pagenm", "");
                params.put("sort", sort);
                ShareStatisticsUtil.buildEvent("b_e7rrs", params).setCid("c_sxr976a").send();
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d597a836c3d2de36ebd51e9771ff91ae");
        }
    }

    // Classifies the shared content as a web page, an image or neither.
    private String getShareType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff2f967cf6e176e085e489e3030c442e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff2f967cf6e176e085e489e3030c442e");
        } else if (!TextUtils.isEmpty(this.shareBean.getUrl()) || this.shareBean.isH5()) {
            return "H5";
        } else {
            if (!TextUtils.isEmpty(this.shareBean.getImageUrl())) {
                return "图片";
            }
            return "";
        }
    }
}
