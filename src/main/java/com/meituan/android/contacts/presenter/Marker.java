/*
 * Empty hook methods that presenters call on user actions, for example on create-new and edit
 * clicks; subclasses override only the hooks they need.
 */
package com.meituan.android.contacts.presenter;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Marker类用于自定义方法执行wrapper入口
 */
public abstract class Marker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void createNewButtonClicked() {
    }

    public void listPageSureButtonClicked() {
    }

    public void editButtonClicked() {
    }

    public void createNew12306PassengerButtonClicked() {
    }

    public void refreshButtonClicked() {
    }
}
