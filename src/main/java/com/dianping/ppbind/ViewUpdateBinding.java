/*
 * Applies expression results straight to views rather than listening for an input event. For each
 * expression map, onBindExpression reads element, property, value and attachedVCId and turns
 * numeric strings into doubles. It hands the value to every entry from b.a().b(), then updates the
 * found view through synchronouslyUpdateViewOnUIThread. It then consumes "update" expressions
 * unless the exit expression holds.
 */
package com.dianping.ppbind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.bindingx.core.internal.j;
import com.alibaba.android.bindingx.core.internal.t;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.Map;

public class ViewUpdateBinding extends com.alibaba.android.bindingx.core.internal.a {
  public static ChangeQuickRedirect changeQuickRedirect;

  public ViewUpdateBinding(Context context, com.alibaba.android.bindingx.core.e platformManager, Object... config) {
    super(context, platformManager, config);
  }

  @Override
  public boolean onDisable(@NonNull String eventType, @NonNull String token) {
    // Always false; this binding attaches no listener that could be removed.
    return false;
  }

  @Override
  public void onBindExpression(@NonNull String eventType,
                               @Nullable Map<String, Object> exitExpressionArgs,
                               @Nullable j exitExpressionPair,
                               @NonNull List<Map<String, Object>> expressionArgs,
                               @Nullable com.alibaba.android.bindingx.core.a.a_2 callback) {
    // A null or empty list returns before the base class is called, so nothing is bound or
    // consumed.
    if (expressionArgs == null) {
      com.alibaba.android.bindingx.core.d.c("expression args is null");
      return;
    }

    if (expressionArgs.isEmpty()) {
      com.alibaba.android.bindingx.core.d.c("no expression need consumed");
      return;
    }

    super.onBindExpression(eventType, exitExpressionArgs, exitExpressionPair, expressionArgs, callback) ;

    try {
      for (Map<String, Object> expressionMap : expressionArgs) {
        String instanceId = t.a(expressionMap, "element");
        String property = t.a(expressionMap, "property");
        Object value = t.a(expressionMap, "value");
        String anchorInstanceId = t.a(expressionMap, "attachedVCId");
        if (value == null) {
          com.alibaba.android.bindingx.core.d.c("failed to execute expression,expression result is null");
          continue;
        }

        try {
          // A string that parses becomes a Double, so "12.5" becomes 12.5; non-numeric strings and
          // non-String values fail here and keep their original form.
          value = Double.parseDouble((String) value);
        } catch (Exception e) {
        }

        List<com.alibaba.android.bindingx.core.b.a> consumers = com.alibaba.android.bindingx.core.b.a().b();

        View targetView = mPlatformManager.b().findViewBy(instanceId, anchorInstanceId);
        // Each entry receives the value before the null check below, so this runs even when no
        // view was found.
        for (com.alibaba.android.bindingx.core.b.a max : consumers) {
          max.a(targetView, property, value, mPlatformManager.a(), null, instanceId, mHostId);
        }

        // then update element
        if (targetView == null) {
          com.alibaba.android.bindingx.core.d.c("failed to execute update value,target view not found.[ref:" + instanceId + "]");
          continue;
        }

        mPlatformManager.c().synchronouslyUpdateViewOnUIThread(targetView, property, value, mPlatformManager.a(), null, instanceId, mHostId);
      }
      // Runs once after every map has been handled; an exception anywhere in the loop skips the
      // remaining maps and this step.
      boolean yes = evaluateExitExpression(mExitExpressionPair,mScope);
      if(!yes){
        consumeExpression(mExpressionHoldersMap,mScope,"update");
      }
    } catch (Exception e) {
      com.alibaba.android.bindingx.core.d.a("runtime error", e);
    }

  }

  @Override
  public void onActivityResume() {

  }

  @Override
  public void onActivityPause() {

  }

  @Override
  public boolean onCreate(@NonNull String eventType, @NonNull String token) {
    // Always true, since no view is looked up here; targets come from each expression map instead.
    return true;
  }

  @Override
  public void onStart(@NonNull String eventType, @NonNull String token) {

  }

  @Override
  public void onExit(@NonNull Map<String, Object> callbackProps) {

  }
}
