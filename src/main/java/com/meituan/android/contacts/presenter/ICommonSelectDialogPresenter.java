/*
 * Contract for a presenter that drives an ICommonSelectDialog through lifecycle callbacks, view
 * binding, and finishing or cancelling a selection of type T.
 */
package com.meituan.android.contacts.presenter;

import com.meituan.android.contacts.dialog.ICommonSelectDialog;

public interface ICommonSelectDialogPresenter<T> {
    void onCreate();

    <D extends ICommonSelectDialog> void setCommonChooseViewInterface(D view);

    void finishSelectClicked(T selectedInfo);

    void cancelSelectClicked();

    void onViewCreated();

    void onDestroy();
}
