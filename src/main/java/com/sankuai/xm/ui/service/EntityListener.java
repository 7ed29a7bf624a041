/*
 * Callback that receives a VCardInfo update for the entity with the given uid.
 */
package com.sankuai.xm.ui.service;

import com.sankuai.xm.ui.entity.VCardInfo;

public interface EntityListener {
    void updateEntity(long uid, VCardInfo info);
}
