/*
 * Base view holder for chat message rows that carries per-row state: position, image loader,
 * density, four kinds of listener, the sender flag, selection, context and a media player. It also
 * sends one model-view analytics event for a message. processPv reads the context field, so
 * context must be assigned before it is called.
 */
package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMessageViewHolder<MESSAGE extends BaseMessage> extends ViewHolder<MESSAGE> {
    public int position;
    public IImageLoader imageLoader;
    public float density;
    public MessageAdapter.OnMsgClickListener<MESSAGE> msgClickListener;
    public MessageAdapter.OnAvatarClickListener<MESSAGE> avatarClickListener;
    public MessageAdapter.OnMsgLongClickListener<MESSAGE> msgLongClickListener;
    public MessageAdapter.OnMsgResendListener<MESSAGE> msgResendListener;
    public boolean mIsSender;
    public boolean isSelected;
    public Context context;
    public MediaPlayer mediaPlayer = null;

    public BaseMessageViewHolder(View itemView, boolean isSender) {
        super(itemView);
        isSelected = false;
        // The sender flag is fixed at construction.
        mIsSender = isSender;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public void processPv(MESSAGE msg) {
        try {
            Map<String, Object> valLab = new HashMap();
            valLab.put("account_id", BellKit.getInstance().getAccountId());
            // The message's own id is reported as the shop and the peer id as the user, so both
            // come from the message rather than the account.
            valLab.put("shop_id", msg.getSelfId());
            valLab.put("userid", msg.getPeerId());
            valLab.put("messagetype", msg.getType());
            valLab.put("biz_id", msg.getBizId());
            String pageInfoKey = AppUtil.generatePageInfoKey(context);
            Statistics.getChannel("cbg").writeModelView(pageInfoKey, "b_cbg_8cg8g94p_mv", valLab, "c_klntexcw");
        } catch (Exception e) {
            // Any failure while building or sending the event is printed and swallowed, so it
            // never reaches the caller.
            e.printStackTrace();
        }
    }
}
