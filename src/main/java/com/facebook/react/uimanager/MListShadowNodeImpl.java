/*
 * Converts a shadow node's layout into a rounded screen frame, stores that frame on the node and
 * returns whether any of its four values changed. Extra updates are collected first when the node
 * has unseen ones. The frame is recomputed only on new layout or a forced pass, and the optimizer,
 * if present, then updates the native view.
 */
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Synchronous layout dispatch for shadow nodes.
 */
public class MListShadowNodeImpl {

  public static boolean dispatchUpdatesSync(
      ReactShadowNodeImpl node,
      float absoluteViewLeft,
      float absoluteViewTop,
      MListUIViewOperationQueue uiViewOperationQueue,
      MListNativeViewHierarchyOptimizer nativeViewHierarchyOptimizer,
      View view,
      boolean onLayout) {

    // dispatch extra updates before update
    if (node.hasUnseenUpdates()) {
      node.onCollectExtraUpdates(new GetExtraDataOperationQueue(
          uiViewOperationQueue, null));
    }

    // do update
    boolean needNotifyLayoutWidthHeightChanged = false;
    if (node.hasNewLayout() || onLayout) {
      float layoutX = node.getLayoutX();
      float layoutY = node.getLayoutY();

      int left = Math.round(absoluteViewLeft + layoutX);
      int top = Math.round(absoluteViewTop + layoutY);
      // Width and height come from the rounded absolute edges. For example, left 10.4 plus x 0.3
      // with width 5.4 gives left 11, right 16 and width 5, so neighbours that share an edge land
      // on the same pixel.
      int right = Math.round(absoluteViewLeft + layoutX + node.getLayoutWidth());
      int bottom = Math.round(absoluteViewTop + layoutY + node.getLayoutHeight());
      int roundX = Math.round(layoutX);
      int roundY = Math.round(layoutY);
      int roundRight = right - left;
      int roundBottom = bottom - top;
      needNotifyLayoutWidthHeightChanged =
          roundX != node.getScreenX() ||
          roundY != node.getScreenY() ||
          roundRight != node.getScreenWidth() ||
          roundBottom != node.getScreenHeight();
      node.setScreenX(roundX);
      node.setScreenY(roundY);
      node.setScreenWidth(roundRight);
      node.setScreenHeight(roundBottom);

      if (nativeViewHierarchyOptimizer != null) {
        nativeViewHierarchyOptimizer.handleUpdateLayoutSync(node, view);
      }
    }
    return needNotifyLayoutWidthHeightChanged;
  }
}
