/*
 * Builds and shows the long-press action menu for a chat message and carries out whichever action
 * the user picks. getMenuItems produces an ordered id-to-label map, showMsgLongClickMenu filters
 * it and shows it in an ActionDialog, and the click listener looks the message up by UUID before
 * dispatching on the chosen id. An optional MenuInterceptor can take over any action first, except
 * id 12 in the list, which instead opens a second confirmation dialog where the interceptor is
 * asked again. Every method first checks the shared patchRedirect and returns early when
 * PatchProxy dispatches the call.
 */
package com.sankuai.xm.imui.session.view.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.MessageCallback;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.common.util.DisplayUtils;
import com.sankuai.xm.imui.common.util.ErrorReporter;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.dialog.ActionDialog;
import com.sankuai.xm.integration.ProxyManager;
import com.sankuai.xm.integration.speech.SpeechCallback;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MenuUtils {

    /**
     * Shared by every PatchProxy check in this class, including those inside the anonymous
     * listeners; when a redirect supports a call, the local body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    public interface MenuInterceptor {
        /**
         * Returning true means the caller handled the action, so the built-in handling for that id
         * is skipped; index is the menu id, not the dialog row.
         */
        boolean intercept(DialogInterface dialog, int index, BaseMessage2 message);
    }

    public static void showAdminCancelDialog(View view, BaseMessage2 message, MenuInterceptor interceptor) {
        buildAdminCancelDialog(view, message, interceptor);
    }

    /**
     * Only message type 1 gets an entry (id 2 with the copy label); every other type yields an
     * empty map, which makes showMsgLongClickMenu return without showing anything.
     */
    public static Map<Integer, String> getMenuItems(Context context, ChatMessage chatMessage) {
        if (PatchProxy.isSupport(new Object[]{context, chatMessage}, null, patchRedirect, true, "f1e028eed329327ae42d35e6548b6355", 6917529027641081856L)) {
            return (Map<Integer, String>) PatchProxy.accessDispatch(new Object[]{context, chatMessage}, null, patchRedirect, true, "f1e028eed329327ae42d35e6548b6355");
        }
        // LinkedHashMap keeps insertion order, which becomes the row order of the dialog.
        Map<Integer, String> menuItems = new LinkedHashMap<>();
        switch (chatMessage.getMessage().getMsgType()) {
            case 1:
                menuItems.put(2, context.getString(ImuiResources.StringRes2.xm_sdk_msg_menu_copy));
                break;
            default:
                break;
        }
        return menuItems;
    }

    public static void showMsgLongClickMenu(View view, final BaseMessage2 message, Map<Integer, String> menuItems,
                                            MenuInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{view, message, menuItems, interceptor}, null, patchRedirect, true, "e1761c010f0bd8fa44926cc4b1a3c73e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view, message, menuItems, interceptor}, null, patchRedirect, true, "e1761c010f0bd8fa44926cc4b1a3c73e");
            return;
        }
        // A null view or message, or a message whose status is 3, shows no menu.
        if (view == null || message == null || message.getMsgStatus() == 3) {
            return;
        }
        final List<Integer> ids = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }
        // ids and labels are filled in step so that dialog row n maps to ids.get(n). For example,
        // {2: copy, 7: recall} on another user's message gives ids [2] and labels [copy], so
        // tapping row 0 runs id 2.
        for (Integer id : menuItems.keySet()) {
            //只能撤回自己的消息，分类为3、4、5的会话中不能撤回；
            if (id == 7) {
                if (message.getFromUid() != IMUIManager.getInstance().getCurrentUid()
                        || message.getCategory() == 4
                        || message.getCategory() == 5
                        || message.getCategory() == 3) {
                    continue;
                }
            }
            ids.add(id);
            labels.add(menuItems.get(id));
        }
        try {
            final MenuInterceptor finalInterceptor = interceptor;
            // Anything thrown while building or showing the dialog is caught below; exceptions
            // from later clicks run outside this try.
            new ActionDialog(view.getContext()).setItems((CharSequence[]) labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface di, int which) {
                    if (PatchProxy.isSupport(new Object[]{di, which}, this, patchRedirect, false, "e2c5ef5720cce552a055598089bfebd9", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{di, which}, this, patchRedirect, false, "e2c5ef5720cce552a055598089bfebd9");
                        return;
                    }
                    // The chosen action runs only inside this callback, after the lookup by
                    // category and UUID completes; the actions act on the captured message, not on
                    // result.
                    IMManager.getInstance().getMessageByUuid(message.getCategory(), message.getMsgUuid(), new MessageCallback<BaseMessage2>() {
                        @Override
                        public void handleResult(BaseMessage2 result) {
                            if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "7886d320e0ba47dbdc5ebcebd21d8631", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "7886d320e0ba47dbdc5ebcebd21d8631");
                                return;
                            }
                            // which is the row index the dialog reported, translated back to the
                            // menu id through the parallel list.
                            final int id = ids.get(which);
                            // 管理员撤回(12)不经过拦截器
                            if (id != 12 && finalInterceptor != null) {
                                // A true result ends handling here, so none of the cases below
                                // run.
                                if (finalInterceptor.intercept(di, id, message)) {
                                    return;
                                }
                            }
                            switch (id) {
                                // 复制文本
                                case 2:
                                    if (message instanceof TextMessage) {
                                        DisplayUtils.copyText(view.getContext(), ((TextMessage) message).getText());
                                    }
                                    break;
                                // 撤回消息
                                case 7:
                                    // A nonzero return from cancelMessage is treated as failure
                                    // and shown as a toast.
                                    if (IMUIManager.getInstance().cancelMessage(message) != 0) {
                                        ToastUtils.show(view.getContext(), ImuiResources.StringRes2.xm_sdk_session_msg_cancel_fail);
                                    }
                                    break;
                                case 4:
                                    // Id 4 is handed to IMUIManager.handleMessage with no local
                                    // handling.
                                    IMUIManager.getInstance().handleMessage(message);
                                    break;
                                // 将文本交给语音代理
                                case 10:
                                    if (message instanceof TextMessage) {
                                        // The speech proxy is looked up by name and may be absent,
                                        // in which case nothing is spoken.
                                        final SpeechCallback proxy = (SpeechCallback) ProxyManager.getProxy("Proxy_Speech");
                                        if (proxy != null) {
                                            proxy.speak(((TextMessage) message).getText());
                                        }
                                    }
                                    break;
                                // 管理员撤回，先弹出确认框
                                case 12:
                                    message.setAdminUid(IMUIManager.getInstance().getCurrentUid());
                                    // The list dialog is dismissed first so only the confirmation
                                    // dialog remains on screen.
                                    DialogUtils.dismiss((Dialog) di);
                                    // The same interceptor is passed on, so it gets its chance for
                                    // id 12 when the user confirms.
                                    showAdminCancelDialog(view, message, finalInterceptor);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }).setCancelable(true).show();
        } catch (Exception e) {
            // Errors go to both the monitor statistics and the error reporter; the menu is simply
            // not shown.
            MonitorStatistics.reportError("imui", "MenuUtils::showMsgLongClickMenu", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Shows a confirmation dialog; only the positive button does anything, while the negative
     * button has no listener.
     */
    private static void buildAdminCancelDialog(final View view, final BaseMessage2 message, final MenuInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{view, message, interceptor}, null, patchRedirect, true, "31976052ada6afd52de9f0feebfed898", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view, message, interceptor}, null, patchRedirect, true, "31976052ada6afd52de9f0feebfed898");
            return;
        }
        new ActionDialog(view.getContext()).setMessage(ImuiResources.StringRes2.xm_sdk_session_msg_admin_cancel_alert_info).setPositiveButton(ImuiResources.StringRes2.xm_sdk_msg_menu_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, "b73adc18d9627a8659443cfa66333bd8", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, Integer.valueOf(which)}, this, patchRedirect, false, "b73adc18d9627a8659443cfa66333bd8");
                    return;
                }
                // Without an interceptor, or when it declines id 12, the admin recall runs
                // directly.
                if (interceptor == null || !interceptor.intercept(dialog, 12, message)) {
                    // Set again here so that callers of showAdminCancelDialog who did not go
                    // through the menu path also get the current uid as admin.
                    message.setAdminUid(IMUIManager.getInstance().getCurrentUid());
                    // As with an ordinary recall, a nonzero result from cancelMessage shows the
                    // failure toast.
                    if (IMUIManager.getInstance().cancelMessage(message) != 0) {
                        ToastUtils.show(view.getContext(), ImuiResources.StringRes2.xm_sdk_session_msg_cancel_fail);
                    }
                }
            }
        }).setNegativeButton(ImuiResources.StringRes2.xm_sdk_btn_cancel, null).setCancelable(true).show();
    }

}
