/*
 * Static entry points that start recording for a page. Hooking an activity starts following the
 * app's activities, marks the page start time and hooks touch dispatch on the activity's window. A
 * dialog gets only the touch hook, and a text field's input adds an input entry under its tag.
 */
package com.meituan.android.yoda.model.behavior;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.android.yoda.model.behavior.tool.ActivityLifecycleHookTool;
import com.meituan.android.yoda.model.behavior.tool.TouchEventDispatcher;

/**
 * Connects the recording to what the user touches: a page's activity and dialogs, and the text
 * fields that report their input.
 */
final class Driver {

    /**
     * The kind of an input entry: text typed into a field.
     */
    static final int INPUT_TEXT = 1;

    private Driver() {
    }

    static void hookActivity(FragmentActivity host) {
        ActivityLifecycleHookTool.hook(host);
        DataKeeper.getSingleInstance().recordPageStartedTime();
        TouchEventDispatcher.hook(host.getWindow());
    }

    /**
     * Undoes only the window hook; the lifecycle callbacks stay registered until
     * ActivityLifecycleHookTool.recycle runs.
     */
    static void unHookActivity(FragmentActivity host) {
        TouchEventDispatcher.unhook(host.getWindow());
    }

    static void hookDialog(Dialog dialog) {
        TouchEventDispatcher.hook(dialog.getWindow());
    }

    static void hookViewInput(View view, String tag) {
        DataKeeper.getSingleInstance().recordInputEvent(tag, INPUT_TEXT);
    }
}
