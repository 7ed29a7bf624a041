/*
 * Common presenter contract: a teardown hook plus getters for shop and user identity.
 */
package com.dianping.parrot.kit.mvp;

public interface IPresenter {
    void onDestroy();

    String getShopId();

    String getShopName();

    String getShopLogo();

    String getUserId();

    String getUserName();

    String getUserLogo();
}
