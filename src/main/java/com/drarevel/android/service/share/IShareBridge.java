package com.drarevel.android.service.share;

import android.app.Activity;
import android.util.SparseArray;

import com.drarevel.android.serviceloader.IProvider;

/**
 * The host app's share service. Channels are numbered: 1 QQ, 2 QZone, 3 Weibo, 4 WeChat moments,
 * 5 WeChat, 6 SMS, 7 more, 8 copy link, 9 save image.
 */
public interface IShareBridge extends IProvider {

    /** Opens the share panel with one entry per channel in the array. */
    void share(Activity activity, SparseArray<ShareModel> shareModels);

    /** Shares straight to one channel. */
    void share(Activity activity, int channel, ShareModel shareModel);

    /** The id of the host's WeChat mini program, for shares that open a page of it. */
    String getMiniProgramId();
}
