/*
 * Feeds a RecyclerView with shop chat conversations, optionally preceded by a single header row.
 * When headerView is non-null, position 0 is typed -1 and wrapped unchanged in a HeaderViewHolder,
 * each later position maps one index lower into chatItems, and the count grows by one; otherwise
 * positions map straight to indexes. Each chat row shows the avatar through Picasso, name, time,
 * last message, an optional source-shop line, an unread badge and a blocked mask. Tapping a row
 * opens the chat detail screen through an ACTION_VIEW intent built on the BellKit jump scheme.
 * setChatItems replaces the list and redraws every row.
 */
package com.dianping.communication.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.communication.R;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.widget.BadgeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list reference, not a copy: getChatItems returns it and setChatItems
     * stores the passed list, so changes made outside appear after the next notify.
     */
    private List<ShopChatGroupItemDo> chatItems;
    private Context context;
    /**
     * When non-null, it occupies adapter position 0 and shifts every chat row down by one.
     */
    private View headerView;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stores the given list as passed; only setChatItems replaces null with an empty list.
     */
    public ChatListAdapter(Context context, List<ShopChatGroupItemDo> chatItems){
        if (PatchProxy.isSupport(new Object[]{context, chatItems}, this, changeQuickRedirect, false, "fb559c85475e6042b5b61a436e97fbb2", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{context, chatItems}, this,changeQuickRedirect, false, "fb559c85475e6042b5b61a436e97fbb2");
            return;
        }

        this.chatItems = new ArrayList<>();
        this.context = context;
        this.chatItems = chatItems;
    }

    /**
     * With a header, position 0 yields -1 and position 3 yields 1; without one, every position
     * yields 1.
     */
    @Override
    public int getItemViewType(int position) {
        // -1 marks the header row
        if (position == 0 && headerView != null) {
            return -1;
        }
        return 1;
    }

    public void setChatItems(List<ShopChatGroupItemDo> list){
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "9f2d62ee37802988d7aba912d3d4494f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{list}, this,changeQuickRedirect, false, "9f2d62ee37802988d7aba912d3d4494f");
            return;
        }

        // A null list becomes empty so size and get calls have a list to use; notifyDataSetChanged
        // rebinds all rows because no finer change is known.
        chatItems = list == null ? new ArrayList<ShopChatGroupItemDo>() : list;
        notifyDataSetChanged();
    }

    public List<ShopChatGroupItemDo> getChatItems(){
        return chatItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "7f00010ba331da9189ccf91c2103cb5d", 4611686018427387904L)){
             return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this,changeQuickRedirect, false, "7f00010ba331da9189ccf91c2103cb5d");
        }

        // The single header instance is wrapped directly, not inflated, so only one header row can
        // exist.
        if (viewType == -1) {
            return new ChatListAdapter.HeaderViewHolder(headerView);
        }
        // Inflated against the parent for layout params without attaching, since RecyclerView
        // attaches the view itself.
        return new ChatListAdapter.ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_chatlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "22e9a86ea79a7fea2f3fdfd4fdc7d50a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this,changeQuickRedirect, false, "22e9a86ea79a7fea2f3fdfd4fdc7d50a");
            return;
        }

        // Header holders get no binding; only chat rows read from chatItems.
        if (holder instanceof ChatViewHolder) {
            final ChatViewHolder temp = (ChatViewHolder) holder;
            // With a header, position 3 reads chatItems index 2; without one, index 3.
            int realPosition = headerView != null ? position - 1 : position;

            final ShopChatGroupItemDo item = chatItems.get(realPosition);
            // Shows the not-found drawable when the avatar image fails to load.
            Picasso.with(this.context).load(item.userFace).error(R.drawable.bell_picture_not_found).into(temp.avatar);
            temp.nickName.setText(item.userName);
            temp.updateTime.setText(item.lastMessageTimeStr);
            temp.latestMsg.setText(item.lastMessage);
            // The line hides only when both names are empty; fromShop "A" with an empty branch
            // gives "来自:A ". Visibility is set both ways because recycled holders keep their
            // previous state.
            if (TextUtils.isEmpty(item.fromShop) && TextUtils.isEmpty(item.branchName)) {
                temp.shopName.setVisibility(View.GONE);
            } else {
                temp.shopName.setText("来自:" + (TextUtils.isEmpty(item.fromShop) ? "" : item.fromShop) + " " + (TextUtils.isEmpty(item.branchName) ? "" : item.branchName));
                temp.shopName.setVisibility(View.VISIBLE);
            }
            updateBadge(temp.badge, item.unReadNum);
            // Only blocked == 0 hides the mask; any other value shows it.
            if (item.blocked == 0) {
                temp.avatarMask.setVisibility(View.GONE);
            } else {
                temp.avatarMask.setVisibility(View.VISIBLE);
            }
            // A new listener is set on each bind, capturing this row's final item, so a recycled
            // view opens the conversation it currently shows.
            temp.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {

                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3fd400fbeea2af2f3f16c8c907323022", 4611686018427387904L)){
                        PatchProxy.accessDispatch(new Object[]{v}, this,changeQuickRedirect, false, "3fd400fbeea2af2f3f16c8c907323022");
                        return;
                    }

                    // Query carries userId, shopId, shopLogo, the shop text (the same
                    // shop-plus-branch pair as the label, without the "来自:" prefix), userName,
                    // userFace as userLogo, and chatType 0, appended to the BellKit jump scheme.
                    Uri uri = Uri.parse(BellKit.getInstance().getJumpScheme() + "chatdetaillist?"
                            + "userId=" + item.userId
                            + "&shopId=" + item.shopId
                            + "&shopLogo=" + item.shopLogo
                            + "&shopName=" + (TextUtils.isEmpty(item.fromShop) ? "" : item.fromShop) + " " + (TextUtils.isEmpty(item.branchName) ? "" : item.branchName)
                            + "&userName=" + item.userName
                            + "&userLogo=" + item.userFace
                            + "&chatType=" + 0);
                    // An ACTION_VIEW intent lets whichever activity handles this scheme open the
                    // conversation.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ChatListAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Unread 0 hides the badge; 5 shows "5"; 100 or more, such as 150, shows "99+". Any other
     * nonzero value, including a negative one, shows its decimal text.
     */
    public void updateBadge(BadgeView badge, int unReadNum) {
        if (PatchProxy.isSupport(new Object[]{badge, new Integer(unReadNum)}, this, changeQuickRedirect, false, "f9d59c64b139027f4abacf94c2266e75", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{badge, new Integer(unReadNum)}, this,changeQuickRedirect, false, "f9d59c64b139027f4abacf94c2266e75");
            return;
        }

        if (unReadNum == 0) {
            badge.setVisibility(View.GONE);
        } else {
            if (unReadNum >= 100) {
                badge.setText("99+");
            } else {
                badge.setText(unReadNum + "");
            }
            badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b75e068dffadc0fca94c9d27a54d719", 4611686018427387904L)){
             return (Integer)PatchProxy.accessDispatch(new Object[0], this,changeQuickRedirect, false, "5b75e068dffadc0fca94c9d27a54d719");
        }

        // The header adds one row: 10 chats with a header give 11.
        if (headerView != null) {
            return chatItems.size() + 1;
        }
        return chatItems.size();
    }

    /**
     * Wraps the header view as is; onBindViewHolder never binds it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflation so that each rebind reuses them.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public BadgeView badge;
        public TextView nickName;
        public TextView updateTime;
        public TextView latestMsg;
        public TextView shopName;
        public LinearLayout avatarMask;

        public ChatViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            badge = (BadgeView) itemView.findViewById(R.id.badge);
            nickName = (TextView) itemView.findViewById(R.id.nickName);
            updateTime = (TextView) itemView.findViewById(R.id.update_time);
            latestMsg = (TextView) itemView.findViewById(R.id.latest_msg);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            avatarMask = (LinearLayout) itemView.findViewById(R.id.avatarMask);
        }
    }
}
