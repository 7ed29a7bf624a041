/*
 * Renders a chat message list by handing each row to a headless fragment picked by the message's
 * type. On construction, each registry factory creates a fragment, which is attached to the given
 * FragmentManager under a tag built from its display mode; its position among the created
 * fragments is stored in the registry's type map. getView finds the fragment whose tag matches a
 * message's type, or falls back to the tag-100 fragment with the message wrapped as unsupported.
 * It then casts the fragment to the provider class expected for that type. View types pair the
 * registry index with the sender's direction, and the last three public methods reach the video
 * and voice fragments by tag.
 */
package com.sankuai.xm.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sankuai.xm.chatkit.msg.view.ChatCalendarMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatCustomMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatEmotionMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatEventMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatGeneralMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLocationMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLongTextMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatMultiLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatPubNoticeMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatUnKnownMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVCardMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVideoMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatVoiceMsgView;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.UnsupportedMessage;
import com.sankuai.xm.ui.messagefragment.CalendarMessageFragment;
import com.sankuai.xm.ui.messagefragment.CustomMessageFragment;
import com.sankuai.xm.ui.messagefragment.EmotionMessageFragment;
import com.sankuai.xm.ui.messagefragment.EventMessageFragment;
import com.sankuai.xm.ui.messagefragment.FileMessageFragment;
import com.sankuai.xm.ui.messagefragment.GeneralMessageFragment;
import com.sankuai.xm.ui.messagefragment.LinkMsgFragment;
import com.sankuai.xm.ui.messagefragment.LocationMessageFragment;
import com.sankuai.xm.ui.messagefragment.MessageFragment;
import com.sankuai.xm.ui.messagefragment.MessageFragmentFactory;
import com.sankuai.xm.ui.messagefragment.MessageFragmentRegistry;
import com.sankuai.xm.ui.messagefragment.MultiLinkMsgFragment;
import com.sankuai.xm.ui.messagefragment.PictureMsgFragment;
import com.sankuai.xm.ui.messagefragment.PubNoticeMsgFragment;
import com.sankuai.xm.ui.messagefragment.TextMsgItemProvider;
import com.sankuai.xm.ui.messagefragment.UnknownMsgItemProvider;
import com.sankuai.xm.ui.messagefragment.VCardMsgItemProvider;
import com.sankuai.xm.ui.messagefragment.VideoMsgItemProvider;
import com.sankuai.xm.ui.messagefragment.VoiceMessageFragment;
import com.sankuai.xm.ui.service.MessageTransferManager;

import java.util.List;

/**
 * 消息显示适配器
 */
public class MessageAdapter2 extends BaseAdapter {
    public Context context;

    /**
     * Held by reference, not copied, so changes the caller makes through its own reference to this
     * list show up in getCount and getView.
     */
    private List<BaseMessage2> messages = null;
    private FragmentManager fragmentManager;
    private long userId;

    /**
     * Fragments are added and committed before the constructor returns, so the FragmentManager
     * must still accept commits; a commit after its state has been saved throws
     * IllegalStateException.
     */
    public MessageAdapter2(Context context, List<BaseMessage2> messages, FragmentManager fragmentManager) {
        this.context = context;
        this.messages = messages;
        this.fragmentManager = fragmentManager;
        userId = MessageTransferManager.getInstance().getCurrentUid();
        initFragments();
    }

