/*
 * Wraps an existing UIViewOperationQueue and forwards every overridden queue call to it unchanged,
 * so queuing, batching, profiling and frame callbacks keep running in the wrapped instance. It
 * also adds four synchronous methods, for creating, binding, laying out and re-parenting views.
 * These call an MListNativeViewHierarchyManager at once on the caller's thread instead of queuing
 * an operation. That manager is built once in the constructor from the wrapped queue's own
 * NativeViewHierarchyManager.
 */
package com.facebook.react.uimanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.debug.NotThreadSafeViewHierarchyUpdateDebugListener;

import java.util.Map;

public class MListUIViewOperationQueue extends UIViewOperationQueue {
    /**
     * The queue every overridden operation is delegated to; assigned once in the constructor and
     * not reassigned in this class.
     */
    private UIViewOperationQueue mImplementation;
    /**
     * Used only by the four ...Sync methods; the normal enqueue path never touches it.
     */
    private final MListNativeViewHierarchyManager mNativeViewHierarchyManager;

    public MListUIViewOperationQueue(UIViewOperationQueue implementation) {
        // The superclass's own fields are set from these null and zero values; the overrides below
        // do not use them and go to mImplementation instead.
        super(null, null, 0);
        mImplementation = implementation;
        // implementation must be non-null, since its manager is read here; the wrapper is created
        // from it once and reused for every sync call.
        mNativeViewHierarchyManager = new MListNativeViewHierarchyManager(mImplementation.getNativeViewHierarchyManager());
    }

    /**
     * 获取视图操作驱动器
     */
    @Override
    public NativeViewHierarchyManager getNativeViewHierarchyManager() {
        // Returns the wrapped queue's plain manager, not mNativeViewHierarchyManager, so callers
        // of this getter do not reach the sync-capable wrapper.
        return mImplementation.getNativeViewHierarchyManager();
    }

    /**
     * 视图层级更新
     */
    @Override
    public void setViewHierarchyUpdateDebugListener(@Nullable NotThreadSafeViewHierarchyUpdateDebugListener listener) {
        mImplementation.setViewHierarchyUpdateDebugListener(listener);
    }

    @Override
    public void profileNextBatch() {
        mImplementation.profileNextBatch();
    }

    @Override
    public Map<String, Long> getProfiledBatchPerfCounters() {
        return mImplementation.getProfiledBatchPerfCounters();
    }

    @Override
    public boolean isEmpty() {
        return mImplementation.isEmpty();
    }

    @Override
    public void addRootView(final int tag, final View rootView) {
        mImplementation.addRootView(tag, rootView);
    }

    /**
     * Forwarding this protected hook keeps any operation handed to it in the wrapped queue rather
     * than in this instance's own inherited queue.
     */
    @Override
    protected void enqueueUIOperation(UIOperation operation) {
        mImplementation.enqueueUIOperation(operation);
    }

    @Override
    public void enqueueRemoveRootView(final int rootViewTag) {
        mImplementation.enqueueRemoveRootView(rootViewTag);
    }

    @Override
    public void enqueueSetJSResponder(final int tag, final int initialTag, final boolean blockNativeResponder) {
        mImplementation.enqueueSetJSResponder(tag, initialTag, blockNativeResponder);
    }

    @Override
    public void enqueueClearJSResponder() {
        mImplementation.enqueueClearJSResponder();
    }

    @Override
    public void enqueueDispatchCommand(final int reactTag, final int commandId, @Nullable final ReadableArray commandArgs) {
        mImplementation.enqueueDispatchCommand(reactTag, commandId, commandArgs);
    }

    @Override
    public void enqueueDispatchCommand(final int reactTag, final String commandId, @Nullable final ReadableArray commandArgs) {
        mImplementation.enqueueDispatchCommand(reactTag, commandId, commandArgs);
    }

    @Override
    public void enqueueUpdateExtraData(final int reactTag, final Object extraData) {
        mImplementation.enqueueUpdateExtraData(reactTag, extraData);
    }

    @Override
    public void enqueueShowPopupMenu(final int reactTag, final ReadableArray items, final Callback success, final Callback error) {
        mImplementation.enqueueShowPopupMenu(reactTag, items, success, error);
    }

    @Override
    public void enqueueDismissPopupMenu() {
        mImplementation.enqueueDismissPopupMenu();
    }

    @Override
    public void enqueueCreateView(ThemedReactContext themedContext, int viewReactTag, String viewClassName, @Nullable ReactStylesDiffMap initialProps) {
        mImplementation.enqueueCreateView(themedContext, viewReactTag, viewClassName, initialProps);
    }

    @Override
    public void enqueueUpdateInstanceHandle(int reactTag, long instanceHandle) {
        mImplementation.enqueueUpdateInstanceHandle(reactTag, instanceHandle);
    }

    @Override
    public void enqueueUpdateProperties(final int reactTag, final String className, final ReactStylesDiffMap props) {
        mImplementation.enqueueUpdateProperties(reactTag, className, props);
    }

    @Override
    public void enqueueOnLayoutEvent(final int reactTag, final int newScreenX, final int newScreenY, final int width, final int height) {
        mImplementation.enqueueOnLayoutEvent(reactTag, newScreenX, newScreenY, width, height);
    }

