/*
 * Chat bubble for a call message, showing the call's display text and, for left-side messages, an
 * unread dot. The constructor builds the child views through initView; setStyle switches between
 * style 0 and style 4 and rebuilds the views; setMessage stores the message and refreshes common
 * info, time, unread state and call text in that order. Both the unread and text logic cast
 * message.body to CallInfo, so setMessage must run before either is used. Every method first asks
 * PatchProxy whether a hot patch is registered and, if so, hands the call to it instead of running
 * its own body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.CallInfo;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.report.ChatKitReporter;
import com.sankuai.xm.log.XLog;

public class ChatCallMsgView extends BaseChatMsgView<BaseChatMsgView.MsgViewListener> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView callText;
    private ImageView unreadIcon;

    public ChatCallMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already built the views by this point; this check
        // only lets a patch take over the two-argument path.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5a18bf5dc64e1b3913416255b6909b50", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5a18bf5dc64e1b3913416255b6909b50", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public ChatCallMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "0110a9e6488022c564dd3f6b03b6b209", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "0110a9e6488022c564dd3f6b03b6b209", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
        } else {
            // Views are built only when no patch intercepts the constructor, so a patched
            // constructor leaves callText and unreadIcon unset.
            initView();
        }
    }

    /**
     * Shows the unread dot only for style 0, only when the call is not yet read and only for
     * status 2 or 4. Example: hasRead false with status 4 gives VISIBLE, while status 3 or any
     * unlisted status gives GONE. For other styles the dot's visibility is left as it was.
     */
    @Override
    public final void updateUnreadVisibility() {
        //未读指示
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d3ae27770d1c35ee7f10f8f22f90b7a", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d3ae27770d1c35ee7f10f8f22f90b7a", new Class[0], void.class);
            return;
        }
        // Base behavior runs first so the shared unread handling is applied before this view
        // adjusts its own icon.
        super.updateUnreadVisibility();
        if (msgStyle == 0) {
            boolean showUnreadIcon = false;
            CallInfo info = (CallInfo) message.body;
            if (!info.hasRead) {
                switch (info.status) {
                    case 1:
                    case 3:
                    case 5:
                        showUnreadIcon = false;
                        break;
                    case 2:
                    case 4:
                        showUnreadIcon = true;
                        break;
                    default:
                        break;
                }
            }
            if (showUnreadIcon) {
                unreadIcon.setVisibility(View.VISIBLE);
            } else {
                unreadIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Style 0 picks the left layout; any other value, including 4, picks the right one.
     */
    @Override
    public int getContentLayoutResource() {
        return msgStyle == 0 ? R.layout.xmui_chatmsg_call_left : R.layout.xmui_chatmsg_call_right;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abe2ec16d8e897697be2334b5233734d", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abe2ec16d8e897697be2334b5233734d", new Class[0], void.class);
            return;
        }
        // The base setup must run first because contentView is read right after it.
        super.initBaseView();

        //去掉原有的padding
        contentView.setPadding(0, 0, 0, 0);
        // Both widgets are looked up inside contentView, so they must exist in whichever call
        // layout the current style selects.
        callText = (TextView) contentView.findViewById(R.id.xmui_tv_chat_call_msg);
        unreadIcon = (ImageView) contentView.findViewById(R.id.xmui_iv_chat_call_unread);

        //点击内容区域
        findViewById(R.id.xmui_rl_chat_msg_call_content).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The click listener sits on the whole content container found on this view, not
                // just on the text.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2f6e5eb7f370245fa36980edea04b100", 6917529027641081856L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2f6e5eb7f370245fa36980edea04b100", new Class[]{View.class}, void.class);
                    return;
                }
                // Reports event 14 and logs it under the MSG_CALL label before forwarding the
                // click.
                ChatKitReporter.report(14);
                XLog.log("session_click", "%s::onClick::%s %s", ChatCallMsgView.this.logTag, 14, "MSG_CALL");
                // No listener is required; without one the click is only reported and logged.
                if (msgViewListener != null) {
                    msgViewListener.onContentClick(ChatCallMsgView.this);
                }
            }
        });
    }

    /**
     * 右边消息的尺寸不一样，需要重新布局
     * @param style 消息类型
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{style}, this, changeQuickRedirect, false, "e45550adfeb33b9aa3d7cd011ceaec12", 6917529027641081856L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{style}, this, changeQuickRedirect, false, "e45550adfeb33b9aa3d7cd011ceaec12", new Class[]{int.class}, void.class);
            return;
        }
        // Any style other than 0 or 4 is ignored and leaves the current layout untouched.
        if (style != 0 && style != 4) {
            return;
        }
        msgStyle = style;
        // Existing children are removed before initView so that rebuilding for the new style does
        // not stack a second layout on the first.
        removeAllViewsInLayout();
        initView();
    }

    public void setMessage(ChatKitMessage m) {
        if (PatchProxy.isSupport(new Object[]{m}, this, changeQuickRedirect, false, "a00f42d7f51f562fd60fbbc28902623e", 6917529027641081856L, new Class[]{ChatKitMessage.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{m}, this, changeQuickRedirect, false, "a00f42d7f51f562fd60fbbc28902623e", new Class[]{ChatKitMessage.class}, void.class);
            return;
        }
        // A null message is ignored and the previous message stays displayed.
        if (null == m) {
            return;
        }
        // The message is stored before the refresh steps because each of them reads this field.
        message = m;
        // A registered patch here replaces all four refresh steps below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c3ac1de3c94890db53352eea3c6d5f6", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c3ac1de3c94890db53352eea3c6d5f6", new Class[0], void.class);
            return;
        }
        //公共属性
        updateCommonInfo();
        //时间刷新
        updateTime();
        // Runs after common info and time so the unread dot reflects the message just stored.
        updateUnreadVisibility();
        updateCallText();
    }

    /**
     * 消息属性
     */
    private void updateCallText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "325c249b4b06829acce371e937da3eee", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "325c249b4b06829acce371e937da3eee", new Class[0], void.class);
            return;
        }
        // Assumes the body is a CallInfo; a different body type would fail this cast.
        CallInfo callInfo = (CallInfo) message.body;
        if (callInfo == null) {
            return;
        }
        // Style 0 asks for the text with false and style 4 with true; any other style leaves the
        // previous text in place.
        switch (msgStyle) {
            case 0:
                callText.setText(callInfo.getDisplayText(false));
                break;
            case 4:
                callText.setText(callInfo.getDisplayText(true));
                break;
        }
    }
}
