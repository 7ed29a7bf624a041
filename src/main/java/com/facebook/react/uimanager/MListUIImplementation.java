/*
 * Wraps an existing UIImplementation so a caller can create, link, bind and lay out shadow nodes
 * synchronously. The *Sync methods work on this object's own registry, operation queue and
 * hierarchy optimizer, which the constructor builds around the wrapped implementation's
 * counterparts. The overridden framework methods forward to the wrapped instance.
 * applyLayoutUpdatesSync reads layout values produced by calculateLayoutSync, so layout is
 * calculated first. The walk then pushes rounded frames to the optimizer and fires layout events
 * through the wrapped implementation's event dispatcher.
 */
package com.facebook.react.uimanager;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.debug.NotThreadSafeViewHierarchyUpdateDebugListener;
import com.facebook.react.views.text.ReactBaseTextShadowNode;
import com.facebook.react.views.text.ReactRawTextShadowNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a UIImplementation: the standard operations are delegated to it, while the *Sync methods
 * operate synchronously on a lock-guarded shadow node registry and hierarchy optimizer.
 */
public class MListUIImplementation extends UIImplementation {

  /**
   * The wrapped implementation: its registry and queue seed the sync counterparts, and it receives
   * each non-sync override except getUIViewOperationQueue.
   */
  private UIImplementation mImplementation;

  /**
   * Shared by the *Sync methods and the optimizer; every lookup in this class goes through its
   * lock-guarded methods rather than the plain inherited ones.
   */
  protected final MListShadowNodeRegistry mShadowNodeRegistry;
  private final MListUIViewOperationQueue mOperationsQueue;
  private final MListNativeViewHierarchyOptimizer mNativeViewHierarchyOptimizer;

  public MListUIImplementation(UIImplementation implementation) {
    // The superclass gets null for all four arguments, so any inherited state those arguments
    // would set is absent. The optimizer is built last because it needs the queue and registry
    // created just before it.
    super(null, null, null, null);
    mImplementation = implementation;
    mOperationsQueue = new MListUIViewOperationQueue(mImplementation.getUIViewOperationQueue());
    mShadowNodeRegistry = new MListShadowNodeRegistry(mImplementation.mShadowNodeRegistry);
    mNativeViewHierarchyOptimizer = new MListNativeViewHierarchyOptimizer(
        mOperationsQueue, mShadowNodeRegistry
    );
  }

  /**
   * Returns the wrapping registry, not the wrapped implementation's, so callers see the registry
   * that the sync methods fill.
   */
  @Override
  public MListShadowNodeRegistry getShadowNodeRegistry() {
    return mShadowNodeRegistry;
  }

  @Override
  public UIViewOperationQueue getOperationsQueue() {
    return mOperationsQueue;
  }

  public final ReactShadowNode resolveShadowNodeSync(int tag) {
    return mShadowNodeRegistry.getNodeSync(tag);
  }

  /**
   * Builds a node through the wrapped implementation's factory, registers it, applies props, and
   * then lets the optimizer create native-side state for non-virtual nodes. The root tag must
   * already be registered, otherwise the assertion fails before anything is added.
   */
  public void createShadowNodeSync(
      int tag,
      String className,
      int rootViewTag,
      @Nullable ReadableMap props) {
    ReactShadowNode cssNode = createShadowNode(className);
    ReactShadowNode rootNode = mShadowNodeRegistry.getNodeSync(rootViewTag);
    Assertions.assertNotNull(rootNode, "Root node with tag " + rootViewTag + " doesn't exist");
    cssNode.setReactTag(tag);
    cssNode.setViewClassName(className);
    cssNode.setRootTag(rootViewTag);
    // The themed context is taken from the root, so the optimizer receives a context even though
    // none is passed in.
    cssNode.setThemedContext(rootNode.getThemedContext());
    mShadowNodeRegistry.addNodeSync(cssNode);

    // Stays null when there are no props, and the optimizer then receives null initial props.
    ReactStylesDiffMap styles = null;
    if (props != null) {
      styles = new ReactStylesDiffMap(props);
      cssNode.updateProperties(styles);
    }

    // Let the hierarchy optimizer handle non-virtual nodes
    handleCreateNodeSync(cssNode, rootViewTag, styles);
  }

