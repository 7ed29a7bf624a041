/*
 * Wraps a failure as a checked exception carrying a numeric code and an optional message meant for
 * display. The code is fixed at construction; the message is set afterwards, as
 * BizExceptionHandler does for each case it maps.
 */
package com.meituan.epassport.network.errorhanding;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BizApiException extends Exception {
  public static ChangeQuickRedirect changeQuickRedirect;
  private int code;
  /**
   * Null until setShowMessage is called. The one-argument getter treats null and empty the same
   * way.
   */
  private String showMessage;

  public BizApiException(Throwable throwable, int code) {
    super(throwable);
    if (PatchProxy.isSupport(new Object[]{throwable, new Integer(code)}, this, changeQuickRedirect, false, "1ee850f14542c2d8e153dd6d7e425dec", 6917529027641081856L, new Class[]{Throwable.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{throwable, new Integer(code)}, this, changeQuickRedirect, false, "1ee850f14542c2d8e153dd6d7e425dec", new Class[]{Throwable.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    this.code = code;
  }

  /**
   * Falls back to defaultMessage when no message was set or it is empty. For example, showMessage
   * "" with default "x" returns "x".
   */
  public String getShowMessage(String defaultMessage) {
    return PatchProxy.isSupport(new Object[]{defaultMessage}, this, changeQuickRedirect, false, "f7fe0ca441871a89b32c97c371f66364", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{defaultMessage}, this, changeQuickRedirect, false, "f7fe0ca441871a89b32c97c371f66364", new Class[]{String.class}, String.class) : TextUtils.isEmpty(showMessage) ? defaultMessage : showMessage;
  }

  public String getShowMessage() {
    return showMessage;
  }

  public void setShowMessage(String showMessage) {
    this.showMessage = showMessage;
  }

  public int getCode() {
    return code;
  }
}
