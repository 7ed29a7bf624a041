/*
 * Presenter contract with one hook, called as the page goes away.
 */
package com.sankuai.xm.imui.base;

/**
 * The presenter half of an IM page's view/presenter pair; destroy is called when its page goes.
 */
public interface BasePresenter {

    void destroy();
}
