/*
 * Starts a share through a channel-specific ShareAction and records it as a model-click analytics
 * event just before. share() starts the SDK manager task when the context is an Activity and
 * builds the action with ShareActionFactory. Only when context, action and bean are all non-null
 * does it call reportShare and then the action's own share. reportShare builds the label map from
 * the bean through small getters that turn null or empty fields into "", then hands it to
 * EventBuilder. Each method begins with the PatchProxy check, which diverts the call when a
 * replacement is registered.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.sdkmanager.SDKInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ActivityFinishCallback;
import com.sankuai.android.share.R;
import com.sankuai.android.share.action.ShareActionFactory;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareAction;
import com.sankuai.android.share.interfaces.ShareStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 散粉数据采集
 */
public class ShareStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String[] DIGITS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8",
            "9", "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p", "q",
            "r", "s", "t", "u", "v", "w", "x", "y", "z"
    };

    /**
     * 分享接口
     *
     * @param context  调用分享的环境
     * @param channel  分享类型
     * @param bean     分享模型
     * @param listener 分享状态监听
     * @return 返回调用结果
     */
    public static ShareAction share(Context context, ShareAction.ShareChannel channel, ShareBaseBean bean,
                                    ShareStatusListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, channel, bean, listener}, null, changeQuickRedirect, true,
                "b7fcde21cb99f4d7b13620a64e45a12d", 4611686018427387904L)) {
            return (ShareAction) PatchProxy.accessDispatch(new Object[]{context, channel, bean, listener}, null,
                    changeQuickRedirect, true, "b7fcde21cb99f4d7b13620a64e45a12d");
        }
        // Only an Activity context starts the SDK manager task, run asynchronously with an
        // ActivityFinishCallback wrapping the activity; other contexts skip it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ActivityFinishCallback callback = new ActivityFinishCallback(activity);
            SDKInfoManager sdkInfoManager = SDKInfoManager.getSDKInfoManager("share-sdk");
            sdkInfoManager.asyncExecSDKManage(activity, "4.0.0.6.9", callback);
        }
        // The action is returned even when it is null or nothing was shared, so callers must check
        // for null.
        ShareAction shareAction = ShareActionFactory.create(context, channel);
        // Reporting comes before sharing, so the event is written even if the share later fails or
        // is cancelled.
        if (context != null && shareAction != null && bean != null) {
            reportShare(context, channel, bean);
            shareAction.share(bean, listener);
        }
        return shareAction;
    }

    /**
     * 上报分享的行为数据
     *
     * @param context 上下文
     * @param channel 渠道
     * @param bean    数据model
     */
    private static void reportShare(Context context, ShareAction.ShareChannel channel, ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{context, channel, bean}, null, changeQuickRedirect, true,
                "e10989e6c2c0a81e39f8f6fdbf876378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, channel, bean}, null, changeQuickRedirect, true,
                    "e10989e6c2c0a81e39f8f6fdbf876378");
            return;
        }
        // Without an initialized statistics library nothing is reported, but share() still goes on
        // to share.
        boolean isInit = Statistics.isInitialized();
        if (!isInit)
            return;
        Map<String, Object> val_lab = new HashMap<>();
        // title_name is a display string from resources while title is a fixed short code;
        // channels outside these cases get neither key.
        switch (channel) {
            case WEIXIN_FRIEDN:
                val_lab.put("title_name", context.getString(R.string.share_channel_weixin_friend));
                val_lab.put("title", "wx");
                break;
            case WEIXIN_CIRCLE:
                val_lab.put("title_name", context.getString(R.string.share_channel_weixin_circle));
                val_lab.put("title", "pyq");
                break;
            case QQ:
                val_lab.put("title_name", context.getString(R.string.share_channel_qq));
                val_lab.put("title", "qq");
                break;
            case QZONE:
                val_lab.put("title_name", context.getString(R.string.share_channel_qzone));
                val_lab.put("title", "qqzone");
                break;
            case SINA_WEIBO:
                val_lab.put("title_name", context.getString(R.string.share_channel_sina_weibo));
                val_lab.put("title", "weibo");
                break;
            case MORE_SHARE:
                val_lab.put("title_name", context.getString(R.string.share_channel_more));
                val_lab.put("title", "more");
                break;
            case COPY:
                val_lab.put("title_name", context.getString(R.string.share_channel_copy));
                val_lab.put("title", "copy");
                break;
            default:
                break;
        }
        // These keys are put on every report, using "" when the bean has no value, so apart from
        // the title keys each event carries the same label set.
        val_lab.put("bg_name", getBgName(bean));
        val_lab.put("bu_name", getBuName(bean));

        String url = getUrl(bean);

        val_lab.put("url", url);
        String type = getShareType(channel, bean);
        val_lab.put("type", type);
        // wxapp carries the mini program path only when the type came out as "小程序", which needs
        // the WEIXIN_FRIEDN channel plus both a mini program id and path; otherwise it is "".
        if (TextUtils.equals("小程序", type)) {
            val_lab.put("wxapp", getMiniProgramPath(bean));
        } else {
            val_lab.put("wxapp", "");
        }
        val_lab.put("cid", getCid(bean));
        val_lab.put("pagenm", "");

        // createModelClickEvent sets sendMode 1 and CLICK, so send() calls writeModelClick with
        // this bid, the label map and the cid set on the next line.
        EventBuilder.ReportEvent touchEvent = EventBuilder.createModelClickEvent("b_group_yr1pinr8_mc", val_lab);
        touchEvent.withCid("c_sxr976a").send();
    }

    /**
     * Returns "" for a null bean or an empty value, never null, so the label map gets no null
     * entries.
     */
    private static String getBgName(ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true,
                "63fd426d554b93cd504ee7cfff91949f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true,
                    "63fd426d554b93cd504ee7cfff91949f");
        }
        if (bean != null) {
            return TextUtils.isEmpty(bean.getBgName()) ? "" : bean.getBgName();
        }
        return "";
    }

    /**
     * Same empty-to-"" rule as getBgName, applied to the BU name.
     */
    private static String getBuName(ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true,
                "cb1780abd8fbadd3dbce047dfe0df22b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true,
                    "cb1780abd8fbadd3dbce047dfe0df22b");
        }
        if (bean != null) {
            return TextUtils.isEmpty(bean.getBuName()) ? "" : bean.getBuName();
        }
        return "";
    }

    /**
     * Same empty-to-"" rule, applied to the share URL.
     */
    private static String getUrl(ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true,
                "2604585e51a1ed091c0c2d5cbd00905e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true,
                    "2604585e51a1ed091c0c2d5cbd00905e");
        }
        if (bean != null) {
            return TextUtils.isEmpty(bean.getUrl()) ? "" : bean.getUrl();
        }
        return "";
    }

    /**
     * Checks run in order and the first match wins: COPY is always "口令" whatever the bean holds;
     * WEIXIN_FRIEDN with both mini program fields is "小程序"; then a URL or isH5 gives "H5"; then an
     * image URL gives "图片"; else "". Example: a QQ share with both a URL and an image URL yields
     * "H5". The bean is dereferenced without a null check; reportShare is only reached with a
     * non-null bean.
     */
    private static String getShareType(ShareAction.ShareChannel channel, ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{channel, bean}, null, changeQuickRedirect, true,
                "d9acf79167096afc8b8afbeecf1d9562", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{channel, bean}, null, changeQuickRedirect, true,
                    "d9acf79167096afc8b8afbeecf1d9562");
        }
        if (channel == ShareAction.ShareChannel.COPY) {
            return "口令";
        } else if (channel == ShareAction.ShareChannel.WEIXIN_FRIEDN
                && !TextUtils.isEmpty(bean.getMiniProgramId())
                && !TextUtils.isEmpty(bean.getMiniProgramPath())) {
            return "小程序";
        } else if (!TextUtils.isEmpty(bean.getUrl()) || bean.isH5()) {
            return "H5";
        } else if (!TextUtils.isEmpty(bean.getImageUrl())) {
            return "图片";
        } else {
            return "";
        }
    }

    /**
     * Repeats the id-and-path test from getShareType, so a path without an id still yields "".
     */
    private static String getMiniProgramPath(ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true,
                "6954241c3a23f789d64bde6dfaa61da4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true,
                    "6954241c3a23f789d64bde6dfaa61da4");
        }
        if (bean != null
                && !TextUtils.isEmpty(bean.getMiniProgramId())
                && !TextUtils.isEmpty(bean.getMiniProgramPath())) {
            return bean.getMiniProgramPath();
        }
        return "";
    }

    /**
     * Same empty-to-"" rule, applied to the bean's cid.
     */
    private static String getCid(ShareBaseBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true,
                "770527d624dffcfa4ed0365e3567402a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true,
                    "770527d624dffcfa4ed0365e3567402a");
        }
        if (bean != null) {
            return TextUtils.isEmpty(bean.getCid()) ? "" : bean.getCid();
        }
        return "";
    }

}
