/*
 * Card keyed for lookup: newInstance builds a card that holds only its key, and copyFrom
 * overwrites every field with another card's values.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.vcard.entity.VCardEntity;

/**
 * A contact card together with the key it is looked up by: the card's id, its type and the
 * channel it belongs to.
 */
public class VCardInfo extends VCardEntity {

    public int type;
    public short channel;

    /**
     * name, avatarUrl and status keep their defaults (null, null, 0); only the lookup key is set.
     */
    public static VCardInfo newInstance(long infoId, int type, short channel) {
        VCardInfo info = new VCardInfo();
        info.infoId = infoId;
        info.type = type;
        info.channel = channel;
        return info;
    }

    /**
     * other must not be null. Its strings are shared, not copied.
     */
    public void copyFrom(VCardInfo other) {
        infoId = other.infoId;
        name = other.name;
        avatarUrl = other.avatarUrl;
        status = other.status;
        type = other.type;
        channel = other.channel;
    }
}