  /**
   * Returns null without creating anything when the tag is unknown (logged with a stack trace) or
   * the node is virtual; otherwise the optimizer builds the view.
   */
  public View createShadowViewSync(ThemedReactContext context, int tag, String className) {
    ReactShadowNode node = mShadowNodeRegistry.getNodeSync(tag);
    if (node == null) {
      Log.e("MListUI", "[UIImplementation@createShadowViewSync] node is not created yet: " +
          tag + " " + className + "\r\n" + Log.getStackTraceString(new Throwable()));
      return null;
    }
    if (node.isVirtual()) {
      return null;
    }
    return mNativeViewHierarchyOptimizer.handleCreateShadowViewSync(context, tag, className);
  }

  /**
   * Adds each listed tag as a child at its position in the array, so indices [5, 9] put node 5 at
   * 0 and node 9 at 1. Unknown tags are logged and skipped, and a raw text child under a non-text
   * parent throws. The optimizer then receives the whole array.
   */
  public void setChildrenNodeSync(int tag, ReadableArray indices) {
    ReactShadowNode nodeToManage =  mShadowNodeRegistry.getNodeSync(tag);
    for (int i = 0; i < indices.size(); i++) {
      ReactShadowNode childNode = mShadowNodeRegistry.getNodeSync(indices.getInt(i));
      if (childNode == null) {
        Log.e("MListUI", "Trying to add unknown view tag: " + indices.getInt(i));
      } else {
        if (childNode instanceof ReactRawTextShadowNode) {
          if (!(nodeToManage instanceof ReactBaseTextShadowNode)) {
            throw new RuntimeException("Trying to add a RCTRawtText(" + childNode.getReactTag() +
                " " + childNode.getViewClass() + ") to a non-ReactBaseText(" +
                nodeToManage.getReactTag() + " " + nodeToManage.getViewClass() + ")");
          }
        }

        // Failures from addChildAt are swallowed, so one bad child stops neither the remaining
        // children nor the optimizer call.
        try {
          nodeToManage.addChildAt(childNode, i);
        } catch (Throwable t) {
          // ignore ...
        }
      }
    }
    mNativeViewHierarchyOptimizer.handleSetChildrenNodeSync(nodeToManage, indices);
  }

  public void setChildrenViewSync(String className, View view,  ArrayList<View> childrenViews) {
    mNativeViewHierarchyOptimizer.handleSetChildrenViewSync(className, view, childrenViews);
  }

  /**
   * Gathers the node's extra data before binding: the queue gets a one-element array, and whatever
   * it leaves in slot 0 is passed to the optimizer. A missing node is logged, and binding still
   * proceeds with null data.
   */
  public void bindViewSync(
      int reactTag,
      String className,
      ReadableMap props,
      View view) {

    // collect extra updates first
    ReactShadowNode node = mShadowNodeRegistry.getNodeSync(reactTag);
    Object data = null;
    if (node != null) {
      Object[] dataHolder = new Object[1];
      node.onCollectExtraUpdates(new GetExtraDataOperationQueue(
          mOperationsQueue, dataHolder));
      data = dataHolder[0];
    } else {
      Log.e("MListUI", "[UIImplementation@bindViewSync] " + reactTag + ": " + node);
    }

    // Props are wrapped only when present; null props reach the optimizer as null.
    ReactStylesDiffMap props1 = null;
    if (props != null) {
      props1 = new ReactStylesDiffMap(props);
    }
    handleBindViewSync(reactTag, className, props1, view, data);
  }

  /**
   * Detaches each listed child that is currently under the parent, and disposes every known listed
   * child whether or not it was attached. An unknown parent returns at once; unknown children are
   * logged and skipped.
   */
  public void removeChildrenNodeSync(int reactTag, ReadableArray indices) {
    ReactShadowNode node = mShadowNodeRegistry.getNodeSync(reactTag);
    if (node == null) {
      return;
    }

    for (int i = 0; i < indices.size(); i++) {
      ReactShadowNode childNode = mShadowNodeRegistry.getNodeSync(indices.getInt(i));
      if (childNode == null) {
        Log.e("MListUI", "Trying to remove unknown node tag: " + indices.getInt(i));
      } else {
        int childIndex = node.indexOf(childNode);
        if (childIndex != -1) {
          node.removeChildAt(childIndex);
        }
        try {
          // Dispose errors are swallowed so the remaining children are still processed.
          childNode.dispose();
        } catch (Throwable t) {
          // ignore ...
        }
      }
    }
  }

  /**
   * Starts the recursive walk at the root, using the root's own layout position as the starting
   * absolute offset. The tag must be registered, because the node is dereferenced without a null
   * check.
   */
  public void applyLayoutUpdatesSync(
      int reactTag,
      View view,
      boolean forceLayoutUpdate,
      int depth) {
    ReactShadowNode rootNode = mShadowNodeRegistry.getNodeSync(reactTag);
    applyUpdatesRecursiveSync(rootNode, rootNode.getLayoutX(), rootNode.getLayoutY(),
        view, forceLayoutUpdate);
  }

