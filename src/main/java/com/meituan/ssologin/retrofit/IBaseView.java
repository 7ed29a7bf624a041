/*
 * The progress calls bracket a request. needDegraded takes no arguments, so the view itself
 * decides how to open the web flow.
 */
package com.meituan.ssologin.retrofit;

/**
 * A screen that shows a request's progress, and that can hand the login on to the web page
 * when the server asks for the degraded flow.
 */
public interface IBaseView {

    void showProgress();

    void hideProgress();

    void needDegraded();
}
