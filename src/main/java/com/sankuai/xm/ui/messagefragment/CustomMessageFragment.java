/*
 * Renders link-type chat messages as ChatCustomMsgView rows and handles taps on them. getView
 * converts the message and reuses or rebuilds the row by bubble style. It sends title, link and
 * button taps to WebViewActivity and renders the processed title through RichTextParser. It also
 * tags the view with a CustomHolder, which onMsgClick and onMsgLongClick later read back. getView
 * uses the ProcessorManager set in onCreate, so onCreate must run first.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.RichTextParser;
import com.sankuai.xm.chatkit.msg.entity.MessageItem;
import com.sankuai.xm.chatkit.msg.view.ChatCustomMsgView;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.adapter.BaseHolder;
import com.sankuai.xm.ui.adapter.CustomHolder;
import com.sankuai.xm.ui.processors.ProcessorManager;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class CustomMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect redirect;

    /**
     * View type 13, returned by getDisplayMode and stored in each row's holder. It is public and
     * static, so an assignment anywhere changes it for every instance.
     */
    public static int customViewType = 13;
    private ProcessorManager processor;

    @Override
    public int getDisplayMode() {
        return customViewType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, "9d9decc86416ad6fd82feb402a4b34d6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, "9d9decc86416ad6fd82feb402a4b34d6");
            return;
        }

        super.onCreate(savedInstanceState);
        // getView calls processText on this field, so a row rendered before onCreate would meet a
        // null processor.
        processor = ProcessorManager.getInstance(getActivity());
    }

    public View getView(final BaseAdapter adapter, View convertView, final int position, final BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, redirect, false, "65242ed9d1309f24d39088ea51a30946", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, redirect, false, "65242ed9d1309f24d39088ea51a30946");
        }

        final MessageItem chatMessage = MessageEntityConverter.toMessageItem(message, null);
        boolean isLeft;
        // isLeft is true when the current user sent the message, and that choice gives bubble
        // style 4; other senders get style 0.
        if (message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid()) {
            isLeft = true;
        } else {
            isLeft = false;
        }

        ChatCustomMsgView customView = null;
        int msgStyle = isLeft ? 4 : 0;
        // A recycled ChatCustomMsgView is kept only when its msgStyle matches the new one. For
        // example, a row built with style 0 that now shows the user's own message (style 4) is
        // replaced by a new view. Any other kind of convertView is ignored.
        if (convertView instanceof ChatCustomMsgView) {
            customView = (ChatCustomMsgView) convertView;
            if (msgStyle != customView.msgStyle) {
                customView = new ChatCustomMsgView(getActivity(), msgStyle);
            }
        } else {
            customView = new ChatCustomMsgView(getActivity(), msgStyle);
        }

        customView.setMessage(chatMessage);
        // The listener captures this call's message, so each getView attaches a new listener bound
        // to the row's current message.
        customView.setOnCustomLinkClickListener(new ChatCustomMsgView.OnCustomLinkClickListener() {

            @Override
            public void onTitleLinkClick(View view, String pageUrl, String title) {
                if (PatchProxy.isSupport(new Object[]{view, pageUrl, title}, this, redirect, false, "ce8ee190660ef186f63d2c64564d15a9", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{view, pageUrl, title}, this, redirect, false, "ce8ee190660ef186f63d2c64564d15a9");
                    return;
                }

                BaseMessage2 msg = message;
                // A title tap on a message from someone else that is not yet at status 11 updates
                // three places together: the in-memory message status, the view's send status (set
                // to 3) and the stored status through IMManager. Messages sent by the current
                // user, or already at 11, skip this step.
                if (msg.getFromUid() != MessageTransferManager.getInstance().getCurrentUid()
                        && msg.getMsgStatus() != 11) {
                    message.setMsgStatus(11);
                    ((ChatCustomMsgView) view).setSendStatus(3);
                    IMManager.getInstance().setMessageStatus(message.getMsgUuid(),
                            11,
                            SessionManager2.getInstance().getSessionType(), null);
                }

                // The status update above still happens when the URL is empty; only the page
                // launch is skipped.
                if (TextUtils.isEmpty(pageUrl)) {
                    return;
                }

                // Title taps pass the supplied title to WebViewActivity, while plain links and
                // buttons use the URL as the title.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("link_url", pageUrl);
                startActivity(intent);
            }

            @Override
            public void onLinkClick(View view, String linkUrl) {
                if (PatchProxy.isSupport(new Object[]{view, linkUrl}, this, redirect, false, "a95849e279fdfdf89c3571b44b37fd08", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{view, linkUrl}, this, redirect, false, "a95849e279fdfdf89c3571b44b37fd08");
                    return;
                }

                if (TextUtils.isEmpty(linkUrl)) {
                    return;
                }

                // Plain links use the URL as both the page title and the address.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", linkUrl);
                intent.putExtra("link_url", linkUrl);
                startActivity(intent);
            }

            @Override
            public void onButtonClick(View view, String linkUrl) {
                if (PatchProxy.isSupport(new Object[]{view, linkUrl}, this, redirect, false, "c3e7d88a050686452f523a4388be46a4", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{view, linkUrl}, this, redirect, false, "c3e7d88a050686452f523a4388be46a4");
                    return;
                }

                // Button taps follow the same path as plain links: empty URLs are ignored and
                // others open WebViewActivity.
                if (TextUtils.isEmpty(linkUrl)) {
                    return;
                }

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", linkUrl);
                intent.putExtra("link_url", linkUrl);
                startActivity(intent);
            }
        });

        // The cast requires every message routed here to be a LinkMessage; any other type throws
        // ClassCastException before a view is returned.
        String title = ((LinkMessage) message).getTitle();
        // The title passes through ProcessorManager first, and the string form of the result is
        // then rendered into the view's contentView.
        CharSequence processedTitle = processor.processText(title);
        RichTextParser.getInstance().render(processedTitle.toString(), customView.contentView);
        // bindItemView receives isLeft, which is true for the current user's own messages.
        bindItemView(customView, isLeft);
        updateStampVisibility(customView, message, position, adapter);

        CustomHolder customHolder = new CustomHolder();
        customHolder.customView = customView;
        customHolder.message = message;
        // The holder's position field stores the view type 13, not the adapter position.
        customHolder.position = customViewType;
        // onMsgClick and onMsgLongClick find the message through this tag, so it must be set
        // before the view is returned.
        customView.setTag(customHolder);

        loadSenderInfo(customView, message);
        return customView;
    }

    @Override
    public void onMsgLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "7bc04adfcba31b794f771904f7f3f0d8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "7bc04adfcba31b794f771904f7f3f0d8");
            return;
        }

        // Only ChatCustomMsgView rows are handled; getView tags each of them with a CustomHolder,
        // which is read here as a BaseHolder.
        if (view instanceof ChatCustomMsgView) {
            BaseHolder holder = (BaseHolder) view.getTag();
            showLongClickDialog(holder.message, customViewType);
        }
    }

    @Override
    public void onMsgClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "d72a72565b598095ddca6db07250aab8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "d72a72565b598095ddca6db07250aab8");
            return;
        }

        if (view instanceof ChatCustomMsgView) {
            BaseHolder holder = (BaseHolder) view.getTag();
            BaseMessage2 message = holder.message;
            // The action is looked up by the message's channel in ActionRegistry; when nothing is
            // registered for that channel, the tap does nothing.
            com.sankuai.xm.ui.action.actionInterface.MessageClickListener action = ActionRegistry.getInstance().getMessageAction(message.getChannel());
            if (action != null) {
                action.onClick(getActivity(), message);
            }
        }
    }

}