    @Override
    public void enqueueUpdateLayout(final int parentTag, final int reactTag, final int x, final int y, final int width, final int height, final int displayType) {
        mImplementation.enqueueUpdateLayout(parentTag, reactTag, x, y, width, height, displayType);
    }

    @Override
    public void enqueueManageChildren(int reactTag, @Nullable int[] indicesToRemove, @Nullable ViewAtIndex[] viewsToAdd, @Nullable int[] tagsToDelete) {
        mImplementation.enqueueManageChildren(reactTag, indicesToRemove, viewsToAdd, tagsToDelete);
    }

    @Override
    public void enqueueSetChildren(int reactTag, ReadableArray childrenTags) {
        mImplementation.enqueueSetChildren(reactTag, childrenTags);
    }

    @Override
    public void enqueueSetLayoutAnimationEnabled(final boolean enabled) {
        mImplementation.enqueueSetLayoutAnimationEnabled(enabled);
    }

    @Override
    public void enqueueConfigureLayoutAnimation(final ReadableMap config, final Callback onAnimationComplete) {
        mImplementation.enqueueConfigureLayoutAnimation(config, onAnimationComplete);
    }

    @Override
    public void enqueueMeasure(final int reactTag, final Callback callback) {
        mImplementation.enqueueMeasure(reactTag, callback);
    }

    @Override
    public void enqueueMeasureInWindow(final int reactTag, final Callback callback) {
        mImplementation.enqueueMeasureInWindow(reactTag, callback);
    }

    @Override
    public void enqueueFindTargetForTouch(final int reactTag, final float targetX, final float targetY, final Callback callback) {
        mImplementation.enqueueFindTargetForTouch(reactTag, targetX, targetY, callback);
    }

    @Override
    public void enqueueSendAccessibilityEvent(int tag, int eventType) {
        mImplementation.enqueueSendAccessibilityEvent(tag, eventType);
    }

    @Override
    public void enqueueLayoutUpdateFinished(ReactShadowNode node, UIImplementation.LayoutUpdateListener listener) {
        mImplementation.enqueueLayoutUpdateFinished(node, listener);
    }

    @Override
    public void enqueueUIBlock(UIBlock block) {
        mImplementation.enqueueUIBlock(block);
    }

    @Override
    public void prependUIBlock(UIBlock block) {
        mImplementation.prependUIBlock(block);
    }

    /**
     * Only the wrapped queue's pending operations are flushed here; work done through the ...Sync
     * methods is not part of any batch dispatched by this call.
     */
    @Override
    public void dispatchViewUpdates(final int batchId, final long commitStartTime, final long layoutTime) {
        mImplementation.dispatchViewUpdates(batchId, commitStartTime, layoutTime);
    }

    /**
     * These package-private overrides are possible because this class shares
     * UIViewOperationQueue's package; the frame callback paused or resumed is the wrapped queue's.
     */
    @Override
    /*package*/ void resumeFrameCallback() {
        mImplementation.resumeFrameCallback();
    }

    @Override
    /*package*/ void pauseFrameCallback() {
        mImplementation.pauseFrameCallback();
    }

    /**
     * 直接在当前线程处理创建视图
     */
    public View enqueueCreateViewSync(ThemedReactContext themedContext, int viewReactTag, String viewClassName, @Nullable ReactStylesDiffMap initialProps, Object extraData) {
        // Despite the enqueue prefix, the view is created and returned before this method returns;
        // extraData is passed to the manager along with the usual create arguments.
        return mNativeViewHierarchyManager.createViewSync(themedContext, viewReactTag, viewClassName, initialProps, extraData);
    }

    /**
     * Unlike enqueueManageChildren, this takes the parent as a View plus tagCls, children as
     * ViewAtIndexExtra with weak view references, and a separate tagsToRemove array, and applies
     * the change on the calling thread at once.
     */
    public void enqueueManageChildrenSync(String tagCls, View viewRef, @Nullable int[] indicesToRemove, @Nullable ViewAtIndexExtra[] viewsToAdd, @Nullable int[] tagsToRemove, @Nullable int[] tagsToDelete) {
        mNativeViewHierarchyManager.manageChildrenSync(tagCls, viewRef, indicesToRemove, viewsToAdd, tagsToRemove, tagsToDelete);
    }

    /**
     * Applies props to the supplied viewRef for tag immediately rather than through a queued
     * operation; hashExtra is passed through to the manager.
     */
    public void enqueueBindViewSync(final int tag, final String className, final @Nullable ReactStylesDiffMap props, View viewRef, Object hashExtra) {
        mNativeViewHierarchyManager.bindViewSync(tag, className, props, viewRef, hashExtra);
    }

    /**
     * Compared with enqueueUpdateLayout there is no parent tag or display type; the position and
     * size go straight to viewRef on the calling thread.
     */
    public void enqueueUpdateLayoutSync(final int reactTag, final int x, final int y, final int width, final int height, View viewRef) {
        mNativeViewHierarchyManager.updateLayoutSync(reactTag, x, y, width, height, viewRef);
    }
}
