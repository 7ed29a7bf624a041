/*
 * Maps each chat message in a list to an integer view-type code, and maps that code back to a view
 * holder made from a layout, a holder class name and a send/receive flag. getItemType reads the
 * message at a position. When the message's real type is a MessageTypeGenerate constant, it
 * returns that constant's code; otherwise it returns -9999. getViewHolder takes such a code and
 * passes the matching layout, class name and flag to getHolder, returning null for codes it does
 * not list, -9999 among them. Both switches hold the same set of codes, so a message kind added to
 * one needs a matching branch in the other. The constructor and both methods first offer the call
 * to the Robust PatchProxy and run their own body only when no patch takes it.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.commons.interfaces.IViewHolderHelper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * mItems, read in getItemType, and getHolder, called in getViewHolder, are not declared here and
 * so come from IViewHolderHelper, whose constructor receives the message list and style.
 */
public class ViewHolderHelper extends IViewHolderHelper {
    /**
     * Static and shared by all instances; each method copies it into a local first, so the
     * isSupport check and the dispatch right after it use the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
/**
 * The superclass call runs first, as Java requires. When PatchProxy takes the call, the
 * constructor returns early, and none of the code fields below are assigned, so they stay at their
 * default of zero.
 */
public ViewHolderHelper(List<MessageWrapper> list, CommonListStyle style) {
		super(list,style);
        Object[] objArr = {list, style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb3c44bc8923e01663649048c61d1575", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb3c44bc8923e01663649048c61d1575");
            return;
        }
        // Codes come in send/receive pairs. Text, image and sticker text use small adjacent
        // numbers (0/1, 2/3, 8/9). For every other pair, the receive code is the send code with
        // the digit 1 appended, so 1000 pairs with 10001 and -3000 with -30001.
        this.TYPE_SEND_TXT = 0;
        this.TYPE_RECEIVE_TXT = 1;
        this.TYPE_SEND_IMAGE = 2;
        this.TYPE_RECEIVER_IMAGE = 3;
        this.TYPE_SEND_STICKER_TEXT = 8;
        this.TYPE_RECEIVE_STICKER_TEXT = 9;
        // The pairs from -1000 to -5000 are negative, which keeps them apart from every positive
        // code used by the card, case, report and other kinds below.
        this.TYPE_SEND_TIPCASE = -3000;
        this.TYPE_RECEIVE_TIPCASE = -30001;
        this.TYPE_SEND_TEXTTIP = -1000;
        this.TYPE_RECEIVE_TEXTTIP = -10001;
        this.TYPE_SEND_TIPTUAN = -4000;
        this.TYPE_RECEIVE_TIPTUAN = -40001;
        this.TYPE_SEND_ROBOTINTENT = -5000;
        this.TYPE_RECEIVE_ROBOTINTENT = -50001;
        this.TYPE_SEND_TIPTAOCAN = -2000;
        this.TYPE_RECEIVE_TIPTAOCAN = -20001;
        this.TYPE_SEND_SUBSCRIPTION = 17000;
        this.TYPE_RECEIVE_SUBSCRIPTION = 170001;
        this.TYPE_SEND_CARD = 1000;
        this.TYPE_RECEIVE_CARD = 10001;
        this.TYPE_SEND_CASE = 4000;
        this.TYPE_RECEIVE_CASE = 40001;
        this.TYPE_SEND_REPORT = 32000;
        this.TYPE_RECEIVE_REPORT = 320001;
        this.TYPE_SEND_TUAN = 6000;
        this.TYPE_RECEIVE_TUAN = 60001;
        this.TYPE_SEND_TAOCAN = 3000;
        this.TYPE_RECEIVE_TAOCAN = 30001;
        this.TYPE_SEND_KNOWLEDGE = 28000;
        this.TYPE_RECEIVE_KNOWLEDGE = 280001;
        // The largest receive code, 999980001, is still below Integer.MAX_VALUE (2147483647), so
        // each of these values fits in an int.
        this.TYPE_SEND_PICASSOEMPTYAVATAR = 99996000;
        this.TYPE_RECEIVE_PICASSOEMPTYAVATAR = 999960001;
        this.TYPE_SEND_PICASSOEMPTY = 99997000;
        this.TYPE_RECEIVE_PICASSOEMPTY = 999970001;
        this.TYPE_SEND_PICASSO = 99998000;
        this.TYPE_RECEIVE_PICASSO = 999980001;
        this.TYPE_SEND_NOTIFICATIONTIP = 18000;
        this.TYPE_RECEIVE_NOTIFICATIONTIP = 180001;
        this.TYPE_SEND_PHYSICIAN = 7000;
        this.TYPE_RECEIVE_PHYSICIAN = 70001;
    }

	/**
	 * Each field holds the same number that the switches in getViewHolder and getItemType test as
	 * a literal. Editing a field alone changes nothing those methods return; a changed code has to
	 * be changed in both switches as well.
	 */
	private int TYPE_SEND_TXT;
	private int TYPE_RECEIVE_TXT;
	private int TYPE_SEND_IMAGE;
	private int TYPE_RECEIVER_IMAGE;
	private int TYPE_SEND_STICKER_TEXT;
	private int TYPE_RECEIVE_STICKER_TEXT;
	private int TYPE_SEND_TIPCASE;
	private int TYPE_RECEIVE_TIPCASE;
	private int TYPE_SEND_TEXTTIP;
	private int TYPE_RECEIVE_TEXTTIP;
	private int TYPE_SEND_TIPTUAN;
	private int TYPE_RECEIVE_TIPTUAN;
	private int TYPE_SEND_ROBOTINTENT;
	private int TYPE_RECEIVE_ROBOTINTENT;
	private int TYPE_SEND_TIPTAOCAN;
	private int TYPE_RECEIVE_TIPTAOCAN;
	private int TYPE_SEND_SUBSCRIPTION;
	private int TYPE_RECEIVE_SUBSCRIPTION;
	private int TYPE_SEND_CARD;
	private int TYPE_RECEIVE_CARD;
	private int TYPE_SEND_CASE;
	private int TYPE_RECEIVE_CASE;
	private int TYPE_SEND_REPORT;
	private int TYPE_RECEIVE_REPORT;
	private int TYPE_SEND_TUAN;
	private int TYPE_RECEIVE_TUAN;
	private int TYPE_SEND_TAOCAN;
	private int TYPE_RECEIVE_TAOCAN;
	private int TYPE_SEND_KNOWLEDGE;
	private int TYPE_RECEIVE_KNOWLEDGE;
	private int TYPE_SEND_PICASSOEMPTYAVATAR;
	private int TYPE_RECEIVE_PICASSOEMPTYAVATAR;
	private int TYPE_SEND_PICASSOEMPTY;
	private int TYPE_RECEIVE_PICASSOEMPTY;
	private int TYPE_SEND_PICASSO;
	private int TYPE_RECEIVE_PICASSO;
	private int TYPE_SEND_NOTIFICATIONTIP;
	private int TYPE_RECEIVE_NOTIFICATIONTIP;
	private int TYPE_SEND_PHYSICIAN;
	private int TYPE_RECEIVE_PHYSICIAN;

	/**
	 * Builds the holder for a code produced by getItemType. In every branch, the last argument to
	 * getHolder is true for the send code of a pair and false for the receive code.
	 */
	@Override
	public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
		// The primitive is boxed because PatchProxy takes its arguments as an Object array.
		Object[] objArr = {parent, new Integer(viewType)};
		ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87393af847c117e14cd48fddfbdedcde", 4611686018427387904L)) {
			return (ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87393af847c117e14cd48fddfbdedcde");
		}
		// Most positive pairs use item_send_common_message and item_receive_common_message and
		// differ only in the holder class named. The tip-case, text-tip, tuan, robot-intent,
		// taocan and notification pairs use one layout for both directions, so the flag alone
		// tells send from receive.
		switch (viewType) {
			case 0:
			// Sticker text uses the same sent-text layout and TextViewHolder as code 0.
			case 8: {
				return getHolder(parent,R.layout.item_send_text,"com.dianping.parrot.kit.commons.holders.TextViewHolder",true);
			}
			case 1:
			case 9: {
				return getHolder(parent,R.layout.item_receive_text,"com.dianping.parrot.kit.commons.holders.TextViewHolder",false);
			}
			case 2: {
				return getHolder(parent,R.layout.item_send_image,"com.dianping.parrot.kit.commons.holders.ImageViewHolder",true);
			}
			case 3: {
				return getHolder(parent,R.layout.item_receive_image,"com.dianping.parrot.kit.commons.holders.ImageViewHolder",false);
			}
			case -3000: {
				// Plugin holder names carry a <MESSAGE> suffix, unlike the TextViewHolder and
				// ImageViewHolder names above; each string is passed to getHolder exactly as
				// written.
				return getHolder(parent,R.layout.chatitem_case_layout,"com.dianping.communication.plugins.tip.SendCaseUnitViewHolder<MESSAGE>",true);
			}
			case -30001: {
				return getHolder(parent,R.layout.chatitem_case_layout,"com.dianping.communication.plugins.tip.SendCaseUnitViewHolder<MESSAGE>",false);
			}
			case -1000: {
				return getHolder(parent,R.layout.item_tip_text,"com.dianping.communication.plugins.tip.TipTextViewHolder<MESSAGE>",true);
			}
			case -10001: {
				return getHolder(parent,R.layout.item_tip_text,"com.dianping.communication.plugins.tip.TipTextViewHolder<MESSAGE>",false);
			}
			case -4000: {
				return getHolder(parent,R.layout.chatitem_tuan_layout,"com.dianping.communication.plugins.tip.SendTuanUnitViewHolder<MESSAGE>",true);
			}
			case -40001: {
				return getHolder(parent,R.layout.chatitem_tuan_layout,"com.dianping.communication.plugins.tip.SendTuanUnitViewHolder<MESSAGE>",false);
			}
			case -5000: {
				return getHolder(parent,R.layout.robot_intent_item_view,"com.dianping.communication.plugins.tip.RobotIntentViewHolder<MESSAGE>",true);
			}
			case -50001: {
				return getHolder(parent,R.layout.robot_intent_item_view,"com.dianping.communication.plugins.tip.RobotIntentViewHolder<MESSAGE>",false);
			}
			case -2000: {
				return getHolder(parent,R.layout.chatitem_taocan_layout,"com.dianping.communication.plugins.tip.SendTaoCanUnitViewHolder<MESSAGE>",true);
			}
			case -20001: {
				return getHolder(parent,R.layout.chatitem_taocan_layout,"com.dianping.communication.plugins.tip.SendTaoCanUnitViewHolder<MESSAGE>",false);
			}
			case 17000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.subscription.SubscriptionViewHolder<MESSAGE>",true);
			}
			case 170001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.subscription.SubscriptionViewHolder<MESSAGE>",false);
			}
			// Example: a RECEIVE_CARD message gets 10001 from getItemType, which selects the 10001
			// branch below. That branch builds CardViewHolder over item_receive_common_message
			// with the flag false, while SEND_CARD's 1000 gives the same class over the send
			// layout with true.
			case 1000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.card.CardViewHolder<MESSAGE>",true);
			}
			case 10001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.card.CardViewHolder<MESSAGE>",false);
			}
			case 4000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.cases.CaseItemInChatViewHolder<MESSAGE>",true);
			}
			case 40001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.cases.CaseItemInChatViewHolder<MESSAGE>",false);
			}
			case 32000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.report.ReportViewHolder<MESSAGE>",true);
			}
			case 320001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.report.ReportViewHolder<MESSAGE>",false);
			}
			case 6000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.tuan.TuanItemInChatViewHolder<MESSAGE>",true);
			}
			case 60001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.tuan.TuanItemInChatViewHolder<MESSAGE>",false);
			}
			case 3000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.taocan.TaoCanItemInChatViewHolder<MESSAGE>",true);
			}
			case 30001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.taocan.TaoCanItemInChatViewHolder<MESSAGE>",false);
			}
			case 28000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.knowledge.KnowledgeViewHolder<MESSAGE>",true);
			}
			case 280001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.knowledge.KnowledgeViewHolder<MESSAGE>",false);
			}
			// The three Picasso pairs use the largest codes in this switch. Each pair differs from
			// the others only in the thousands digit of the send code (6, 7, 8) and in the holder
			// class.
			case 99996000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.picasso.PicassoEmptyAvatarViewHolder<MESSAGE>",true);
			}
			case 999960001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.picasso.PicassoEmptyAvatarViewHolder<MESSAGE>",false);
			}
			case 99997000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.picasso.PicassoEmptyViewHolder<MESSAGE>",true);
			}
			case 999970001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.picasso.PicassoEmptyViewHolder<MESSAGE>",false);
			}
			case 99998000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.picasso.PicassoViewHolder<MESSAGE>",true);
			}
			case 999980001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.picasso.PicassoViewHolder<MESSAGE>",false);
			}
			case 18000: {
				return getHolder(parent,R.layout.item_tip_text,"com.dianping.communication.plugins.notification.SubscriptionNotificationViewHolder<MESSAGE>",true);
			}
			case 180001: {
				return getHolder(parent,R.layout.item_tip_text,"com.dianping.communication.plugins.notification.SubscriptionNotificationViewHolder<MESSAGE>",false);
			}
			case 7000: {
				return getHolder(parent,R.layout.item_send_common_message,"com.dianping.communication.plugins.physician.PhysicianChatViewHolder<MESSAGE>",true);
			}
			case 70001: {
				return getHolder(parent,R.layout.item_receive_common_message,"com.dianping.communication.plugins.physician.PhysicianChatViewHolder<MESSAGE>",false);
			}
			// Any code without a case, including the -9999 fallback from getItemType, leaves the
			// switch here.
			default: {
				break;
			}
		}
		// The caller gets null and no holder for such a code.
		return null;
	}

	/**
	 * Returns the code for the item at position in mItems. The position has to lie within the
	 * list, since List.get throws for an index outside it.
	 */
	@Override
	public int getItemType(int position) {
        // Boxed for the same reason as in getViewHolder.
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad203fdd6392f4b257337bf1e5fd2b2c", 4611686018427387904L)) {
            // The patch returns an Integer object, which is unboxed to the int this method
            // declares.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad203fdd6392f4b257337bf1e5fd2b2c")).intValue();
        }
        // The wrapper's message field holds the payload; only a BaseMessage payload has a real
        // type to inspect, and any other payload falls through to -9999.
        final MessageWrapper wrapper = mItems.get(position);
        if(wrapper.message instanceof BaseMessage) {
            final BaseMessage baseMessage = (BaseMessage)wrapper.message;
            // getRealType is declared to return the IMsgType interface, so the result is checked
            // before it is treated as a MessageTypeGenerate constant.
            final IMsgType realType = baseMessage.getRealType();
            // A null real type or an IMsgType of another class is not mapped and gets -9999 from
            // the else branch.
            if (realType != null && realType instanceof MessageTypeGenerate) {
                final MessageTypeGenerate mtg = (MessageTypeGenerate)baseMessage.getRealType();
                // Each constant returns a literal equal to one of the codes set in the
                // constructor, and getViewHolder has a case for each of these literals.
                switch (mtg) {
                    // Sent text and sent sticker text both return 0, and their receive forms both
                    // return 1. Sticker messages therefore reach the plain text layouts and
                    // TextViewHolder through cases 0 and 1 of getViewHolder.
                    case SEND_TEXT: 
                    case SEND_STICKER_TEXT: 
                        return 0;
                    case RECEIVE_TEXT:
                    case RECEIVE_STICKER_TEXT: 
                        return 1;
                    case SEND_IMAGE:
                        return 2;
                    case RECEIVE_IMAGE:
                        return 3;
                    case SEND_TIPCASE:
                        return -3000;
                    case RECEIVE_TIPCASE:
                        return -30001;
                    case SEND_TEXTTIP:
                        return -1000;
                    case RECEIVE_TEXTTIP:
                        return -10001;
                    case SEND_TIPTUAN:
                        return -4000;
                    case RECEIVE_TIPTUAN:
                        return -40001;
                    case SEND_ROBOTINTENT:
                        return -5000;
                    case RECEIVE_ROBOTINTENT:
                        return -50001;
                    case SEND_TIPTAOCAN:
                        return -2000;
                    case RECEIVE_TIPTAOCAN:
                        return -20001;
                    case SEND_SUBSCRIPTION:
                        return 17000;
                    case RECEIVE_SUBSCRIPTION:
                        return 170001;
                    case SEND_CARD:
                        return 1000;
                    case RECEIVE_CARD:
                        return 10001;
                    case SEND_CASE:
                        return 4000;
                    case RECEIVE_CASE:
                        return 40001;
                    case SEND_REPORT:
                        return 32000;
                    case RECEIVE_REPORT:
                        return 320001;
                    case SEND_TUAN:
                        return 6000;
                    case RECEIVE_TUAN:
                        return 60001;
                    case SEND_TAOCAN:
                        return 3000;
                    case RECEIVE_TAOCAN:
                        return 30001;
                    case SEND_KNOWLEDGE:
                        return 28000;
                    case RECEIVE_KNOWLEDGE:
                        return 280001;
                    case SEND_PICASSOEMPTYAVATAR:
                        return 99996000;
                    case RECEIVE_PICASSOEMPTYAVATAR:
                        return 999960001;
                    case SEND_PICASSOEMPTY:
                        return 99997000;
                    case RECEIVE_PICASSOEMPTY:
                        return 999970001;
                    case SEND_PICASSO:
                        return 99998000;
                    case RECEIVE_PICASSO:
                        return 999980001;
                    case SEND_NOTIFICATIONTIP:
                        return 18000;
                    case RECEIVE_NOTIFICATIONTIP:
                        return 180001;
                    case SEND_PHYSICIAN:
                        return 7000;
                    case RECEIVE_PHYSICIAN:
                        return 70001;
                    // Any MessageTypeGenerate constant not listed above gets -9999, for which
                    // getViewHolder returns null.
                    default:
                        return -9999;
                }
            }
            else {
                // A real type that is null or not a MessageTypeGenerate ends here.
                return -9999;
            }
        }
        else {
            // A payload that is not a BaseMessage ends here.
            return -9999;
        }
	}
}
