/*
 * Holds one group-deal chat message: deal id, name, title, cover image URL and two prices.
 * Instances come from build(), are filled through chainable setters that return this, and are read
 * back through the matching getters when a message is bound to a view or sent. getTranslate
 * fetches the translator that BellKit keeps for type 6, the same number TuanFuntionItem.getType
 * returns.
 */
package com.dianping.communication.plugins.tuan;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TuanIMMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String coverImgUrl;
    private String dealID;
    /**
     * TuanMessageTranslator stores the unit's salePrice here and the unit's marketPrice in
     * originPrice.
     */
    private double maketPrice;
    private double originPrice;
    private String tuanName;
    private String tuanTitle;

    /**
     * Used by TuanMessageTranslator.getMessageInstance; a loaded patch may return a different
     * instance.
     */
    public static TuanIMMessage build() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aaf7d569dc87a6ae39d078b5919be3eb", 4611686018427387904L) ? (TuanIMMessage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aaf7d569dc87a6ae39d078b5919be3eb") : new TuanIMMessage();
    }

    /**
     * The string setters store their value unchecked, null included, and return this so calls can
     * be chained.
     */
    public TuanIMMessage tuanTitle(String tuanTitle) {
        this.tuanTitle = tuanTitle;
        return this;
    }

    public TuanIMMessage dealID(String dealID) {
        this.dealID = dealID;
        return this;
    }

    public TuanIMMessage tuanName(String tuanName) {
        this.tuanName = tuanName;
        return this;
    }

    public TuanIMMessage coverImageUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
        return this;
    }

    /**
     * Unlike the string setters, the price setters have a patch hook, so a patch can intercept
     * them and return its own result in place of this.
     */
    public TuanIMMessage maketPrice(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5982106505c4cf6334111135b3e2df50", 4611686018427387904L)) {
            return (TuanIMMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5982106505c4cf6334111135b3e2df50");
        }
        this.maketPrice = d;
        return this;
    }

    /**
     * Receives the unit's marketPrice on the receive path; the view holder draws this value struck
     * through.
     */
    public TuanIMMessage oringinPrice(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2581fb7c392347b9f2392d8b05b83b3", 4611686018427387904L)) {
            return (TuanIMMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2581fb7c392347b9f2392d8b05b83b3");
        }
        this.originPrice = d;
        return this;
    }

    public String getTuanTitle() {
        return this.tuanTitle;
    }

    public String getDealID() {
        return this.dealID;
    }

    public String getTuanName() {
        return this.tuanName;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    /**
     * A price that was never set reads as 0.0 and is still formatted and shown by the view holder.
     */
    public double getMaketPrice() {
        return this.maketPrice;
    }

    public double getOriginPrice() {
        return this.originPrice;
    }

    /**
     * The translator is looked up on every call, not cached on the message.
     */
    public MessageTranslator getTranslate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca6c9c4a5c48d63555bc317afbbb48b0", 4611686018427387904L) ? (MessageTranslator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca6c9c4a5c48d63555bc317afbbb48b0") : BellKit.getInstance().getTranslate(6);
    }
}
