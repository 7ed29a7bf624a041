/*
 * Binds the generic Desensitizer to the VCardEntity and VCardInfo type pair and adds no members.
 */
package com.sankuai.xm.im.desensitization;

import com.sankuai.xm.im.vcard.VCardInfo;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public interface VCardDesensitizer extends Desensitizer<VCardEntity, VCardInfo> {
}
