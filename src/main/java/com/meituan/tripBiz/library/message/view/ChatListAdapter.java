package com.meituan.tripBiz.library.message.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.meituan.tripBiz.library.message.utils.MessageUtils;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.ui.UIManager;
import com.sankuai.xm.ui.entity.ContactInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Adapter for the chat session list. It keeps the caller's list object itself, so later changes to
 * that list show up in getCount and getItem. The context is held only weakly, so the adapter does
 * not keep an Activity alive.
 */
@Keep
public class ChatListAdapter extends BaseAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<TripBizUIChatInfo> mChatList;
    private WeakReference<Context> mContextWeakReference;

    /**
     * 构造函数
     */
    public ChatListAdapter(Context mContext, ArrayList<TripBizUIChatInfo> chatList) {
        // If a redirect is registered for this constructor, it handles the call and the fields
        // below stay unset.
        if (PatchProxy.isSupport(new Object[]{mContext, chatList}, this, changeQuickRedirect, false, "9a060801bb82f2f1c1f6d2e9b3c2a236", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{mContext, chatList}, this, changeQuickRedirect, false, "9a060801bb82f2f1c1f6d2e9b3c2a236");
            return;
        }
        this.mChatList = null;
        mContextWeakReference = new WeakReference<>(mContext);
        mChatList = chatList;
    }

    /**
     * 点击列表时是否可用
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * 数据总条数
     */
    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0873a62030bdf1bbdcad46c18587a0d5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0873a62030bdf1bbdcad46c18587a0d5");
        }
        // Throws if the constructor was given a null list.
        return mChatList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "09b8ca16f9e26c87715391847803c47b", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "09b8ca16f9e26c87715391847803c47b");
        }
        return mChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves with its row when the list changes.
        return position;
    }

    public final class ChatViewHolder {
        public ImageView portrait;
        public TextView nick;
        public TextView msg;
        public TripBizUIChatInfo chatInfo;
        public TextView unread;
        public TextView time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "8714dfd41a6363fcb0f9c0d899e59c58", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "8714dfd41a6363fcb0f9c0d899e59c58");
        }
        // Rows are built only while the context is still reachable; otherwise this returns null.
        if (mContextWeakReference != null && mContextWeakReference.get() != null) {
            Context mContext = mContextWeakReference.get();
            ChatViewHolder chatViewHolder = null;
            if (convertView != null) {
                chatViewHolder = (ChatViewHolder) convertView.getTag();
            }

            // A recycled view is reused only when it carries a holder tag. Otherwise a fresh row
            // is inflated and its subviews are looked up once.
            if (chatViewHolder == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.trip_biz_chatlist_item, null);
                chatViewHolder = new ChatViewHolder();
                chatViewHolder.portrait = convertView.findViewById(R.id.img_chat_list_item_portrait);
                chatViewHolder.nick = convertView.findViewById(R.id.tv_chat_list_item_nick);
                chatViewHolder.msg = convertView.findViewById(R.id.tv_chat_list_item_msg);
                chatViewHolder.unread = convertView.findViewById(R.id.tag);
                chatViewHolder.time = convertView.findViewById(R.id.tv_chat_list_item_time);
            }

            final TripBizUIChatInfo item = (TripBizUIChatInfo) getItem(position);
            setUnReadMessageNumber(chatViewHolder.unread, item.unread);
            chatViewHolder.msg.setText(MessageUtils.dealMsg(item, false));
            chatViewHolder.nick.setText(item.fromNick);
            chatViewHolder.chatInfo = item;
            chatViewHolder.time.setText(MessageUtils.getDateFormatForChatList(item.stamp));
            // These final copies let the contact callback reach this row's holder and item after
            // getView has returned.
            final ChatViewHolder holder = chatViewHolder;
            // The nickname from the item is shown at once. The lookup result may replace it with
            // the contact's name, or with the numeric id and the default portrait when no contact
            // comes back.
            UIManager.getInstance().queryContactInfo((short) 0, item.bdDXId, MessageUtils.parseInfoType(item.idFormat), new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onSuccess(Object data) {
                    ContactInfo contactInfo = (ContactInfo) data;
                    Object[] objArr = {contactInfo};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, redirect, false, "274f626f07b47ba08ae31efb3949610f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, redirect, false, "274f626f07b47ba08ae31efb3949610f");
                        return;
                    }
                    if (contactInfo == null) {
                        holder.nick.setText(String.valueOf(item.bdDXId));
                        holder.portrait.setBackgroundResource(R.drawable.xmui_default_portrait);
                    } else {
                        // If the context was collected before the result arrived, the row is left
                        // as it was bound above.
                        if (mContextWeakReference != null && mContextWeakReference.get() != null) {
                            Context mContext = mContextWeakReference.get();
                            if (!TextUtils.isEmpty(contactInfo.avatarUrl)) {
                                RequestCreator request = Picasso.with(mContext instanceof Activity ? (Activity) mContext : mContext).load(contactInfo.avatarUrl);
                                request.placeholder(R.drawable.xmui_default_portrait);
                                request.into(holder.portrait);
                            } else {
                                holder.portrait.setImageResource(R.drawable.xmui_default_portrait);
                            }
                            holder.nick.setText(contactInfo.name);
                        } else {
                            return;
                        }
                    }
                }
            });
            // The tag is set on every bind, so a freshly inflated row carries its holder when it
            // is reused.
            convertView.setTag(chatViewHolder);
            return convertView;
        }
        return null;
    }

    /**
     * 设置未读消息数量
     */
    private void setUnReadMessageNumber(TextView unreadView, int unreadNum) {
        if (PatchProxy.isSupport(new Object[]{unreadView, new Integer(unreadNum)}, this, changeQuickRedirect, false, "92c27822ea227cf6c53ba87a191d928d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unreadView, new Integer(unreadNum)}, this, changeQuickRedirect, false, "92c27822ea227cf6c53ba87a191d928d");
            return;
        }
        // A row without a badge view skips the count.
        if (unreadView == null) {
            return;
        }
        // Counts above 99 show as "99+" and zero hides the badge. For example, 150 shows "99+" and
        // 7 shows "7". Negative counts reach the last branch and are shown as they are.
        if (unreadNum > 99) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText("99+");
        } else if (unreadNum == 0) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(unreadNum));
        }
    }
}
