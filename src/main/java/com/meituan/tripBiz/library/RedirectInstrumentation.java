/*
 * Instrumentation subclass that intercepts activity creation. newActivity asks BaseApplication
 * which class to build: the requested one once the user has agreed, the privacy activity
 * otherwise. The wrapped original Instrumentation then builds that class with the same class
 * loader and intent.
 */
package com.meituan.tripBiz.library;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RedirectInstrumentation extends Instrumentation {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * The original Instrumentation that the real instantiation is delegated to.
   */
  public Instrumentation baseInstrumentation;

  public RedirectInstrumentation(Instrumentation baseInstrumentation) {
    Object[] args = {baseInstrumentation};
    ChangeQuickRedirect changeQuickRedirect = RedirectInstrumentation.changeQuickRedirect;
    // If this call is redirected, baseInstrumentation is left unassigned.
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "107406696000ebd85c93c23565427e89", 6917529027641081856L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "107406696000ebd85c93c23565427e89");
      return;
    }
    this.baseInstrumentation = baseInstrumentation;
  }


  @Override
  public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    Object[] args = {cl, className, intent};
    ChangeQuickRedirect changeQuickRedirect = RedirectInstrumentation.changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fdf26ef24883f1fb3f2863f2b27b83d4", 4611686018427387904L)) {
      return (Activity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fdf26ef24883f1fb3f2863f2b27b83d4");
    }
    // For example, a launch of IndexActivity before consent is built as
    // "com.meituan.tripBizApp.PrivacyActivity" with the original intent. This relies on getApp()
    // already being set by onCreate.
    className = BaseApplication.getApp().getActivityName(className);
    return baseInstrumentation.newActivity(cl, className, intent);
  }
}
