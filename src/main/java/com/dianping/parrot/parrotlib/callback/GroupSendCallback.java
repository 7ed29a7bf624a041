/*
 * Callback delivering a group-send result as an array, or a bare failure.
 */
package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImSendGroupDo;

public interface GroupSendCallback {
    void onSuccess(ImSendGroupDo[] imSendGroupList);

    void onFailure();
}
