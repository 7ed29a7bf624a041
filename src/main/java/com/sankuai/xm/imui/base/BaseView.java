/*
 * View contract through which a page receives its presenter of type T.
 */
package com.sankuai.xm.imui.base;

/**
 * The view half of an IM page's view/presenter pair; T is its presenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
