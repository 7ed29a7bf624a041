/*
 * Declares the callbacks a timing logger receives as a React screen is created, as its view tree
 * changes, as the user interacts and as UI operations run, plus one state query.
 */
package com.facebook.react.log;

import android.view.View;

import com.facebook.react.uimanager.NativeViewHierarchyManager;

public interface IReactFsTimeLogger {
    void onCreate(String IDRef, String strRef);
    void onCreateViewStart();
    void onViewTreeChanged();
    void onViewReachRootBottom();
    void onUserInteract();
    void onUIOperationFinished(View view, NativeViewHierarchyManager nativeViewHierarchyManager);
    void onUpdateLayoutOperationExecute(int reactTag, NativeViewHierarchyManager nativeViewHierarchyManager);
    boolean isReachedRootViewBottom();
}
