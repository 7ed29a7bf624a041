/*
 * Renders chat messages that carry an emotion. resolveItem reports size data for a message.
 * createView inflates the emotion layout and stores a ViewHolder in the view's tag, and bindView
 * reads that tag back to fill it from a NoticeMessage. bindEmotion uses getEmotionResId to search
 * the packages of the shared EmotionProcessor. A match shows the image; a miss falls back to a
 * text bubble holding a prefix and the emotion's name. bindView depends on the tag that createView
 * sets, so createView must run on a view first.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.NoticeMessage;
import com.sankuai.xm.imui.common.entity.EmotionPackage;
import com.sankuai.xm.imui.common.processors.EmotionProcessor;
import com.sankuai.xm.imui.common.processors.TextProcessors;
import com.sankuai.xm.ui.R;

public class EmotionMessageProvider extends MessageProvider {
    public static ChangeQuickRedirect redirector3;

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider, com.sankuai.xm.chatkit.provider.ItemProvider
    public ItemSize resolveItem(Object obj, long j) {
        Object[] objArr = {obj, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = redirector3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ce61ee41c11a22eabd412b401cb49602", 6917529027641081856L)) {
            return (ItemSize) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ce61ee41c11a22eabd412b401cb49602");
        }
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(R.LayoutIds.xmui_chatmsg_emotion_content);
        if (((BaseMessage2) obj).getFromUid() == j) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider, com.sankuai.xm.chatkit.provider.ItemProvider
    public View createView(Context context, ViewGroup viewGroup, int i) {
        Object[] objArr = {context, viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = redirector3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db831612e78446fed79d3acaa32c28ec", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db831612e78446fed79d3acaa32c28ec");
        }
        View inflate = LayoutInflater.from(context).inflate(R.LayoutIds.xmui_chatmsg_emotion_content, viewGroup);
        ViewHolder viewHolder = new ViewHolder();
        inflate.setTag(viewHolder);
        viewHolder.emotionIcon = (ImageView) inflate.findViewById(R.ViewIds.xmui_iv_chat_emotion);
        viewHolder.emotionText = (TextView) inflate.findViewById(R.ViewIds.xmui_tv_chat_emotion_default);
        int dimensionPixelOffset = context.getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding);
        int dimensionPixelOffset2 = context.getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_text_padding_top);
        // i selects the bubble side: any non-zero value uses the right-hand background and 0 uses
        // the left. Padding and the black text color are the same on both sides.
        if (i != 0) {
            viewHolder.emotionText.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_right);
            viewHolder.emotionText.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
            viewHolder.emotionText.setTextColor(context.getResources().getColor(R.color.xmui_text_color_black));
        } else {
            viewHolder.emotionText.setBackgroundResource(R.drawable.xmui_selector_chat_text_msg_bg_left);
            viewHolder.emotionText.setPadding(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset, dimensionPixelOffset2);
            viewHolder.emotionText.setTextColor(context.getResources().getColor(R.color.xmui_text_color_black));
        }
        return inflate;
    }

    @Override // com.sankuai.xm.ui.session.provider.MessageProvider, com.sankuai.xm.chatkit.provider.ItemProvider
    public void bindView(View view, int i, Object obj) {
        Object[] objArr = {view, new Integer(i), obj};
        ChangeQuickRedirect changeQuickRedirect = redirector3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "faa1cacb7368749c0d902c99bb3059be", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "faa1cacb7368749c0d902c99bb3059be");
        } else {
            // The tag must be the ViewHolder that createView set, and obj must be a NoticeMessage;
            // otherwise the cast throws ClassCastException.
            bindEmotion((ViewHolder) view.getTag(), (NoticeMessage) obj);
        }
    }

    private void bindEmotion(ViewHolder viewHolder, NoticeMessage noticeMessage) {
        Object[] objArr = {viewHolder, noticeMessage};
        ChangeQuickRedirect changeQuickRedirect = redirector3;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "878db21a3fd1e8b188183631ce636fd0", 6917529027641081856L)) {
            // A null message or holder leaves the view as it was.
            if (noticeMessage == null || viewHolder == null) {
                return;
            }
            int emotionResId = getEmotionResId(noticeMessage);
            // -1 means no image was found. The fallback text is the prefix joined to
            // getEmotionName(), so a null name prints as the word null.
            if (emotionResId == -1) {
                viewHolder.emotionText.setVisibility(0);
                viewHolder.emotionIcon.setVisibility(8);
                viewHolder.emotionText.setText("[大表情]" + noticeMessage.getEmotionName());
                return;
            }
            // After binding, exactly one of the two child views is visible, so a reused view never
            // keeps the other mode's child showing from an earlier message.
            viewHolder.emotionText.setVisibility(8);
            viewHolder.emotionIcon.setVisibility(0);
            viewHolder.emotionIcon.setImageResource(emotionResId);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "878db21a3fd1e8b188183631ce636fd0");
    }

    // Returns -1 when no loaded emotion package holds an image for the message
    private int getEmotionResId(NoticeMessage noticeMessage) {
        Object[] objArr = {noticeMessage};
        ChangeQuickRedirect changeQuickRedirect = redirector3;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9d33c5389748e3e3b1d831f443f4ee0", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9d33c5389748e3e3b1d831f443f4ee0")).intValue();
        }
        EmotionProcessor processor = TextProcessors.getInstance().getEmotionProcessor();
        // A null message, a missing processor or an empty package list returns -1 without
        // searching.
        if (noticeMessage != null && processor != null && !CollectionUtils2.isEmpty(processor.getPackages())) {
            for (EmotionPackage emotionPackage : processor.getPackages()) {
                // A package is skipped when it is null, has type 1 or has no emotions. If the
                // message has no package id, every remaining package is searched; otherwise only
                // packages whose packageId equals it are searched.
                if (emotionPackage != null && emotionPackage.type != 1 && !CollectionUtils2.isEmpty(emotionPackage.emotions) && (TextUtils.isEmpty(noticeMessage.getPackageId()) || TextUtils.equals(emotionPackage.packageId, noticeMessage.getPackageId()))) {
                    for (EmotionPackage.Emotion emotion : emotionPackage.emotions) {
                        // The first name match wins, in the order getPackages returns the
                        // packages. For example, if two packages both hold the same name and the
                        // message has no package id, the first package's resId is returned.
                        if (emotion != null && TextUtils.equals(noticeMessage.getEmotionName(), emotion.name)) {
                            return emotion.resId;
                        }
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * A non-static inner holder for the two child views, looked up once in createView so that
     * bindView avoids calling findViewById.
     */
    class ViewHolder {
        public ImageView emotionIcon = null;
        public TextView emotionText = null;

        public ViewHolder() {
        }
    }
}
