/*
 * Backs a chat RecyclerView with a list of MessageWrapper rows, and shares that list by reference
 * with a ViewHolderHelperProxy, which picks view types and creates holders from the same list.
 * Insert methods change the list and notify the RecyclerView in the same call, and can post a
 * scroll afterward; update and delete methods change the list at once but post a full refresh. Id
 * lookups match either exactly or through isSelfMessage, so one id also reaches rows whose ids
 * start with it followed by an underscore. Selection is kept as a flag on each wrapper plus a
 * running count and a mode flag, and is reported to a SelectionListener. Binding copies the
 * current listeners, the image loader and one shared MediaPlayer into each BaseMessageViewHolder,
 * and most methods first ask PatchProxy whether a patch replaces their body.
 */
package com.dianping.parrot.kit.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.DefaultMsgTypeClickListener;
import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.ViewHolderController;
import com.dianping.parrot.kit.commons.ViewHolderHelperProxy;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.interfaces.IViewHolderHelper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * RecyclerView adapter for chat messages. It keeps message wrappers in mItems, notifies inserts at
 * once and posts its other change notifications through the RecyclerView. It also tracks selection
 * state, and routes clicks, long clicks, avatar clicks and resends to the listeners set on it.
 */
public class MessageAdapter<MESSAGE extends BaseMessage> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Static patch hook passed to each PatchProxy.isSupport check in this class; when a check
     * reports support, the matching PatchProxy.accessDispatch call runs in place of the body and
     * supplies the result where the method returns one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One player for the whole adapter: onBindViewHolder hands this same instance to every
     * BaseMessageViewHolder it binds.
     */
    private MediaPlayer mediaPlayer;
    private IImageLoader imageLoader;
    private Context context;
    /**
     * Backing list of rows, indexed as adapter positions. The same list object is given to
     * mHelper, so it must be changed in place and never reassigned, or the helper's view types
     * would stop matching the item count.
     */
    private List<MessageWrapper> mItems;
    private CommonListStyle mStyle;

    /**
     * A long click sets this to true while a SelectionListener is present. It becomes false when
     * the count drops to zero or all items are deselected, and clicks toggle selection only while
     * it is true.
     */
    private boolean mIsSelectedMode;
    /**
     * Number of wrappers currently flagged as selected. The click toggle keeps it and
     * deselectAllItems resets it to zero; it is the value passed to
     * SelectionListener.onSelectionChanged.
     */
    private int mSelectedItemCount;

    private IViewHolderHelper mHelper;

    /**
     * Used to post scrolls and deferred refreshes, so they run from the RecyclerView's message
     * queue after the current call returns.
     */
    private RecyclerView recyclerView;

    public OnMsgResendListener<MESSAGE> msgResendListener;
    public OnMsgClickListener<MESSAGE> msgClickListener;
    public OnMsgLongClickListener<MESSAGE> msgLongClickListener;
    public OnAvatarClickListener<MESSAGE> avatarClickListener;

    /**
     * When this is non-null, selection handling is on and long clicks enter selection mode instead
     * of reaching msgLongClickListener.
     */
    public SelectionListener selectionListener;

    /**
     * Stays null until setLayoutManager is called; while it is null the add methods skip their
     * scroll step.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The RecyclerView is needed up front because the update, delete and scroll paths call
     * recyclerView.post, so it must not be null.
     */
    public MessageAdapter(IImageLoader imageLoader, Context context, CommonListStyle style, RecyclerView recyclerView) {
        // When PatchProxy reports a patch for this constructor, the patch handles the arguments
        // and none of the fields below is set.
        if (PatchProxy.isSupport(new Object[]{imageLoader, context, style, recyclerView}, this, changeQuickRedirect, false, "e6728d4a999134ebd522fd81aa9993c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{imageLoader, context, style, recyclerView}, this, changeQuickRedirect, false, "e6728d4a999134ebd522fd81aa9993c7");
            return;
        }
        mediaPlayer = new MediaPlayer();
        this.imageLoader = imageLoader;
        this.context = context;
        this.mStyle = style;
        mItems = new ArrayList<>();
        // The helper receives the live mItems reference created on the line above, so later
        // inserts and removals are visible to it without being registered again.
        mHelper = new ViewHolderHelperProxy(mItems, style);
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the live backing list, not a copy; a caller that changes it must also notify the
     * adapter itself.
     */
    public List<MessageWrapper> getmItems() {
        return mItems;
    }

    /**
     * Registers a per-type click handler on msgClickListener, creating a
     * DefaultMsgTypeClickListener first if none is set. If a custom listener was set earlier, the
     * registration goes to that listener; a later setOnMsgClickListener replaces the listener, and
     * the adapter no longer reaches these registrations.
     */
    public void registerMsgTypeItemClickListener(OnMsgTypeItemClickListener<MESSAGE> listener, String... messageTypes) {
        if (PatchProxy.isSupport(new Object[]{listener, messageTypes}, this, changeQuickRedirect, false, "c64a393d4be5188435df7ea70c63c1d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, messageTypes}, this, changeQuickRedirect, false, "c64a393d4be5188435df7ea70c63c1d6");
            return;
        }
        if (msgClickListener == null) {
            msgClickListener = new DefaultMsgTypeClickListener<>();
        }
        msgClickListener.addMsgTypeItemClickListener(listener, messageTypes);
    }

    public IViewHolderHelper getHelper() {
        return mHelper;
    }

    /**
     * mHelper builds the holder for each viewType, and the adapter adds nothing at creation time.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "6290bd2f77c0c1efcf61ab6128aeb47f", 4611686018427387904L)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "6290bd2f77c0c1efcf61ab6128aeb47f");
        }
        return mHelper.getViewHolder(parent, viewType);
    }

    /**
     * Reads the row at the holder's adapter position rather than the position argument. For
     * BaseMessage rows the holder is cast to BaseMessageViewHolder and all its per-bind fields are
     * filled again, so a recycled holder picks up the listeners that are current at this bind; a
     * listener set after a row was bound reaches that row only when it is bound again.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "7fa922703802004fddca410ab30963ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "7fa922703802004fddca410ab30963ce");
            return;
        }
        MessageWrapper messageWrapper = mItems.get(holder.getAdapterPosition());
        if (messageWrapper.message instanceof BaseMessage) {
            BaseMessageViewHolder baseMessageViewHolder = (BaseMessageViewHolder) holder;
            baseMessageViewHolder.position = holder.getAdapterPosition();
            baseMessageViewHolder.context = context;
            baseMessageViewHolder.density = this.context.getResources().getDisplayMetrics().density;
            baseMessageViewHolder.isSelected = messageWrapper.isSelected;
            baseMessageViewHolder.imageLoader = imageLoader;
            baseMessageViewHolder.msgLongClickListener = msgLongClickListener;
            baseMessageViewHolder.msgClickListener = msgClickListener;
            baseMessageViewHolder.avatarClickListener = avatarClickListener;
            baseMessageViewHolder.msgResendListener = msgResendListener;
            baseMessageViewHolder.mediaPlayer = mediaPlayer;
        }
        // onBind runs for every row, after the fields above have been filled for BaseMessage rows.
        holder.onBind(messageWrapper.message);
    }

    /**
     * The view type comes from mHelper, which looks at the same index in the shared mItems list.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "b268987f87d04d69827746ce78c6eae7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "b268987f87d04d69827746ce78c6eae7");
        }
        return mHelper.getItemType(position);
    }

    /**
     * The count is the backing list size, so any change to mItems must be matched by a notify call
     * before the next layout.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "852dcf32637a17092c2fe4ce3ef28398", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "852dcf32637a17092c2fe4ce3ef28398");
        }
        return mItems.size();
    }

    /**
     * 插入到列表顶部
     */
    public void addToStart(MESSAGE message, boolean isScrollBottom) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "e45e018bd8d1eb9357de626cd5af5ba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "e45e018bd8d1eb9357de626cd5af5ba5");
            return;
        }
        // For example, [A, B] becomes [new, A, B], and the rows that were at 0..1 move to 1..2.
        MessageWrapper messageWrapper = new MessageWrapper<>(message);
        // The RecyclerView is told in the same step as the change, so no layout in between counts
        // the new item twice.
        mItems.add(0, messageWrapper);

        // The range (0, 1) covers exactly the slot filled above, and the existing rows shift by
        // one.
        notifyItemRangeInserted(0, 1);

        // The scroll is posted; the RecyclerView already knows about the new item. Index 0 is the
        // slot the message was just put in.
        if (layoutManager != null && isScrollBottom) {
            recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d27246d6698b7a9798c06e2318e3520", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d27246d6698b7a9798c06e2318e3520");
                        return;
                    }
                    layoutManager.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * 按倒序追加到列表末尾
     */
    public void addToStart(List<MESSAGE> message, boolean isScrollBottom) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "c0a5838081de0036657b52360e360752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "c0a5838081de0036657b52360e360752");
            return;
        }
        // A null or empty list is ignored, with no notify and no scroll. Elements are appended
        // from last to first, so adding [m1, m2, m3] to [X] gives [X, m3, m2, m1].
        if (message != null && message.size() > 0) {
            // oldSize is taken before appending, so the notified range starts at the first new
            // slot.
            final int oldSize = mItems.size();
            for (int i = message.size() - 1; i >= 0; i--) {
                BaseMessage messageT = message.get(i);
                mItems.add(new MessageWrapper(messageT));
            }

            // With [X] plus three new messages, oldSize is 1 and the range is 1..3.
            notifyItemRangeInserted(oldSize, mItems.size() - oldSize);

            if (layoutManager != null && isScrollBottom) {
                // The target index is read when the runnable runs, so it points at the last row at
                // that moment, including any rows appended in between.
                recyclerView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16aaaa9aa7438b4a57aeff29feeb5d7b", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16aaaa9aa7438b4a57aeff29feeb5d7b");
                            return;
                        }
                        layoutManager.scrollToPosition(mItems.size() - 1);
                    }
                });
            }
        }
    }

    public void addToEnd(List<MESSAGE> messages, boolean isScrollBottom) {
        if (PatchProxy.isSupport(new Object[]{messages, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9aa97af9679f062c6e088415d5ea8616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, new Byte(isScrollBottom ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "9aa97af9679f062c6e088415d5ea8616");
            return;
        }
        // Null or empty input is ignored. Each message is put at index 0 in turn, which reverses
        // the input at the head: adding [m1, m2, m3] to [X] gives [m3, m2, m1, X], and the notify
        // covers indices 0..2.
        if (messages != null && messages.size() > 0) {
            for (MESSAGE messageT : messages) {
                mItems.add(0, new MessageWrapper(messageT));
            }

            notifyItemRangeInserted(0, messages.size());

            if (layoutManager != null && isScrollBottom) {
                recyclerView.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2bad278fd3f7cf7cab94666b35e6c91a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2bad278fd3f7cf7cab94666b35e6c91a");
                            return;
                        }
                        // Scrolls to index 0, where the last message of the input now sits.
                        layoutManager.scrollToPosition(0);
                    }
                });
            }
        }
    }

    public void reSendMessage(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3f135fb832f5cee56739ade1b8a22ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3f135fb832f5cee56739ade1b8a22ab6");
            return;
        }
        // Looks the message up by exact id. If it is found, the method removes it and every row
        // whose id is that id plus an underscore suffix, refreshes at once, and then inserts the
        // stored instance (not the argument) at index 0 with a scroll.
        MESSAGE msg = getMessageById(message.getMessageId());
        if (msg != null) {
            // delete goes through deleteById, which also posts its own full refresh to run later.
            delete(msg);
            notifyDataSetChanged();
        }
        addToStart(msg, true);
    }

    public void reSendMessage(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "d79774ef80473fbfa8c4ff90ea3d37e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "d79774ef80473fbfa8c4ff90ea3d37e3");
            return;
        }
        // Same flow as the BaseMessage overload, but keyed directly by the id string.
        MESSAGE msg = getMessageById(messageId);
        if (msg != null) {
            deleteById(messageId);
            notifyDataSetChanged();
        }
        addToStart(msg, true);
    }

    private int getMessagePositionById(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "cb2c5d8e46871d1275f2b2ae6db73af1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "cb2c5d8e46871d1275f2b2ae6db73af1");
        }
        // Returns the index of the first row whose id equals messageId exactly, or -1 when none
        // does. Unlike getMessagePositionByIds, rows whose id only starts with messageId and an
        // underscore do not match here.
        for (int i = 0; i < mItems.size(); i++) {
            MessageWrapper messageWrapper = mItems.get(i);
            if (messageWrapper.message instanceof BaseMessage) {
                if (messageWrapper.message.getMessageId().contentEquals(messageId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取消息索引数组
     */
    public Integer[] getMessagePositionByIds(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "80a7b4ea8fc73b56112f23b6c8b20fad", 4611686018427387904L)) {
            return (Integer[]) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "80a7b4ea8fc73b56112f23b6c8b20fad");
        }
        // Collects, in ascending order, the index of every row that matches messageId exactly or
        // by the isSelfMessage prefix rule; for rows [A, X, X_1, B] and id X the result is {1, 2}.
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            MessageWrapper messageWrapper = mItems.get(i);
            if (messageWrapper.message instanceof BaseMessage) {
                BaseMessage msg = messageWrapper.message;
                if (msg.getMessageId().contentEquals(messageId) || isSelfMessage(messageId, msg.getMessageId())) {
                    result.add(i);
                }
            }
        }
        // No match gives null rather than an empty array, so callers must check for null before
        // reading the result.
        if (result.size() > 0) {
            return result.toArray(new Integer[result.size()]);
        } else {
            return null;
        }
    }

    public boolean hasMessageId(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "5ed6a0ec541363048e41f74c30c75f0f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "5ed6a0ec541363048e41f74c30c75f0f");
        }
        // True only when some row's id equals messageId exactly; rows that match only by the
        // underscore prefix do not count.
        return getMessageById(messageId) == null ? false : true;
    }

    public MESSAGE getMessageById(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "9d37851460fcf7f5656cd8ef20329a84", 4611686018427387904L)) {
            return (MESSAGE) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "9d37851460fcf7f5656cd8ef20329a84");
        }
        // Linear scan that returns the first exact id match, cast to MESSAGE, or null when nothing
        // matches.
        for (int i = 0; i < mItems.size(); i++) {
            MessageWrapper messageWrapper = mItems.get(i);
            if (messageWrapper.message instanceof BaseMessage) {
                MESSAGE message = (MESSAGE) messageWrapper.message;
                if (message.getMessageId().contentEquals(messageId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public List<MESSAGE> getMessageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30e5da17da15f5e5169c02e77edd7cac", 4611686018427387904L)) {
            return (List<MESSAGE>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30e5da17da15f5e5169c02e77edd7cac");
        }
        // Builds a new list in index order and skips rows whose message is not a BaseMessage, so
        // changing the returned list does not change the adapter.
        List<MESSAGE> messages = new ArrayList<>();
        for (MessageWrapper messageWrapper : mItems) {
            if (messageWrapper.message instanceof BaseMessage)
                messages.add((MESSAGE) messageWrapper.message);
        }
        return messages;
    }

    public void updateMessage(MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "7abde19239b0dc284709bd20e87ae05a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "7abde19239b0dc284709bd20e87ae05a");
            return;
        }
        // Replaces only the first row with exactly this id; see updateMessageCommon.
        updateMessageCommon(message.getMessageId(), message);
    }

    public void updateMessageReadStatusByIds(String[] messageIds) {
        if (PatchProxy.isSupport(new Object[]{messageIds}, this, changeQuickRedirect, false, "c2c0dc69b2056f41b1025a4e33e89a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageIds}, this, changeQuickRedirect, false, "c2c0dc69b2056f41b1025a4e33e89a5b");
            return;
        }
        // Ids without a matching row are skipped, and for each id only the first exact match is
        // marked as read.
        for (String messageId : messageIds) {
            MESSAGE message = getMessageById(messageId);
            if (message != null) {
                message.setRead(true);
            }
        }

        // One posted full refresh covers the whole batch of ids and is posted even when no row
        // changed.
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "613a9c0edfa1fe9786db2b832bcc1785", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "613a9c0edfa1fe9786db2b832bcc1785");
                    return;
                }
                notifyDataSetChanged();
            }
        });

    }

    public void updateMessage(String messageId, MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{messageId, message}, this, changeQuickRedirect, false, "a49107a8b893a5107ffea65d100d5ffe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId, message}, this, changeQuickRedirect, false, "a49107a8b893a5107ffea65d100d5ffe");
            return;
        }

        //移除消息
        Integer[] positions = getMessagePositionByIds(messageId);
        // Replaces every row that matches messageId, exactly or by prefix, with the new message
        // and its tips, placed where the first old row was. For rows [A, X, X_1, B] and id X, the
        // positions are {1, 2}; removing both gives [A, B], and the new rows go in at index 1,
        // ahead of B. Nothing happens when no row matches.
        if (positions != null && positions.length > 0) {
            Arrays.sort(positions);
            // Every removed row sits at or after this index, so after removeAll the index is still
            // within 0..size and addAll can use it.
            int preMsgPosition = positions[0];

            List<MessageWrapper> messageWrappers = getMessageListById(messageId);
            mItems.removeAll(messageWrappers);

            //添加消息
            List<BaseMessage> newMessages = message.getTips();
            // The message is appended to the list returned by getTips, and that same list is then
            // sorted and wrapped below.
            newMessages.add(message);

            Collections.sort(newMessages, new Comparator<BaseMessage>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(BaseMessage msg1, BaseMessage msg2) {
                    if (PatchProxy.isSupport(new Object[]{msg1, msg2}, this, changeQuickRedirect, false, "e17e57e67d2a013a39b34a26f60d34ce", 4611686018427387904L)) {
                        return (int) PatchProxy.accessDispatch(new Object[]{msg1, msg2}, this, changeQuickRedirect, false, "e17e57e67d2a013a39b34a26f60d34ce");
                    }
                    // Sorts by order, descending: orders 1, 3, 2 come out as 3, 2, 1.
                    return msg2.getOrder() - msg1.getOrder();
                }
            });
            List<MessageWrapper> wrapperList = new ArrayList<>();
            for (BaseMessage msg : newMessages) {
                wrapperList.add(new MessageWrapper(msg));
            }
            // Inserting at preMsgPosition keeps every row that came before the first old match in
            // place.
            mItems.addAll(preMsgPosition, wrapperList);

            //刷新列表
            recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec43c11bbaaf30d388f4330eb91ce51d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec43c11bbaaf30d388f4330eb91ce51d");
                        return;
                    }
                    // Cached holders in the recycled pool are dropped before the full rebind, so
                    // none of them is reused for the changed rows.
                    recyclerView.getRecycledViewPool().clear();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void updateMessageCommon(String messageId, MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{messageId, message}, this, changeQuickRedirect, false, "fa4bb2b58b86c39df8e9cdf0d1561a5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId, message}, this, changeQuickRedirect, false, "fa4bb2b58b86c39df8e9cdf0d1561a5b");
            return;
        }
        // Swaps in a new wrapper for the first exact-id row only; rows matched by the underscore
        // prefix are left alone. When no row matches, nothing changes and no refresh is posted.
        int position = getMessagePositionById(messageId);
        if (position >= 0) {
            mItems.set(position, new MessageWrapper(message));
            //刷新列表
            recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5972006d46136f4d90b15accbd478f93", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5972006d46136f4d90b15accbd478f93");
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void delete(MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "8c19475668f4a2f3178e6019dceb1001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "8c19475668f4a2f3178e6019dceb1001");
            return;
        }
        // Deletion is by the message's id, so any row with that id or its underscore-prefixed form
        // is removed, not only this instance.
        deleteById(message.getMessageId());
    }

    public void deleteById(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "83184c050d7fa452882460ac64ba3e94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "83184c050d7fa452882460ac64ba3e94");
            return;
        }

        // getMessageListById matches exact ids and ids that start with messageId plus an
        // underscore, so [X, X_1, X_2, Y] loses three rows for id X.
        List<MessageWrapper> messageWrappers = getMessageListById(messageId);
        if (messageWrappers != null && messageWrappers.size() > 0) {
            // The rows leave the list now; the posted runnable later empties the recycled pool and
            // refreshes every row.
            mItems.removeAll(messageWrappers);
            //刷新列表
            recyclerView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b30386f2d906097c264f0c2e59a1dad", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b30386f2d906097c264f0c2e59a1dad");
                        return;
                    }
                    recyclerView.getRecycledViewPool().clear();
                    notifyDataSetChanged();
                }
            });
        }
    }

    public List<MessageWrapper> getMessageListById(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "1a05d0e24558731bb717013003692ef7", 4611686018427387904L)) {
            return (List<MessageWrapper>) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "1a05d0e24558731bb717013003692ef7");
        }
        // Returns a new list of the wrappers whose id equals messageId or, via isSelfMessage,
        // starts with messageId and an underscore. Wrappers holding a null message are skipped.
        // The result is never null, and an empty list means no match.
        List<MessageWrapper> messageWrapperList = new ArrayList<>();
        for (MessageWrapper wrapper : mItems) {
            if (wrapper.message != null && (wrapper.message.getMessageId().equals(messageId) || isSelfMessage(messageId, wrapper.message.getMessageId()))) {
                messageWrapperList.add(wrapper);
            }
        }

        return messageWrapperList;
    }

    public boolean isSelfMessage(String aMsgId, String bMsgId) {
        if (PatchProxy.isSupport(new Object[]{aMsgId, bMsgId}, this, changeQuickRedirect, false, "2035e4226f8560500fed6a041387db53", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{aMsgId, bMsgId}, this, changeQuickRedirect, false, "2035e4226f8560500fed6a041387db53");
        }
        // Checks whether bMsgId is aMsgId itself or aMsgId followed by an underscore and more
        // text; an empty or null argument gives false. Only bMsgId is split, so isSelfMessage("X",
        // "X_1") is true but isSelfMessage("X_1", "X") is false.
        if (TextUtils.isEmpty(aMsgId) || TextUtils.isEmpty(bMsgId)) {
            return false;
        } else if (aMsgId.equals(bMsgId)) {
            return true;
        } else {
            if (bMsgId.contains("_")) {
                // String.split takes a regex, but an underscore has no special meaning in one;
                // "X_1_2" splits into ["X", "1", "2"], and only the first piece is compared.
                String[] arr = bMsgId.split("_");
                if (arr != null && arr.length > 0 && aMsgId.equals(arr[0])) {
                    return true;
                }
            }

            return false;
        }
    }

    public void delete(List<MESSAGE> messages) {
        if (PatchProxy.isSupport(new Object[]{messages}, this, changeQuickRedirect, false, "6f61d0ba93c5eef274897cdc50d95dee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, changeQuickRedirect, false, "6f61d0ba93c5eef274897cdc50d95dee");
            return;
        }
        // Each message gets its own deleteById call, so each match posts a separate full refresh.
        for (MESSAGE message : messages) {
            deleteById(message.getMessageId());
        }
    }

    public void deleteByIds(String[] messageIds) {
        if (PatchProxy.isSupport(new Object[]{messageIds}, this, changeQuickRedirect, false, "1ca0f84ba78f0b57b0d3c5335b2f59da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageIds}, this, changeQuickRedirect, false, "1ca0f84ba78f0b57b0d3c5335b2f59da");
            return;
        }
        // Ids with no matching row are passed over, and no refresh is posted for them.
        for (String messageId : messageIds) {
            deleteById(messageId);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "19c7d9e73d09b2519eb771ea7c42ed82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "19c7d9e73d09b2519eb771ea7c42ed82");
            return;
        }
        // Only empties the list. No notify is sent, so the caller has to tell the RecyclerView
        // before the next layout.
        mItems.clear();
    }

    public void enableSelectionMode(SelectionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "eed90f5a0c703d36da5fecc261bf70ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "eed90f5a0c703d36da5fecc261bf70ca");
            return;
        }
        // Only stores the listener; mIsSelectedMode stays false until the next long click. A null
        // listener is rejected because null is the value that means selection is off.
        if (listener == null) {
            throw new IllegalArgumentException("SelectionListener must not be null.");
        }

        selectionListener = listener;
    }

    public void disableSelectionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a280ef19b5fb5d79d40c3f589547095", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a280ef19b5fb5d79d40c3f589547095");
            return;
        }
        // The listener is cleared before deselecting, so the reset to a zero count is not reported
        // to the listener being removed.
        selectionListener = null;
        deselectAllItems();
    }

    public void deleteSelectedMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f01158bff84333857a806c43e4da392d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f01158bff84333857a806c43e4da392d");
            return;
        }
        // Selected rows are gathered first, because deleting removes the wrappers that carry the
        // selection flags.
        ArrayList<MESSAGE> messages = getSelectedMessages();
        delete(messages);

        // After the deletes, this resets the mode and the count and reports a count of zero to the
        // listener.
        deselectAllItems();
    }

    public void deselectAllItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd84f001c711eef4e4851a3201f359bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd84f001c711eef4e4851a3201f359bc");
            return;
        }
        // Notifies each index that was selected, so its holder rebinds with the cleared flag; rows
        // that were not selected are left alone.
        for (int i = 0; i < mItems.size(); i++) {
            MessageWrapper messageWrapper = mItems.get(i);
            if (messageWrapper.isSelected) {
                messageWrapper.isSelected = false;
                notifyItemChanged(i);
            }
        }
        mIsSelectedMode = false;
        mSelectedItemCount = 0;
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ce078799ea0f5185884e9b24c9a2811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ce078799ea0f5185884e9b24c9a2811");
            return;
        }
        // With no listener the count is still kept, but it is not reported.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(mSelectedItemCount);
        }
    }

    public ArrayList<MESSAGE> getSelectedMessages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3808b4bcc31183ec6290751c2bd78ee", 4611686018427387904L)) {
            return (ArrayList<MESSAGE>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3808b4bcc31183ec6290751c2bd78ee");
        }
        // Keeps list order and returns only BaseMessage rows whose selection flag is set.
        ArrayList<MESSAGE> messages = new ArrayList<>();
        for (MessageWrapper messageWrapper : mItems) {
            if (messageWrapper.message instanceof BaseMessage && messageWrapper.isSelected)
                messages.add((MESSAGE) messageWrapper.message);
        }
        return messages;
    }

    public void setOnMsgResendListener(OnMsgResendListener<MESSAGE> listener) {
        this.msgResendListener = listener;
    }

    /**
     * Replaces any DefaultMsgTypeClickListener that registerMsgTypeItemClickListener created,
     * along with its registrations.
     */
    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        this.msgClickListener = listener;
    }

    /**
     * Click listener for a message: in selection mode it toggles the item's
     * selection, otherwise it forwards the click to the registered
     * {@link OnMsgClickListener}.
     */
    private View.OnClickListener getMsgClickListener(final MessageWrapper<MESSAGE> wrapper) {
        if (PatchProxy.isSupport(new Object[]{wrapper}, this, changeQuickRedirect, false, "c8fa0326fc42f4ff5905c6926ebee284", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{wrapper}, this, changeQuickRedirect, false, "c8fa0326fc42f4ff5905c6926ebee284");
        }
        return new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "da9a03f64de078b7366318a32fefc036", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "da9a03f64de078b7366318a32fefc036");
                    return;
                }
                // Toggling needs both a listener and an active mode. Deselecting the last selected
                // row turns the mode off, so the next plain click goes to notifyMessageClicked
                // again.
                if (selectionListener != null && mIsSelectedMode) {
                    wrapper.isSelected = !wrapper.isSelected;
                    if (wrapper.isSelected) {
                        incrementSelectedItemsCount();
                    } else {
                        decrementSelectedItemsCount();
                    }
                    MESSAGE message = wrapper.message;
                    // The row is found by exact id at click time, because its index may have
                    // shifted since the listener was built.
                    notifyItemChanged(getMessagePositionById(message.getMessageId()));
                } else {
                    notifyMessageClicked(wrapper.message);
                }
            }
        };
    }

    private void incrementSelectedItemsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e077e1f6c782f85c20291fbdb1bd0f3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e077e1f6c782f85c20291fbdb1bd0f3a");
            return;
        }
        // The mode flag is not set here; it comes from the long click that led to this toggle.
        mSelectedItemCount++;
        notifySelectionChanged();
    }

    private void decrementSelectedItemsCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02f8df0955f5ee675b121f181ddf16e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02f8df0955f5ee675b121f181ddf16e1");
            return;
        }
        mSelectedItemCount--;
        // For example, deselecting the only selected row brings the count from 1 to 0 and turns
        // the mode off.
        mIsSelectedMode = mSelectedItemCount > 0;
        notifySelectionChanged();
    }

    private void notifyMessageClicked(MESSAGE message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "1a96630d8d711c94dd00bb9ac35b213c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "1a96630d8d711c94dd00bb9ac35b213c");
            return;
        }
        // Does nothing without a click listener; otherwise it passes the message and a page key
        // that AppUtil builds from the adapter's context.
        if (msgClickListener != null)
            msgClickListener.onMessageClick(message, AppUtil.generatePageInfoKey(context));
    }

    /**
     * Set the OnMsgLongClickListener which is notified when the user
     * long clicks a message item.
     *
     * @param controller OnMsgLongClickListener
     */
    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> controller) {
        this.msgLongClickListener = controller;
    }

    /**
     * Long click listener for a message: with a {@link SelectionListener} set it
     * enters selection mode and performs a click on the view, otherwise it
     * forwards the long click to the registered {@link OnMsgLongClickListener}.
     */
    private View.OnLongClickListener getMessageLongClickListener(final MessageWrapper<MESSAGE> wrapper) {
        if (PatchProxy.isSupport(new Object[]{wrapper}, this, changeQuickRedirect, false, "2ed7e0f2af749f0fecf7aba5376594a3", 4611686018427387904L)) {
            return (View.OnLongClickListener) PatchProxy.accessDispatch(new Object[]{wrapper}, this, changeQuickRedirect, false, "2ed7e0f2af749f0fecf7aba5376594a3");
        }
        return new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cbd8e2704f120b1be21ef34938b33ecb", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cbd8e2704f120b1be21ef34938b33ecb");
                }
                // Both branches return true, so the long click is consumed.
                if (selectionListener == null) {
                    notifyMessageLongClicked(wrapper.message, v);
                } else {
                    // The mode is set before callOnClick, so if the view's click listener is the
                    // one from getMsgClickListener, it toggles this row instead of reporting a
                    // plain click.
                    mIsSelectedMode = true;
                    v.callOnClick();
                }
                return true;
            }
        };
    }

    private void notifyMessageLongClicked(MESSAGE message, View view) {
        if (PatchProxy.isSupport(new Object[]{message, view}, this, changeQuickRedirect, false, "dd711b4a450ac6c1e7d954b89c158d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, view}, this, changeQuickRedirect, false, "dd711b4a450ac6c1e7d954b89c158d2b");
            return;
        }
        if (msgLongClickListener != null)
            msgLongClickListener.onMessageLongClick(message, view);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        this.avatarClickListener = listener;
    }

    public void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        // The add methods use this for their scroll step; it is only stored here and not attached
        // to the RecyclerView.
        this.layoutManager = linearLayoutManager;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Ids are the current positions, so a row's id changes whenever rows are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, "0088d2e7867c63d1f5506af1dd1a8564", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, "0088d2e7867c63d1f5506af1dd1a8564");
            return;
        }
        // After the framework's own detach handling, this removes the ViewHolderController entry
        // stored under the holder's current adapter position.
        super.onViewDetachedFromWindow(holder);
        ViewHolderController.getInstance().remove(holder.getAdapterPosition());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, "23f669884bbf2c9ba4c6839507359d27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, "23f669884bbf2c9ba4c6839507359d27");
            return;
        }
        // Releases the ViewHolderController singleton once this adapter leaves its RecyclerView.
        super.onDetachedFromRecyclerView(recyclerView);
        ViewHolderController.getInstance().release();
    }

    /**
     * Per-type handler, handed to OnMsgClickListener.addMsgTypeItemClickListener through
     * registerMsgTypeItemClickListener.
     */
    public interface OnMsgTypeItemClickListener<MESSAGE extends BaseMessage> {
        void onMsgTypeItemClickListener(MESSAGE message);
    }

    /**
     * Receives plain clicks together with a page key, and holds the per-type handlers registered
     * through the adapter.
     */
    public interface OnMsgClickListener<MESSAGE extends BaseMessage> {
        void onMessageClick(MESSAGE message, String pageInfo);

        void addMsgTypeItemClickListener(OnMsgTypeItemClickListener<MESSAGE> listener, String... messageTypes);
    }

    public interface OnMsgLongClickListener<MESSAGE extends BaseMessage> {
        void onMessageLongClick(MESSAGE message, View view);
    }

    /**
     * Stored on each bound BaseMessageViewHolder; this adapter does not call it itself.
     */
    public interface OnMsgResendListener<MESSAGE extends BaseMessage> {
        void onMessageResend(MessageType messageType, MESSAGE message);
    }

    /**
     * Handed to each bound BaseMessageViewHolder along with the other listeners.
     */
    public interface OnAvatarClickListener<MESSAGE extends BaseMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int total);
    }

    /**
     * Receives the selected-row count after each toggle and after deselectAllItems.
     */
    public interface SelectionListener {
        void onSelectionChanged(int count);
    }
}
