/*
 * Holds the title, id, name, cover image URL, two prices and description of a TaoCan chat message.
 * The fields are filled through chained setters, each returning the same instance, starting from
 * build(), and read back through plain getters. The message's translator is looked up under the
 * fixed key 3.
 */
package com.dianping.communication.plugins.taocan;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

public class TaoCanIMMessage extends BaseMessage {

    private String taocanTitle;
    private String taocanID;
    private String taocanName;
    private String coverImgUrl;
    /**
     * TaoCanMessageTranslator fills this from the unit's salePrice, and fills originPrice from the
     * unit's marketPrice.
     */
    private double maketPrice;
    private double originPrice;
    private String taocanDes;

    /**
     * Returns an empty message whose strings stay null and prices 0.0 until the chained setters
     * run.
     */
    public static TaoCanIMMessage build() {
        return new TaoCanIMMessage();
    }

    public TaoCanIMMessage taocanTitle(String taocanTitle) {
        this.taocanTitle = taocanTitle;
        return this;
    }

    public TaoCanIMMessage taocanID(String taocanID) {
        this.taocanID = taocanID;
        return this;
    }

    public TaoCanIMMessage taocanName(String taocanName) {
        this.taocanName = taocanName;
        return this;
    }

    public TaoCanIMMessage taocanDes(String taocanDes) {
        this.taocanDes = taocanDes;
        return this;
    }

    public TaoCanIMMessage coverImageUrl(String coverImageUrl) {
        this.coverImgUrl = coverImageUrl;
        return this;
    }

    public TaoCanIMMessage maketPrice(double maketPrice) {
        this.maketPrice = maketPrice;
        return this;
    }

    public TaoCanIMMessage oringinPrice(double originPrice) {
        this.originPrice = originPrice;
        return this;
    }


    public String getTaocanTitle() {
        return taocanTitle;
    }

    public String getTaocanID() {
        return taocanID;
    }

    public String getTaocanName() {
        return taocanName;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public double getMaketPrice() {
        return maketPrice;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getTaocanDes() {
        return taocanDes;
    }

    @Override
    public MessageTranslator getTranslate() {
        // Fetches the shared translator registered under key 3 rather than creating a new one,
        // which keeps it in line with the type used by TaoCanFuntionItem and the view holder.
        return BellKit.getInstance().getTranslate(3);
    }
}
