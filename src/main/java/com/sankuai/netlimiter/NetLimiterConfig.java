/*
 * Gson-mapped holder for the remote limit switch: the JSON field limit fills the int limit, and
 * toString writes the object back out as JSON.
 */
package com.sankuai.netlimiter;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NetLimiterConfig {

  public static final int LIMIT_ON = 1;
  public static final int LIMIT_OFF = 0;
  public static ChangeQuickRedirect changeQuickRedirect;
  private int limit;

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  @SuppressWarnings("all")
  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
        false, "0ef1d1870d8cf184ebf22e0809854550", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
          false, "0ef1d1870d8cf184ebf22e0809854550");
    }

    // For example, limit 1 gives {"limit":1}.
    return new Gson().toJson(this);
  }

}
