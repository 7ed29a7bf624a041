/*
 * Replaces the process's Instrumentation with a RedirectInstrumentation that wraps the original.
 * It does this through reflection on ActivityThread, so every later activity instantiation goes
 * through the wrapper's newActivity.
 */
package com.meituan.tripBiz.library;

import android.app.Instrumentation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InstrumentationInstaller {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void install() throws Exception {
      Object[] args = new Object[0];
      ChangeQuickRedirect changeQuickRedirect = InstrumentationInstaller.changeQuickRedirect;
      // A static method, so the PatchProxy check passes a null target and true as its flag.
      if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f891e4888af512dbc9fc1611d5feec89", 4611686018427387904L)) {
          PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f891e4888af512dbc9fc1611d5feec89");
          return;
      }

      // Any failed lookup or access here throws out of install; BaseApplication.attachBaseContext
      // catches and prints it.
      Class<?> activityThreadClass =
              Class.forName("android.app.ActivityThread");
      Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
      m.setAccessible(true);
      Object currentActivityThread = m.invoke(null);
      Field mInstrumentationF = activityThreadClass.getDeclaredField("mInstrumentation");
      mInstrumentationF.setAccessible(true);
      Instrumentation instrumentation = (Instrumentation) mInstrumentationF.get(currentActivityThread);
      // The wrapper keeps the original as its base and uses it to create the activity after
      // renaming it.
      mInstrumentationF.set(currentActivityThread, new RedirectInstrumentation(instrumentation));

  }
}
