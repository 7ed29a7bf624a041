/*
 * Builds ChatEventMsgView rows for event messages, view type 12. A recycled ChatEventMsgView is
 * reused as it is. Otherwise a new one is made with the provider ChatUiManager holds for the
 * session channel and view type 12, or with EventMessageProvider when none is registered. After
 * binding, the R.bool.xmui_chat_event_msg_show_stamp resource decides whether the stamp is hidden
 * outright or left to updateStampVisibility. The lifecycle overrides only forward to super once
 * the PatchProxy check passes.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.MessageItem;
import com.sankuai.xm.chatkit.msg.view.ChatEventMsgView;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.ui.ChatUiManager;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.adapter.EventHolder;
import com.sankuai.xm.ui.processors.ProcessorManager;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.EventMessageProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;

public class EventMessageFragment extends MessageFragment {

    public static ChangeQuickRedirect redirect;

    /**
     * Set in onCreate to the activity's ProcessorManager.
     */
    public ProcessorManager processor;
    /**
     * View type 12, returned by getDisplayMode and stored in each holder; it is public and static,
     * so it is shared by all instances.
     */
    public static int eventViewType = 12;


    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "ed5a8063dab2a1ba8181383a287bdcaf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "ed5a8063dab2a1ba8181383a287bdcaf");
            return;
        }

        super.onDetach();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "6173bd13dec8aa23aed2bc877533ac9f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "6173bd13dec8aa23aed2bc877533ac9f");
            return;
        }

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, "cd2ae0211fa788e4cd163af11703937c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, "cd2ae0211fa788e4cd163af11703937c");
            return;
        }

        super.onCreate(savedInstanceState);
        processor = ProcessorManager.getInstance(getActivity());
    }

    @Override
    public int getDisplayMode() {
        return eventViewType;
    }

    public View getView(final BaseAdapter adapter, View convertView, final int position, final BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, convertView, new Integer(position), message}, this, redirect, false, "9b77a878f53d75608cfeb271192c1267", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, convertView, new Integer(position), message}, this, redirect, false, "9b77a878f53d75608cfeb271192c1267");
        }
        final MessageItem chatMessage = MessageEntityConverter.toMessageItem(message, null);
        long currentUid = MessageTransferManager.getInstance().getCurrentUid();

        ChatEventMsgView eventMsgView;
        // Any ChatEventMsgView passed in as convertView is reused without checking its provider or
        // style.
        if (convertView instanceof ChatEventMsgView) {
            eventMsgView = (ChatEventMsgView) convertView;
        } else {
            // sessionType stays 0 when SessionManager2 has no session id, and the provider lookup
            // then uses channel 0.
            short sessionType = 0;
            if (SessionManager2.getInstance().getSessionId() != null) {
                sessionType = SessionManager2.getInstance().getSessionId().getChannel();
            }
            // A provider registered for this channel and view type 12 takes priority, and
            // EventMessageProvider is the fallback when the lookup returns null.
            if (ChatUiManager.getInstance().getProvider(sessionType,
                    EventMessageFragment.eventViewType) != null) {
                eventMsgView = new ChatEventMsgView(getActivity(), chatMessage, currentUid,
                        ChatUiManager.getInstance().getProvider(sessionType, EventMessageFragment.eventViewType));
            } else {
                eventMsgView = new ChatEventMsgView(getActivity(), chatMessage, currentUid,
                        new EventMessageProvider());
            }
        }

        eventMsgView.bindMessage(position, chatMessage);
        EventHolder eventHolder = new EventHolder();
        eventHolder.eventView = eventMsgView;
        eventHolder.message = message;
        // As in the other fragments, the holder's position field holds the view type, here 12.
        eventHolder.position = EventMessageFragment.eventViewType;
        // When the flag is false, the stamp is hidden on every event row; when it is true,
        // updateStampVisibility decides for each position.
        if (!getResources().getBoolean(R.bool.xmui_chat_event_msg_show_stamp)) {
            eventMsgView.setStampVisibility(View.GONE);
        } else {
            updateStampVisibility(eventMsgView, message, position, adapter);
        }
        // The holder is attached as the view's tag just before the view is returned, so later code
        // can read the message back from the view.
        eventMsgView.setTag(eventHolder);
        return eventMsgView;
    }
}
