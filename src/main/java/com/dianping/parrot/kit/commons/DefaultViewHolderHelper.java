/*
 * Maps chat messages to adapter view types and builds the matching holders. getItemType reads the
 * wrapped message at a position and folds its DefaultMessageType into one of four codes: send
 * text, receive text, send image or receive image. getViewHolder turns a code into a holder
 * through getHolder, using a layout, a holder class name and a side flag. Sticker text,
 * DefaultMessageType values without their own case, other message types and non-BaseMessage items
 * all fall back to the text codes, chosen by isSender. Both methods read the same code fields, so
 * changing a value in the constructor changes both sides together.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.holders.ImageViewHolder;
import com.dianping.parrot.kit.commons.holders.TextViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.commons.interfaces.IViewHolderHelper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 默认的holder
 *
 */

public class DefaultViewHolderHelper extends IViewHolderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These codes are returned by getItemType and matched by getViewHolder; they are instance
     * fields assigned in the constructor rather than constants.
     */
    private int TYPE_SEND_TXT;
    private int TYPE_RECEIVE_TXT;
    private int TYPE_SEND_IMAGE;
    private int TYPE_RECEIVER_IMAGE;
    private int TYPE_SEND_STICKER_TEXT;
    private int TYPE_RECEIVE_STICKER_TEXT;

    public DefaultViewHolderHelper(List<MessageWrapper> list, CommonListStyle style) {
        super(list, style);
        Object[] objArr = {list, style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ed6827f7b3a6a2ea5b74a67953c2cd7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ed6827f7b3a6a2ea5b74a67953c2cd7");
            return;
        }
        this.TYPE_SEND_TXT = 0;
        this.TYPE_RECEIVE_TXT = 1;
        this.TYPE_SEND_IMAGE = 2;
        this.TYPE_RECEIVER_IMAGE = 3;
        // getItemType maps sticker messages to the plain text codes 0 and 1, and codes 8 or 9
        // given directly to getViewHolder still get the text layouts.
        this.TYPE_SEND_STICKER_TEXT = 8;
        this.TYPE_RECEIVE_STICKER_TEXT = 9;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        Object[] objArr = {parent, Integer.valueOf(viewType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When redirected, the dispatched result is returned as the holder and none of the
        // branches below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3b13d1b9e821aec3d17ecb43d5c9e98", 4611686018427387904L)) {
            return (ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f3b13d1b9e821aec3d17ecb43d5c9e98");
        } else if (viewType == this.TYPE_SEND_TXT) {
            // The last getHolder argument follows the layout's side: true with the item_send_*
            // layouts, false with item_receive_*.
            return getHolder(parent, R.layout.item_send_text, TextViewHolder.class.getName(), true);
        } else {
            if (viewType == this.TYPE_RECEIVE_TXT) {
                return getHolder(parent, R.layout.item_receive_text, TextViewHolder.class.getName(), false);
            }
            if (viewType == this.TYPE_SEND_IMAGE) {
                return getHolder(parent, R.layout.item_send_image, ImageViewHolder.class.getName(), true);
            }
            if (viewType == this.TYPE_RECEIVER_IMAGE) {
                return getHolder(parent, R.layout.item_receive_image, ImageViewHolder.class.getName(), false);
            }
            if (viewType == this.TYPE_SEND_STICKER_TEXT) {
                return getHolder(parent, R.layout.item_send_text, TextViewHolder.class.getName(), true);
            }
            if (viewType == this.TYPE_RECEIVE_STICKER_TEXT) {
                return getHolder(parent, R.layout.item_receive_text, TextViewHolder.class.getName(), false);
            }
            // Any other code falls through to received text; for example, viewType 5 gets
            // item_receive_text with TextViewHolder.
            return getHolder(parent, R.layout.item_receive_text, TextViewHolder.class.getName(), false);
        }
    }

    @Override
    public int getItemType(int position) {
        Object[] objArr = {Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c0615a41a71510c4515bc5c0e4b9031", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2c0615a41a71510c4515bc5c0e4b9031")).intValue();
        }
        // The wrapper's message field alone decides the code; the cast assumes every item in
        // mItems is a MessageWrapper.
        MessageWrapper commonMessageWrapper = (MessageWrapper) this.mItems.get(position);
        if (commonMessageWrapper.message instanceof BaseMessage) {
            BaseMessage message = (BaseMessage) commonMessageWrapper.message;
            IMsgType realType = message.getRealType();
            // The instanceof test alone would already reject null; only DefaultMessageType values
            // get the switch, and other IMsgType implementations use the sender fallback below.
            if (realType != null && (realType instanceof DefaultMessageType)) {
                // Example: RECEIVE_STICKER_TEXT returns TYPE_RECEIVE_TXT (1), so getViewHolder
                // builds item_receive_text with TextViewHolder and false.
                switch ((DefaultMessageType) message.getRealType()) {
                    case SEND_TEXT:
                    case SEND_STICKER_TEXT:
                        return this.TYPE_SEND_TXT;
                    case RECEIVE_TEXT:
                    case RECEIVE_STICKER_TEXT:
                        return this.TYPE_RECEIVE_TXT;
                    case SEND_IMAGE:
                        return this.TYPE_SEND_IMAGE;
                    case RECEIVE_IMAGE:
                        return this.TYPE_RECEIVER_IMAGE;
                    // DefaultMessageType values without their own case are shown as text on the
                    // side given by isSender.
                    default:
                        if (message.isSender()) {
                            return this.TYPE_SEND_TXT;
                        }
                        return this.TYPE_RECEIVE_TXT;
                }
            } else if (message.isSender()) {
                return this.TYPE_SEND_TXT;
            } else {
                return this.TYPE_RECEIVE_TXT;
            }
        } else if (commonMessageWrapper.message.isSender()) {
            return this.TYPE_SEND_TXT;
        } else {
            return this.TYPE_RECEIVE_TXT;
        }
    }
}
