/*
 * Handles taps and long presses on chat messages: each event first goes to a handler registered
 * through UIAnnotationWrapper for the wrapped message's type, and falls back to defaults only when
 * none exists. The default tap is left unhandled, while the default long press builds a menu with
 * MenuUtils and routes every chosen item back through onMenuItemClick. That callback vetoes items
 * 12 and 7 when canRecall or canRevoke fails. Both checks compare server-synced time against the
 * message's sts, using windows from SessionParams, and need init to have set the context.
 */
package com.sankuai.xm.imui.session.view.adapter.impl;

import android.content.DialogInterface;
import android.view.View;

import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.annotation.UIAnnotationWrapper;
import com.sankuai.xm.imui.ImuiResources;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonClickAdapter;
import com.sankuai.xm.imui.session.view.menu.MenuUtils;

import java.util.Map;

/**
 * Class Note: 默认通用点击消息适配器
 */
public class CommonClickAdapter extends BaseMsgAdapter implements ICommonClickAdapter {
    /*
     * Click Response
     */
    // 消息点击事件, true:用户处理事件 false:继续传递事件处理
    @Override
    public boolean onClick(View view, ChatMessage message) {
        // The lookup uses the wrapped message's type, but dealMethod receives the whole
        // ChatMessage; the registered handler's result is cast straight to boolean.
        if (UIAnnotationWrapper.getInstance().isExistMethodByMsgType(ICommonClickAdapter.class, "onClick", message.getMessage())) {
            return (boolean) UIAnnotationWrapper.getInstance().dealMethod(ICommonClickAdapter.class, "onClick", view, message);
        }

        return false;
    }

    // 消息长按事件, true:拦截此次事件 false:继续进行事件处理
    @Override
    public boolean onLongClick(View view, ChatMessage message) {
        if (UIAnnotationWrapper.getInstance().isExistMethodByMsgType(ICommonClickAdapter.class, "onLongClick", message.getMessage())) {
            return (boolean) UIAnnotationWrapper.getInstance().dealMethod(ICommonClickAdapter.class, "onLongClick", view, message);
        }

        // 展示长按菜单
        showMenu(view, message, getMenuItems(message));
        return true;
    }

    /*
     * Methods for Menu
     */
    // 获取长按菜单内容
    public Map<Integer, String> getMenuItems(ChatMessage message) {
        // Passes getContext(), which is null unless init has run.
        return MenuUtils.getMenuItems(getContext(), message);
    }

    // 显示长按菜单
    public void showMenu(View view, ChatMessage message, Map<Integer, String> items) {
        // The interceptor hands each selection to onMenuItemClick and returns its result to
        // MenuUtils as the intercept decision, so subclasses can veto items by overriding it.
        MenuUtils.showMsgLongClickMenu(view, message.getMessage(), items, new MenuUtils.MenuInterceptor() {
            @Override
            public boolean intercept(DialogInterface dialog, int which, BaseMessage2 message) {
                return onMenuItemClick(dialog, which, message);
            }
        });
    }

    // true:拦截此次事件 false:继续进行事件处理
    public boolean onMenuItemClick(DialogInterface dialog, int which, BaseMessage2 message) {
        // Other items, and items whose check passes, return false and proceed normally.
        if ((which == 12 && !canRecall(message))
                || (which == 7 && !canRevoke(message))) {
            ToastUtils.show(getContext(), ImuiResources.string.xm_sdk_session_msg_cancel_time_out);
            return true;
        }

        return false;
    }

    // 消息是否可以撤回, 允许群管理员撤回他人消息，如需自定义，可重写
    public boolean canRecall(BaseMessage2 message) {
        com.sankuai.xm.imui.session.Session session = com.sankuai.xm.imui.session.Session.get(getContext());

        // Recall needs a non-null message whose status is not 4, whose category is 2, a session,
        // and the group-admin extra set to true.
        if (message == null || message.getMsgStatus() == 4 || message.getCategory() != 2
                || session == null || !session.getExtras().getBoolean("key_bool_is_group_admin", false)) {
            return false;
        }

        SessionParams params = session.getSessionParams();
        if (params == null || !params.isGroupAdminRecallEnabled()) {
            return false;
        }

        // 设置管理员可以撤回消息的时间，默认为一周，可通过{@SessionParams}设置
        long revokeTime = params.getGroupAdminRecallTime() > 0 ? params.getGroupAdminRecallTime() : 604800000L;
        // Local time is converted with getTimeSync before comparing to sts; Math.abs makes an sts
        // ahead of server time count the same as one behind it.
        long timeFromLastMsg = Math.abs(IMManager.getInstance().getTimeSync().toServerTime(System.currentTimeMillis()) - message.getSts());
        return timeFromLastMsg <= revokeTime;
    }

    // 消息是否可以撤回
    public boolean canRevoke(BaseMessage2 message) {
        // 特定状态的消息 或 非自己的消息不可撤回
        if (message.getMsgStatus() == 4 || message.getFromUid() != IMUIManager.getInstance().getCurrentUid()) {
            // message must be non-null, since it is read here without a check.
            return false;
        }

        // 默认消息发送后10分钟内可以撤回，可通过{@SessionParams}设置
        long timeFromLastMsg = Math.abs(IMManager.getInstance().getTimeSync().toServerTime(System.currentTimeMillis()) - message.getSts());
        // Example: with no positive getRecallTime, a message sent 9 minutes (540000 ms) ago passes
        // and one sent 11 minutes (660000 ms) ago fails.
        long revokeTime = 600000L;
        com.sankuai.xm.imui.session.Session session = com.sankuai.xm.imui.session.Session.get(getContext());
        if (session != null) {
            SessionParams params = session.getSessionParams();
            if (params != null && params.getRecallTime() > 0) {
                revokeTime = params.getRecallTime();
            }
        }
        return timeFromLastMsg <= revokeTime;
    }
}
