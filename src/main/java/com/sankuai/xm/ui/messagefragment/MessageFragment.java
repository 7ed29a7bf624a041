/*
 * Controls how chat message rows look and behave. It registers itself as the avatar, message,
 * send-failed and long-click listener of each BaseChatMsgView, and sets nickname, timestamp and
 * unread visibility from the current SessionManager2 state. It also shows a long-press dialog
 * built from SessionConfigManager entries. Per-row setup goes through bindItemView,
 * updateStampVisibility and loadSenderInfo; the last of these fills in the sender name and avatar
 * asynchronously. The click handlers read the message from a BaseHolder stored as the view's tag,
 * so avatar and resend clicks do nothing on views without that tag.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.view.BaseChatMsgView;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.imui.session.view.dialog.ListDialogBuilder;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.actionInterface.MessageActionCallbacks;
import com.sankuai.xm.ui.activity.BaseFragment2;
import com.sankuai.xm.ui.adapter.BaseHolder;
import com.sankuai.xm.ui.chatbridge.ChatBridgeManager;
import com.sankuai.xm.ui.chatbridge.callback.MessageClickListener;
import com.sankuai.xm.ui.entity.Entry;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionConfig.SessionMode;
import com.sankuai.xm.ui.session.SessionConfigManager;
import com.sankuai.xm.ui.session.SessionManager2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment2 implements BaseChatMsgView.OnAvatarClickListener,
        BaseChatMsgView.OnAvatarLongClickListener, BaseChatMsgView.OnMsgClickListener,
        BaseChatMsgView.OnMsgLongClickListener, BaseChatMsgView.OnSendFailedBtnClickListener {
    /**
     * Static, so one value is shared by every instance and subclass; getDisplayMode only returns
     * it.
     */
    public static int displayMode;

    public static final int defaultLongClickId = R.array.message_items_long_click_default; //消息长按显示的item default

    protected LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is tied to the hosting activity, so it stays null until onCreate has run
        // and must not be used before then.
        this.inflater = LayoutInflater.from(this.getActivity());
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Called once per row, so it overwrites the listeners, checkbox and unread flag that a
     * recycled view still carries. A msgStyle of 8 always hides the nickname. In DEFAULT mode the
     * nickname depends on the session type; in other modes it depends on the SessionMode value.
     */
    public void bindItemView(BaseChatMsgView view, boolean isSender) {
        view.setOnAvatarClickListener(this);
        view.setOnAvatarLongClickListener(this);
        view.setOnSendFailedBtnClickListener(this);
        view.setOnMsgClickListener(this);
        view.setOnMsgLongClickListener(this);
        if (view.msgStyle == 8) {
            view.setNickVisibility(View.GONE);
        } else {
            if (SessionManager2.getInstance().getSessionMode() == SessionMode.DEFAULT) {
                // Session type 2 hides the nickname on the sender's own rows and shows it on
                // others. Type 3 shows it unless the peer id is 0. Any other type hides it.
                switch (SessionManager2.getInstance().getSessionType()) {
                    case 2:
                        if (isSender) {
                            view.setNickVisibility(View.GONE);
                        } else {
                            view.setNickVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (SessionManager2.getInstance().getPeerId() == 0L) {
                            view.setNickVisibility(View.GONE);
                        } else {
                            view.setNickVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        view.setNickVisibility(View.GONE);
                        break;
                }
            } else {
                SessionMode sessionMode = SessionManager2.getInstance().getSessionMode();
                // There is no default branch, so a mode other than the four listed leaves the
                // nickname visibility as it was.
                switch (sessionMode) {
                    case HIDE:
                        view.setNickVisibility(View.GONE);
                        break;
                    case LEFT_HIDE:
                        // LEFT_HIDE shows the nickname only when isSender is true; RIGHT_HIDE
                        // below does the reverse.
                        view.setNickVisibility(isSender ? View.VISIBLE : View.GONE);
                        break;
                    case RIGHT_HIDE:
                        view.setNickVisibility(isSender ? View.GONE : View.VISIBLE);
                        break;
                    case SHOW:
                        view.setNickVisibility(View.VISIBLE);
                }
            }
        }
        // Some views have no forwardCheckBox, hence the null check; when one is present it always
        // starts hidden.
        if (null != view.forwardCheckBox) {
            view.forwardCheckBox.setVisibility(View.GONE);
        }
        view.setSupportUnread(isUnreadSupported());
    }

    /**
     * The first row always shows its timestamp. A later row shows it only when its cts exceeds the
     * previous row's by more than 5*60*1000 = 300000, which is five minutes if cts is in
     * milliseconds. If the adapter returns null for the previous position, the visibility is left
     * unchanged.
     */
    public void updateStampVisibility(BaseChatMsgView view, BaseMessage2 msg, int position, BaseAdapter adapter) {
        if (position >= 1) {
            BaseMessage2 prev = (BaseMessage2) adapter.getItem(position - 1);
            if (prev != null) {
                // Example: prev 1,000,000 and msg 1,400,000 give a gap of 400,000, so the stamp
                // shows. A gap of exactly 300,000 hides it because the comparison is strict.
                if (msg.getCts() - prev.getCts() > 5 * 60 * 1000) {
                    view.setStampVisibility(View.VISIBLE);
                } else {
                    view.setStampVisibility(View.GONE);
                }
            }
        } else {
            view.setStampVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds and shows a list dialog of the actions configured for this session type and the
     * message's channel; when no entities are configured, nothing happens. A
     * Resources.NotFoundException raised while building the dialog is logged and reported to
     * MonitorStatistics rather than propagated, and no dialog appears.
     */
    public void showLongClickDialog(final BaseMessage2 baseMessage, final int sessionType) {
        try {
            if (SessionConfigManager.getInstance().hasEntities(sessionType, baseMessage.getChannel())) {
                DialogInterface.OnClickListener mClickListener;
                Entry[] entries = SessionConfigManager.getInstance().getEntities(sessionType, baseMessage.getChannel());
                List<String> nameList = new ArrayList<>();
                final List<Entry> entryList = new ArrayList<>();
                // Every entry except CANCEL is kept. CANCEL is kept only when the current uid sent
                // the message and its category is not 3, 4 or 5. Example: for a received message,
                // or one of category 4, CANCEL is dropped and all other entries stay.
                for (int i = 0; i < entries.length; ++i) {
                    // 只有自己发送的消息
                    if (entries[i] != Entry.CANCEL
                            || (baseMessage.getFromUid() == MessageTransferManager.getInstance().getCurrentUid()
                                    && baseMessage.getCategory() != 4
                                    && baseMessage.getCategory() != 5
                                    && baseMessage.getCategory() != 3)) {
                        entryList.add(entries[i]);
                        nameList.add(SessionConfigManager.getInstance().getEntityAction(entries[i],
                                baseMessage.getChannel()).getName());
                    }
                }
                // Both arrays are filled in the same order, so the dialog's item index which picks
                // the matching Entry in onClick.
                String[] nameListItems = new String[nameList.size()];
                nameList.toArray(nameListItems);
                final Entry[] entryListItems = new Entry[entryList.size()];
                entryList.toArray(entryListItems);
                mClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action is looked up again at click time, and a null callback makes
                        // the click do nothing.
                        MessageClickListener callback = SessionConfigManager.getInstance().getEntityAction
                                (entryListItems[which], baseMessage.getChannel()).getCallback();
                        if (null != callback) {
                            callback.onClick(MessageFragment.this.getActivity(), entryListItems[which],
                                    baseMessage.getMsgUuid(), baseMessage);
                        }
                    }
                };
                // Cancelable, so the user can dismiss the dialog without choosing an item.
                new ListDialogBuilder(this.getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(nameListItems, mClickListener).setCancelable(true).show();
            }

        } catch (Resources.NotFoundException ex) {
            ChatLogger.error("MessageFragment.msgLongClick,getMsgLongClickItems," +
                    "设置的长按事件的id无效，取消长按事件," + "ex=" + ex.toString());
            MonitorStatistics.logException("imkit", "MessageFragment::msgLongClick", ex);
        }
    }

    @Override
    public void onAvatarClick(View v) {
        // The handler is chosen by the current session's channel. Without a handler, or without a
        // BaseHolder tag on the view, the click is ignored.
        MessageActionCallbacks action = ChatBridgeManager.getInstance()
                .getAction(SessionManager2.getInstance().getSessionId().getChannel());
        BaseHolder holder;
        if (action != null && v.getTag() != null && (v.getTag() instanceof BaseHolder)) {
            holder = (BaseHolder) v.getTag();
            BaseMessage2 baseMessage2 = holder.message;
            // The cases are checked in order. In a type-3 session with peer id 0, a message whose
            // chat id equals its sender uid goes to deleteMessage. In any type-3 session, a
            // message whose sender differs from both the chat id and the current uid goes to
            // forwardMessage, which also gets the chat id. Every other message goes to
            // recallMessage, and each call passes the sender's uid and name.
            if (baseMessage2.getChatId() == baseMessage2.getFromUid() &&
                    SessionManager2.getInstance().getSessionType() == 3 &&
                    SessionManager2.getInstance().getPeerId() == 0L) {
                action.deleteMessage(getActivity(), baseMessage2.getFromUid(), baseMessage2.getFromName());
            } else if (baseMessage2.getChatId() != baseMessage2.getFromUid() &&
                    baseMessage2.getFromUid() != MessageTransferManager.getInstance().getCurrentUid() &&
                    SessionManager2.getInstance().getSessionType() == 3) {
                action.forwardMessage(getActivity(), baseMessage2.getChatId(), baseMessage2.getFromUid(),
                        baseMessage2.getFromName());
            } else {
                action.recallMessage(getActivity(), baseMessage2.getFromUid(), baseMessage2.getFromName());
            }
        }
    }

    @Override
    public boolean onAvatarLongClick(View view) {
        // Always returns false; avatar long clicks get no handling here.
        return false;
    }

    @Override
    public void onSendFailedBtnClick(View view) {
        // Sends the message held by the row's BaseHolder again through MessageTransferManager;
        // views without such a tag are ignored.
        if (null != view.getTag() && view.getTag() instanceof BaseHolder) {
            BaseHolder holder = (BaseHolder) view.getTag();
            BaseMessage2 baseMessage2 = holder.message;
            MessageTransferManager.getInstance().sendMessageToSession(baseMessage2, true);
        }
    }

    @Override
    public void onMsgClick(View view) {
    }

    @Override
    public void onMsgLongClick(View view) {
    }

    /**
     * 加载发送者信息
     *
     * @param view 待更新view
     * @param msg  待加载消息
     */
    public void loadSenderInfo(BaseChatMsgView view, BaseMessage2 msg) {
        // A weak reference, so a pending vCard query does not keep the row view alive. If the view
        // has been collected, or bound to another message since, the result is dropped.
        final WeakReference<BaseChatMsgView> viewRef = new WeakReference<>(view);
        // The result is applied only when the view's current tag is this same object, compared by
        // reference with ==.
        final Object tag = view.getTag();
        MessageTransferManager.getInstance().queryVCardByMessage(msg, new Callback() {
            @Override
            public void onSuccess(Object result) {
                // Casts the result to VCardInfo and passes it to the helper below.
                onVCardInfo((VCardInfo) result);
            }

            // A helper inside this anonymous class, not part of Callback. A null info is ignored,
            // and a status of 3 replaces the name with the fixed label 此用户已离职 before setSenderInfo
            // is called.
            public void onVCardInfo(VCardInfo info) {
                if (info != null) {
                    if (info.status == 3) {
                        info.name = "此用户已离职";
                    }
                    BaseChatMsgView view = viewRef.get();
                    if (view != null && view.getTag() == tag) {
                        view.setSenderInfo(info.name, info.avatar);
                    }
                }
            }
        });
    }

    /**
     * 是否支持已读未读
     */
    private boolean isUnreadSupported() {
        // Unread support needs both IMManager support for the current channel and the session's
        // own enabled flag; either one being false turns it off.
        boolean msgUnreadSupported = IMManager.getInstance()
                .isMsgUnreadSupported(SessionManager2.getInstance().getSessionId().getChannel());
        return msgUnreadSupported && SessionManager2.getInstance().isMsgUnreadEnabled();
    }
}
