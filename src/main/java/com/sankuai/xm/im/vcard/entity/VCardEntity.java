/*
 * Plain card data in public fields, read and written directly with no accessors; VCardInfo extends
 * it with a lookup key.
 */
package com.sankuai.xm.im.vcard.entity;

/**
 * A contact card of the IM SDK: whose card it is (infoId), the shown name, the avatar's URL and
 * the account's status.
 */
public class VCardEntity {
    public long infoId;
    public String name;
    public String avatarUrl;
    public short status;
}
