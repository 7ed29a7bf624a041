/*
 * Declares three ways to get a VCardEntity: a direct call by id and type, an asynchronous call
 * that reports through a listener, and a call for a given message.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public interface VCardService {

    VCardEntity fetchVCard(long bizId, int bizType);
    void fetchVCardAsync(long bizId, int bizType, IMManager.IntegerListener<VCardEntity> listener);
    void fetchVCardForMessage(BaseMessage2 message, IMManager.IntegerListener<VCardEntity> listener);

}