  /**
   * Notifies nodes before layout, computes layout for the given size, and then reports the root's
   * resulting size to the callback. The tag must map to a ReactShadowNodeImpl, because the node is
   * cast without a check.
   */
  public void calculateLayoutSync(
      int reactTag,
      float width,
      float height,
      CalculateCallback callback) {
    ReactShadowNodeImpl rootNode = (ReactShadowNodeImpl) mShadowNodeRegistry.getNodeSync(reactTag);
    // A failing before-layout notification is only logged, and layout still runs.
    try {
      notifyOnBeforeLayoutRecursive(rootNode);
    } catch (Throwable t) {
      Log.e("MListUI", "[UIWrapper@calculateLayout] : " +
          Log.getStackTraceString(t));
    }
    rootNode.calculateLayout(width, height);
    // A null callback is accepted; the layout is computed either way.
    if (null != callback) {
      callback.onFinishCalculation(
          rootNode.getLayoutWidth(),
          rootNode.getLayoutHeight());
    }
  }

  /**
   * Protected hook between bindViewSync and the optimizer, which a subclass can override to change
   * how binding reaches native views.
   */
  protected void handleBindViewSync(
      int reactTag,
      String className,
      @Nullable ReactStylesDiffMap props,
      View view,
      Object data) {
    mNativeViewHierarchyOptimizer.handleBindViewSync(reactTag, className, props, view, data);
  }

  /**
   * Virtual nodes are kept out of the optimizer, which matches createShadowViewSync returning no
   * view for them.
   */
  private void handleCreateNodeSync(
      ReactShadowNode cssNode, int rootViewTag, @Nullable ReactStylesDiffMap initialProps) {
    if (!cssNode.isVirtual()) {
      mNativeViewHierarchyOptimizer.handleCreateShadowNodeSync(
          cssNode, cssNode.getThemedContext(), initialProps);
    }
  }

  /**
   * Removes one node by tag through removeShadowNode instead of the per-child loop in
   * removeChildrenNodeSync; an unknown tag does nothing.
   */
  public void removeChildrenNodeSyncOldWay(int nodeTag) {
    // Remove the shadow node directly
    ReactShadowNode node = mShadowNodeRegistry.getNodeSync(nodeTag);
    if (node == null) {
      return;
    }
    removeShadowNode(node);
  }

  /**
   * Walks the subtree in post-order, so children are dispatched before their parent. Each child's
   * offset is the parent's offset plus the parent's layout position; for example, offset 0 and
   * parent layoutX 10 give the child offset 10. A subtree whose root has no updates is skipped
   * unless onLayout forces the walk.
   */
  protected void applyUpdatesRecursiveSync(
      ReactShadowNode cssNode,
      float absoluteViewLeft,
      float absoluteViewTop,
      View view,
      boolean onLayout) {
    if (!cssNode.hasUpdates() && !onLayout) {
      return;
    }
    // A null result from calculateLayoutOnChildren means only this node is dispatched.
    Iterable<? extends ReactShadowNode> children = cssNode.calculateLayoutOnChildren();
    if (children != null) {
      for (ReactShadowNode node : children) {
        applyUpdatesRecursiveSync(node,
            absoluteViewLeft + cssNode.getLayoutX(),
            absoluteViewTop + cssNode.getLayoutY(),
            view, onLayout);
      }
    }

    int tag = cssNode.getReactTag();
    // dispatch updates
    boolean changed = MListShadowNodeImpl.dispatchUpdatesSync(
        ((ReactShadowNodeImpl) cssNode),
        absoluteViewLeft,
        absoluteViewTop,
        mOperationsQueue,
        mNativeViewHierarchyOptimizer,
        view,
        onLayout);
    // A layout event is sent only when the rounded frame changed and the node asks for layout
    // notifications. The event carries the frame that dispatchUpdatesSync has just stored.
    if (changed && cssNode.shouldNotifyOnLayout()) {
      mImplementation.mEventDispatcher.dispatchEvent(
          OnLayoutEvent.obtain(
              tag,
              cssNode.getScreenX(),
              cssNode.getScreenY(),
              cssNode.getScreenWidth(),
              cssNode.getScreenHeight()));
    }

    // Mark this node's updates as seen
    cssNode.markUpdateSeen();
  }

