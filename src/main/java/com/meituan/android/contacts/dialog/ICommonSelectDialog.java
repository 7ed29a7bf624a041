/*
 * Declares what a selection dialog offers its presenter: toasts, loader and child fragment
 * managers, closing, the typed result and filling the content area.
 */
package com.meituan.android.contacts.dialog;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public interface ICommonSelectDialog<T> {

    void showToast(String text, int duration);

    LoaderManager getLoaderManager();

    FragmentManager getChildFragmentManager();

    void closeDialog();

    T getResult();

    void addContentView(LayoutInflater inflater, ViewGroup parent);
}
