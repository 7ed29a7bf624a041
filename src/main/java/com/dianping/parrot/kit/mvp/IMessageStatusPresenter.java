/*
 * Adds one query, for the unread message count, to IPresenter.
 */
package com.dianping.parrot.kit.mvp;

public interface IMessageStatusPresenter extends IPresenter {
    void getUnReadMessageNum();
}
