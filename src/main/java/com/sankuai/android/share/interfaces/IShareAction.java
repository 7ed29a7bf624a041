/*
 * Declares the channel enum and one share method. The method takes the bean and a listener to
 * report the outcome to.
 */
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * One way of sharing: the channel a bean goes to, and the action that hands it there.
 */
public interface IShareAction {

    /**
     * The share targets that the share flow knows.
     */
    enum ShareChannel {
        WEIXIN_FRIEDN, WEIXIN_CIRCLE, QQ, QZONE, SINA_WEIBO, MORE_SHARE, COPY, EMAIL
    }

    void share(ShareBaseBean shareBaseBean, ShareStatusListener listener);
}
