/*
 * Declares a configurable function item with a name, a remote icon string, a default icon resource
 * id, order and type integers, several visibility flags, a selection listener, a generate method
 * returning an IFunction, and shop and user id accessors.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;

public interface IFunction {
    String getName();

    void setName(String name);

    String getRemoteIcon();

    /**
     * The setter is spelled setRemoterIcon while the getter is getRemoteIcon, so implementations
     * must use both names exactly.
     */
    void setRemoterIcon(String remoteIcon);

    int getDefIconId();

    int getOrder();

    void setOrder(int order);

    int getType();

    void setType(int type);

    boolean isShowNew();

    boolean isAlwaysShow();

    boolean isShow();

    void setShow(boolean show);

    boolean isShowPop();

    IFunctionSelectedListener getListener();

    void setListener(IFunctionSelectedListener listener);

    IFunction generate();

    void loadResource();

    void setJsVcName(String name);

    void setInfo(String shopId, String userId);

    String getShopId();

    String getUserId();
}
