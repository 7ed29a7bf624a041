/*
 * Plain holder for a response's status code, message text and data payload.
 */
package com.meituan.android.mtnb;

import com.meituan.robust.ChangeQuickRedirect;

public class CommonResponse {
  public static ChangeQuickRedirect changeQuickRedirect;
  public Object data;
  public String message;
  public int status;
}