  /**
   * From here on each override forwards to the wrapped implementation, except
   * getUIViewOperationQueue, which returns this wrapper's queue.
   */
  @Override
  protected ReactShadowNode createRootShadowNode() {
    return mImplementation.createRootShadowNode();
  }

  @Override
  protected ReactShadowNode createShadowNode(String className) {
    return mImplementation.createShadowNode(className);
  }

  @Override
  protected void handleCreateView(
      ReactShadowNode cssNode,
      int rootViewTag,
      @Nullable ReactStylesDiffMap initialProps) {
    mImplementation.handleCreateView(cssNode, rootViewTag, initialProps);
  }

  @Override
  protected void handleUpdateView(
      ReactShadowNode cssNode,
      String className,
      ReactStylesDiffMap styles) {
    mImplementation.handleUpdateView(cssNode, className, styles);
  }

  @Override
  protected void applyUpdatesRecursive(
      ReactShadowNode cssNode,
      float absoluteViewLeft,
      float absoluteViewTop) {
    mImplementation.applyUpdatesRecursive(cssNode, absoluteViewLeft, absoluteViewTop);
  }

  @Override
  protected void updateViewHierarchy() {
    mImplementation.updateViewHierarchy();
  }

  @Override
  protected void calculateRootLayout(ReactShadowNode cssRoot) {
    mImplementation.calculateRootLayout(cssRoot);
  }

  @Override
  protected void notifyOnBeforeLayoutRecursive(ReactShadowNode cssNode) {
    mImplementation.notifyOnBeforeLayoutRecursive(cssNode);
  }

  @Override
  public ReactShadowNode resolveShadowNode(int tag) {
    // Looks up the node through the wrapped implementation, not through the lock-guarded registry
    // that resolveShadowNodeSync uses.
    return mImplementation.resolveShadowNode(tag);
  }

  @Override
  public void addUIBlock(UIBlock block) {
    mImplementation.addUIBlock(block);
  }

  @Override
  public void prependUIBlock(UIBlock block) {
    mImplementation.prependUIBlock(block);
  }

  @Override
  public int resolveRootTagFromReactTag(int reactTag) {
    return mImplementation.resolveRootTagFromReactTag(reactTag);
  }

  @Override
  public <T extends View> void registerRootView(
      final T rootView,
      int tag,
      ThemedReactContext themedContext) {
    mImplementation.registerRootView(rootView, tag, themedContext);
  }

  @Override
  @Deprecated
  public View resolveView(int tag) {
    return mImplementation.resolveView(tag);
  }

