/*
 * Mutable record of one error: its class, code, message, an sdk version string and a comsumed
 * flag. The message builds up across setErrorMessage calls rather than being replaced. toString
 * renders every field on its own line for logging.
 */
package com.meituan.epassport.network.errorhanding;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorEnvelope {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Plain flag with no logic in this class; it changes only through setComsumed.
   */
  private boolean comsumed;
  private int errorCode;
  private Class<?> errorClass;
  private String errorMessage;
  private String sdkVersion;

  public String toString() {
    // String fields are quoted, and the class and code are not. A null errorClass or sdkVersion
    // prints as null.
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a0eacd70c94e66ff224391662b5f3a3", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a0eacd70c94e66ff224391662b5f3a3", new Class[0], String.class) : "{\n errorClass=" + this.errorClass + "\n comsumed=" + this.comsumed + "\n sdkVersion='" + this.sdkVersion + '\'' + "\n errorCode=" + this.errorCode + "\n errorMessage='" + this.errorMessage + '\'' + "\n}";
  }

  public ErrorEnvelope() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b522e9e0759fd052f78112ece890f3c1", 6917529027641081856L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b522e9e0759fd052f78112ece890f3c1", new Class[0], Void.TYPE);
      return;
    }
    // Starting from "" rather than null lets the first setErrorMessage store its argument as is,
    // with no leading "_".
    this.errorMessage = "";
  }

  public Class<?> getErrorClass() {
    return this.errorClass;
  }

  public void setErrorClass(Class<?> errorClass) {
    this.errorClass = errorClass;
  }

  public boolean isComsumed() {
    return this.comsumed;
  }

  public void setComsumed(boolean comsumed) {
    this.comsumed = comsumed;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  // Appends to an existing message, joined by "_".
  public void setErrorMessage(String errorMessage) {
    // Example: after construction, setErrorMessage("a") and then setErrorMessage("b") leave "a_b".
    // A null argument added to a non-empty message becomes the text "null" after the underscore,
    // by Java string concatenation.
    if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, "2f56dd27891d6636dd7a9b51581f9134", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, "2f56dd27891d6636dd7a9b51581f9134", new Class[]{String.class}, Void.TYPE);
    } else if (!isEmpty(this.errorMessage)) {
      this.errorMessage += "_" + errorMessage;
    } else {
      this.errorMessage = errorMessage;
    }
  }

  public String getSdkVersion() {
    return this.sdkVersion;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  /**
   * Same null-or-zero-length test as TextUtils.isEmpty.
   */
  private boolean isEmpty(@Nullable CharSequence charSequence) {
    boolean empty = false;
    if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "684b511cbbea158b24851d89d8ab0b50", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "684b511cbbea158b24851d89d8ab0b50", new Class[]{CharSequence.class}, Boolean.TYPE)).booleanValue();
    } else if (charSequence == null || charSequence.length() == 0) {
      empty = true;
    }
    return empty;
  }
}