    public void initFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Counts only fragments that were actually created, so indices stay dense: if the second
        // of three factories returns null, the other two get 0 and 1.
        int fragmentCount = 0;
        for (MessageFragmentFactory factory : MessageFragmentRegistry.factories) {
            MessageFragment fragment = factory.create();
            if (fragment == null) {
                continue;
            }
            int type = fragment.getDisplayMode();
            // This index is what getItemViewType reads back through getTypeIndex to build
            // view-type numbers.
            MessageFragmentRegistry.typeMap.put(type, fragmentCount);
            ++fragmentCount;
            // Added without a container, so the fragment has no view of its own in the layout and
            // is reached later only through its tag.
            transaction.add(fragment, fragmentTag(type));
        }
        if (!transaction.isEmpty()) {
            transaction.commit();
            // commit alone is asynchronous; running pending transactions here lets
            // findFragmentByTag in getView see the fragments at once instead of falling into the
            // unknown-message path.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Type 4 gives "MessageInteract:4"; lookups must build tags with this same method or they will
     * not match the added fragments.
     */
    private String fragmentTag(int type) {
        return "MessageInteract:" + type;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Removes only the first message whose uuid matches and does nothing if none match; it does
     * not call notifyDataSetChanged, so the list view refreshes only when the caller does. Each
     * message scanned before the match must have a non-null uuid.
     */
    public void removeMessage(String msgUuid) {
        for (BaseMessage2 msg : messages) {
            if (msg.getMsgUuid().equals(msgUuid)) {
                // Returning right after the removal keeps the for-each iterator from advancing
                // over a changed list, which for standard lists would throw
                // ConcurrentModificationException.
                messages.remove(msg);
                return;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever an earlier message is inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessage2 message = messages.get(position);

        // The message type is used as the tag key, so a fragment serves a message only when its
        // display mode equals that message's type.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(message.getMsgType()));
        if (fragment == null) {
            // 不支持的消息类型，按未知消息显示
            fragment = fragmentManager.findFragmentByTag(fragmentTag(100));
            // The wrapper keeps the original message, so the unknown-message provider still gets
            // its data.
            UnsupportedMessage unsupportedMessage = new UnsupportedMessage();
            unsupportedMessage.setMessage(message);
            message = unsupportedMessage;
        }

        // Each cast assumes the fragment registered under that type's tag is exactly that class,
        // otherwise a ClassCastException is thrown. For example, a type-4 message finds
        // "MessageInteract:4", is cast to PictureMsgFragment and built by createPictureView.
        switch (message.getMsgType()) {
            case 1:
                TextMsgItemProvider textItemProvider = (TextMsgItemProvider) fragment;
                return textItemProvider.getView(this, convertView, position, message);
            case 2:
                VoiceMessageFragment voiceFragment = (VoiceMessageFragment) fragment;
                return voiceFragment.createVoiceItemView(this, convertView, position, message);
            case 4:
                PictureMsgFragment pictureFragment = (PictureMsgFragment) fragment;
                return pictureFragment.createPictureView(this, convertView, position, message);
            case 8:
                FileMessageFragment fileMessageFragment = (FileMessageFragment) fragment;
                return fileMessageFragment.getContentView2(this, convertView, position, message);
            case 6:
                LinkMsgFragment linkFragment = (LinkMsgFragment) fragment;
                return linkFragment.createLinkMsgView(this, convertView, position, message);
            case 7:
                MultiLinkMsgFragment multiLinkFragment = (MultiLinkMsgFragment) fragment;
                return multiLinkFragment.createMultiLinkView(this, convertView, position, message);
            case 9:
                LocationMessageFragment locationFragment = (LocationMessageFragment) fragment;
                return locationFragment.getContentView4(this, convertView, position, message);
            case 14:
                PubNoticeMsgFragment pubNoticeFragment = (PubNoticeMsgFragment) fragment;
                return pubNoticeFragment.createPubNoticeView(this, convertView, position, message);

            case 12:
                EventMessageFragment eventMessageFragment = (EventMessageFragment) fragment;
                return eventMessageFragment.getView(this, convertView, position, message);

            case 100:
                return ((UnknownMsgItemProvider)fragment).getView(this,convertView,position, message);

            case 17:
                return ((GeneralMessageFragment) fragment).getContentView3(this,convertView,position, message);
            case 10:
                return ((VCardMsgItemProvider) fragment).getView(this, convertView, position, message);

            case 3:
                return ((VideoMsgItemProvider) fragment).getView(this, convertView, position, message);
            case 5:
                CalendarMessageFragment calendarMessageFragment = (CalendarMessageFragment) fragment;
                return calendarMessageFragment.getView(this, convertView, position, message);

            case 13:
                return ((CustomMessageFragment) fragment).getView(this, convertView, position, message);

            case 11:
                EmotionMessageFragment emotionMessageFragment = (EmotionMessageFragment) fragment;
                return emotionMessageFragment.getView(this, convertView, position, message);
        }

        // A type with no case here returns convertView unchanged, which is null when the list has
        // no view to recycle.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types per registry factory: one for messages sent by the current user and one
        // for messages from others.
        return MessageFragmentRegistry.getFactoryCount() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        BaseMessage2 message = (BaseMessage2) getItem(position);
        // With a type index of 3, the offset is 6, so the current user's messages get type 6 and
        // everyone else's get 7.
        int offset = MessageFragmentRegistry.getTypeIndex(message.getMsgType()) * 2;
        // Reads the current uid on every call rather than the userId captured in the constructor.
        if (message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid()) {
            return offset;
        } else {
            return offset + 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // BaseAdapter's default returns true, so every row stays clickable.
        return super.isEnabled(position);
    }

    /**
     * Fields shared by every per-type holder below; each subclass adds the message view for one
     * kind of row.
     */
    public static class BaseHolder {
        public BaseMessage2 message;
        public int position = 0;
        public long timestamp = 0;
    }

    public static class TextHolder extends BaseHolder {
        public ChatTextMsgView textView = null;
    }

    public static class UnknownHolder extends BaseHolder {
        public ChatUnKnownMsgView unknownView = null;
    }

    public static class GeneralHolder extends BaseHolder {
        public ChatGeneralMsgView generalView = null;
    }

    public static class PictureHolder extends BaseHolder {
        public ChatPictureMsgView pictureView = null;
    }

    public static class VoiceHolder extends BaseHolder {
        public ChatVoiceMsgView voiceView = null;
    }

    public static class MultiLinkHolder extends BaseHolder {
        public ChatMultiLinkMsgView multiLinkView = null;
    }

    /**
     * Holds both a single-link view and a link view, plus an expanded flag that starts false.
     */
    public static class SingleLinkHolder extends BaseHolder {
        public ChatSingleLinkMsgView singleLinkView = null;
        public ChatLinkMsgView linkView = null;
        public boolean expanded = false;
    }

    /**
     * Holds a long-text view and a file view, with a visible flag that starts true.
     */
    public static class LongTextHolder extends BaseHolder {
        public ChatLongTextMsgView longTextView = null;
        public ChatFileMsgView fileView = null;
        public boolean visible = true;
    }

    public static class PubNoticeHolder extends BaseHolder {
        public ChatPubNoticeMsgView pubNoticeView = null;
    }

    public static class VCardHolder extends BaseHolder {
        public ChatVCardMsgView vCardView = null;
    }

    public static class EventHolder extends BaseHolder {
        public ChatEventMsgView eventView = null;
    }

    public static class VideoHolder extends BaseHolder {
        public ChatVideoMsgView videoView = null;
    }

    public static class CalendarHolder extends BaseHolder {
        public ChatCalendarMsgView calendarView = null;
    }

    public static class EmotionHolder extends BaseHolder {
        public ChatEmotionMsgView emotionView = null;
    }

    public static class LocationHolder extends BaseHolder {
        public ChatLocationMsgView locationView = null;
    }

    public static class CustomHolder extends BaseHolder {
        public ChatCustomMsgView customView = null;
    }

    public void refreshFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(3));
        // instanceof is also false when no fragment has the type-3 tag, so a missing video
        // fragment makes this a no-op; the value isUnreadSupported returns is discarded.
        if (fragment instanceof VideoMsgItemProvider) {
            ((VideoMsgItemProvider) fragment).isUnreadSupported();
        }
    }

    public void clearFragment() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(3));
        // Same tag-3 lookup as refreshFragment; nothing happens if that fragment is absent or of
        // another class.
        if (fragment instanceof VideoMsgItemProvider) {
            ((VideoMsgItemProvider) fragment).resumeAutoPlay();
        }
    }

    public void refreshAndFlush() {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag(2));
        // The voice fragment is looked up by the type-2 tag and stopped with a null argument and
        // true before the cache is cleared.
        if (fragment instanceof VoiceMessageFragment) {
            ((VoiceMessageFragment) fragment).stopPlayback(null, true);
        }

        // Runs whether or not a voice fragment was found.
        IMManager.getInstance().clearCache();
    }
}