  @Override
  public void updateRootView(@Nullable ReactShadowNode rootCSSNode, int widthMeasureSpec, int heightMeasureSpec) {
    mImplementation.updateRootView(rootCSSNode, widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void updateRootView(int tag, int widthMeasureSpec, int heightMeasureSpec) {
    mImplementation.updateRootView(tag, widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void measure(int reactTag, Callback callback) {
    mImplementation.measure(reactTag, callback);
  }

  @Override
  public void measureLayout(
      int reactTag,
      int ancestorReactTag,
      Callback errorCallback,
      Callback successCallback) {
    mImplementation.measureLayout(reactTag, ancestorReactTag, errorCallback, successCallback);
  }

  @Override
  public void measureLayoutRelativeToParent(int reactTag, Callback errorCallback, Callback successCallback) {
    mImplementation.measureLayoutRelativeToParent(reactTag, errorCallback, successCallback);
  }

  @Override
  public void measureInWindow(int reactTag, Callback callback) {
    mImplementation.measureInWindow(reactTag, callback);
  }

  @Override
  public void removeRootView(int rootViewTag) {
    mImplementation.removeRootView(rootViewTag);
  }

  @Override
  public void removeRootShadowNode(int rootViewTag) {
    mImplementation.removeRootShadowNode(rootViewTag);
  }

  @Override
  public void setLayoutUpdateListener(LayoutUpdateListener listener) {
    mImplementation.setLayoutUpdateListener(listener);
  }

  @Override
  public void removeLayoutUpdateListener() {
    mImplementation.removeLayoutUpdateListener();
  }

  /**
   * Returns the same queue as getOperationsQueue, so both accessors agree.
   */
  @Override
  UIViewOperationQueue getUIViewOperationQueue() {
    return mOperationsQueue;
  }

  /**
   * Unlike createShadowNodeSync, this path does not go through this wrapper's optimizer.
   */
  @Override
  public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
    mImplementation.createView(tag, className, rootViewTag, props);
  }

  @Override
  public void updateView(int tag, String className, ReadableMap props) {
    mImplementation.updateView(tag, className, props);
  }

  @Override
  public void synchronouslyUpdateViewOnUIThread(int tag, ReactStylesDiffMap props) {
    mImplementation.synchronouslyUpdateViewOnUIThread(tag, props);
  }

  @Override
  public void updateNodeSize(int nodeViewTag, int newWidth, int newHeight) {
    mImplementation.updateNodeSize(nodeViewTag, newWidth, newHeight);
  }

  @Override
  public void setViewLocalData(int tag, Object data) {
    mImplementation.setViewLocalData(tag, data);
  }

  @Override
  public void manageChildren(
      int viewTag,
      @Nullable ReadableArray moveFrom,
      @Nullable ReadableArray moveTo,
      @Nullable ReadableArray addTags,
      @Nullable ReadableArray addAt,
      @Nullable ReadableArray removeFrom) {
    mImplementation.manageChildren(viewTag, moveFrom, moveTo, addTags, addAt, removeFrom);
  }

  @Override
  public void replaceExistingNonRootView(int oldTag, int newTag) {
    mImplementation.replaceExistingNonRootView(oldTag, newTag);
  }

  @Override
  public void setChildren(int containerTag, ReadableArray childrenTags) {
    // Unlike setChildrenNodeSync, this path leaves the sync optimizer out.
    mImplementation.setChildren(containerTag, childrenTags);
  }

  @Override
  public void removeSubviewsFromContainerWithID(int containerTag) {
    mImplementation.removeSubviewsFromContainerWithID(containerTag);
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
  public void findSubviewIn(int reactTag, float targetX, float targetY, Callback callback) {
    mImplementation.findSubviewIn(reactTag, targetX, targetY, callback);
  }

  @Override
  public void viewIsDescendantOf(int reactTag, int ancestorReactTag, Callback callback) {
    mImplementation.viewIsDescendantOf(reactTag, ancestorReactTag, callback);
  }

  @Override
  public void setJSResponder(int reactTag, boolean blockNativeResponder) {
    mImplementation.setJSResponder(reactTag, blockNativeResponder);
  }

  @Override
  public void clearJSResponder() {
    mImplementation.clearJSResponder();
  }

  @Override
  public void dispatchViewManagerCommand(
      int reactTag,
      int commandId,
      @Nullable ReadableArray commandArgs) {
    mImplementation.dispatchViewManagerCommand(reactTag, commandId, commandArgs);
  }

  @Override
  public void dispatchViewManagerCommand(
      int reactTag,
      String commandId,
      @Nullable ReadableArray commandArgs) {
    mImplementation.dispatchViewManagerCommand(reactTag, commandId, commandArgs);
  }

  @Override
  public void showPopupMenu(
      int reactTag,
      ReadableArray items,
      Callback error,
      Callback success) {
    mImplementation.showPopupMenu(reactTag, items, error, success);
  }

  @Override
  public void dismissPopupMenu() {
    mImplementation.dismissPopupMenu();
  }

  @Override
  public void sendAccessibilityEvent(int tag, int eventType) {
    mImplementation.sendAccessibilityEvent(tag, eventType);
  }

  @Override
  public void onHostResume() {
    mImplementation.onHostResume();
  }

  @Override
  public void onHostPause() {
    mImplementation.onHostPause();
  }

  @Override
  public void onHostDestroy() {
    mImplementation.onHostDestroy();
  }

  @Override
  public void dispatchViewUpdates(int batchId) {
    // Batch dispatch for the non-sync path; the sync counterpart of this step is
    // applyLayoutUpdatesSync.
    mImplementation.dispatchViewUpdates(batchId);
  }

  @Override
  public void setViewHierarchyUpdateDebugListener(@Nullable NotThreadSafeViewHierarchyUpdateDebugListener listener) {
    mImplementation.setViewHierarchyUpdateDebugListener(listener);
  }

  @Override
  public void setLayoutAnimationEnabledExperimental(boolean enabled) {
    mImplementation.setLayoutAnimationEnabledExperimental(enabled);
  }

  @Override
  public void configureNextLayoutAnimation(ReadableMap config, Callback success) {
    mImplementation.configureNextLayoutAnimation(config, success);
  }

  @Override
  void addViewManagerList(List<ViewManager> viewManagers) {
    // View managers are registered only on the wrapped implementation, whose factory
    // createShadowNode also uses.
    mImplementation.addViewManagerList(viewManagers);
  }
}
