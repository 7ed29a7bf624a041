/*
 * Builds the chat-list item view for messages that carry several links. createMultiLinkView reuses
 * any recycled ChatMultiLinkMsgView and sets the message on it. It then installs two listeners: a
 * tap opens the tapped link in WebViewActivity, and a long press wraps the pressed entry in a
 * standalone message for the long-click dialog. Every call sets a new MultiLinkHolder as the
 * view's tag, and the long-press handler later reads the message back from a tag.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.NoticeItem;
import com.sankuai.xm.chatkit.msg.view.ChatMultiLinkMsgView;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.common.activity.WebViewActivity;
import com.sankuai.xm.ui.adapter.MessageAdapter2.BaseHolder;
import com.sankuai.xm.ui.adapter.MessageAdapter2.MultiLinkHolder;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.ui.util.MessageFactory;

public class MultiLinkMsgFragment extends MessageFragment {
    public static ChangeQuickRedirect patchRedirect19;
    /**
     * Returned by getDisplayMode, stored in the holder's position field and passed to
     * showLongClickDialog.
     */
    public static int viewType = 7;

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect19, false, "830067879ea9635c15763544cc5ecb2f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect19, false, "830067879ea9635c15763544cc5ecb2f");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public View createMultiLinkView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect19, false, "5e62d8af87cc4b34491c860efbdf04ed", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect19, false, "5e62d8af87cc4b34491c860efbdf04ed");
        }
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        // Any recycled ChatMultiLinkMsgView is reused as is, with no style or size check; only a
        // view of another type leads to a new instance.
        ChatMultiLinkMsgView multiLinkView = view instanceof ChatMultiLinkMsgView ? (ChatMultiLinkMsgView) view : new ChatMultiLinkMsgView(getActivity());
        multiLinkView.setMessage(chatMessage);
        // Listeners are installed on every bind, replacing the ones left from the view's previous
        // row.
        multiLinkView.setOnMultiLinkClickListener(
                new ChatMultiLinkMsgView.OnMultiLinkClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onMultiLinkClick(View view, String url, String title) {
                        if (PatchProxy.isSupport(new Object[]{view, url, title}, this, patchRedirect, false, "beb9ea4df83b6322bfbe2035f4b7b1ae", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{view, url, title}, this, patchRedirect, false, "beb9ea4df83b6322bfbe2035f4b7b1ae");
                            return;
                        }
                        // The tapped entry's title and url go into the title and link_url extras
                        // of the web view activity.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("link_url", url);
                        startActivity(intent);
                    }
                });
        multiLinkView.setOnMultiLinkLongClickListener(
                new ChatMultiLinkMsgView.OnMultiLinkLongClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onMultiLinkLongClick(View multiLink, View itemView) {
                        if (PatchProxy.isSupport(new Object[]{multiLink, itemView}, this, patchRedirect, false, "f6c11518073c84b29942bd7ac316346e", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{multiLink, itemView}, this, patchRedirect, false, "f6c11518073c84b29942bd7ac316346e");
                            return;
                        }
                        // Requires the tag of multiLink to be a holder carrying the whole message
                        // and the tag of itemView to be the pressed NoticeItem; a tag of any other
                        // type throws ClassCastException here.
                        final BaseMessage2 msg = ((BaseHolder) multiLink.getTag()).message;
                        NoticeItem noticeItem = (NoticeItem) itemView.getTag();
                        // The new message stands for just the pressed link, built from that
                        // entry's action url, title, subtitle and icon url.
                        BaseMessage2 message = MessageFactory.createMessage(noticeItem.getActionUrl(), noticeItem.getTitle(), noticeItem.getSubtitle(), noticeItem.getIconUrl());
                        // Copying uuid and id ties the single-link message back to the stored
                        // message, so the dialog's actions target the original message's identity.
                        message.setMsgUuid(msg.getMsgUuid());
                        message.setMsgId(msg.getMsgId());
                        showLongClickDialog(message, viewType);
                    }
                });
        updateStampVisibility(multiLinkView, message, position, adapter);
        // Runs after updateStampVisibility, so the stamp is always shown for multi-link views.
        multiLinkView.setStampVisibility(View.VISIBLE);
        MultiLinkHolder multiLinkHolder = new MultiLinkHolder();
        multiLinkHolder.multiLinkView = multiLinkView;
        multiLinkHolder.message = message;
        multiLinkHolder.position = viewType;
        multiLinkView.setTag(multiLinkHolder);
        return multiLinkView;
    }
}
