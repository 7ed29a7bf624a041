/*
 * Declares calls to show and hide progress and to show toast text.
 */
package com.dianping.communication.view;

public interface ProgressView {

    void showProgress();

    void hideProgress();

    void showToast(String text);

}
