/*
 * Applies shadow-tree and view changes synchronously through an MListUIViewOperationQueue, using
 * MListShadowNodeRegistry to turn child tags into shadow nodes. Node-level methods update shadow
 * nodes and enqueue manageChildren operations by tag, while view-level methods pass View objects
 * straight to the queue's sync operations. Children are added one at a time, each with its own
 * operation at its list position, and layout updates cover only the given node.
 */
package com.facebook.react.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReadableArray;

import java.util.ArrayList;

public class MListNativeViewHierarchyOptimizer {

    private final MListUIViewOperationQueue mUIViewOperationQueue;
    private final MListShadowNodeRegistry mShadowNodeRegistry;
    protected MListNativeViewHierarchyOptimizer(MListUIViewOperationQueue mUIViewOperationQueue, MListShadowNodeRegistry mShadowNodeRegistry) {
        this.mUIViewOperationQueue = mUIViewOperationQueue;
        this.mShadowNodeRegistry = mShadowNodeRegistry;
    }

    /**
     * Marks a node layout-only only when it is an RCTView whose props are collapsible; no view is
     * created here.
     */
    public void handleCreateShadowNodeSync(ReactShadowNode reactShadowNode, ThemedReactContext themedReactContext, @Nullable ReactStylesDiffMap reactStylesDiffMap) {
        boolean isLayoutOnly = false;
        if (reactShadowNode.getViewClass().equals("RCTView") && NativeViewHierarchyOptimizer.isLayoutOnlyAndCollapsable(reactStylesDiffMap)) {
            isLayoutOnly = true;
        }
        reactShadowNode.setIsLayoutOnly(isLayoutOnly);
    }

    /**
     * Creates a view through the queue with neither props nor extra data; handleBindViewSync
     * supplies those later.
     */
    public View handleCreateShadowViewSync(ThemedReactContext themedReactContext, int tag, String className) {
        return this.mUIViewOperationQueue.enqueueCreateViewSync(themedReactContext, tag, className, null, null);
    }

    /**
     * Each tag is looked up in the registry and added at its array position, so five children give
     * five separate manageChildren operations.
     */
    public void handleSetChildrenNodeSync(ReactShadowNode reactShadowNode, ReadableArray readableArray) {
        for (int i = 0; i < readableArray.size(); i++) {
            addNodeToNodeSync(reactShadowNode, this.mShadowNodeRegistry.getNodeSync(readableArray.getInt(i)), i);
        }
    }

    /**
     * Adds each view at its list index, so the list order becomes the child order.
     */
    public void handleSetChildrenViewSync(String viewClass, View view, ArrayList<View> list) {
        for (int i = 0; i < list.size(); i++) {
            addViewToViewSync(viewClass, view, list.get(i), i);
        }
    }

    public void handleBindViewSync(int rootTag, String className, @Nullable ReactStylesDiffMap initialProps, View viewAlloc, Object extraData) {
        this.mUIViewOperationQueue.enqueueBindViewSync(rootTag, className, initialProps, viewAlloc, extraData);
    }

    public void handleUpdateLayoutSync(ReactShadowNode reactShadowNode, View view) {
        applyLayoutBaseSync(reactShadowNode, view);
    }

    /**
     * Uses the node's screen position and size; its children are not visited.
     */
    private void applyLayoutBaseSync(ReactShadowNode reactShadowNode, View view) {
        reactShadowNode.getParent();
        applyLayoutRecursiveSync(reactShadowNode, reactShadowNode.getScreenX(), reactShadowNode.getScreenY(), view);
    }

    private void applyLayoutRecursiveSync(ReactShadowNode reactShadowNode, int x, int y, View view) {
        this.mUIViewOperationQueue.enqueueUpdateLayoutSync(reactShadowNode.getReactTag(), x, y, reactShadowNode.getScreenWidth(), reactShadowNode.getScreenHeight(), view);
    }

    private void addNodeToNodeSync(ReactShadowNode reactShadowNode, ReactShadowNode childNode, int index) {
        addNativeChildNodeSync(reactShadowNode, childNode, index);
    }

    private void addNativeChildNodeSync(ReactShadowNode reactShadowNode, ReactShadowNode childNode, int index) {
        // A failure in the shadow tree is logged, yet the native manageChildren operation is still
        // enqueued.
        try {
            reactShadowNode.addNativeChildAt(childNode, index);
        } catch (Throwable e) {
            FLog.i("[MListNativeViewHierarchyOptimizer@addNativeChildNodeSync] ", "e: " + e);
        }
        this.mUIViewOperationQueue.enqueueManageChildren(reactShadowNode.getReactTag(), null, new ViewAtIndex[]{new ViewAtIndex(childNode.getReactTag(), index)}, null);
    }

    private void addViewToViewSync(String viewClass, View view, View childView, int index) {
        addNativeChildViewSync(viewClass, view, childView, index);
    }

    private void addNativeChildViewSync(String viewClass, View view, View childView, int index) {
        // Only the add list is set, so this call never removes or deletes children.
        this.mUIViewOperationQueue.enqueueManageChildrenSync(viewClass, view, null, new ViewAtIndexExtra[]{new ViewAtIndexExtra(childView, index)}, null, null);
    }
}
