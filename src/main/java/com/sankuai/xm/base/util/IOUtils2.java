/*
 * Closes any Closeable while absorbing every exception from close, so cleanup paths such as
 * finally blocks need no try/catch of their own; a failure is only logged under the "IOUtils" tag.
 */
package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

import java.io.Closeable;

public class IOUtils2 {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void closeQuietly(Closeable closeable) {
    Object[] args = {closeable};
    ChangeQuickRedirect redirect = IOUtils2.changeQuickRedirect;
    // Hot-patch hook: a patched implementation replaces this method when present
    if (PatchProxy.isSupport(args, null, redirect, true, "745036c2d3e070ebaaadb613793178da", 6917529027641081856L)) {
      PatchProxy.accessDispatch(args, null, redirect, true, "745036c2d3e070ebaaadb613793178da");
      return;
    }
    // A null argument returns at once, so callers may pass resources that were never opened.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (Exception e) {
      Logger2.error("IOUtils", "closeQuietly closeable failed");
    }
  }
}
