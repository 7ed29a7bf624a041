/*
 * Local codes for failures that carry no server business code, as assigned by BizExceptionHandler.
 */
package com.meituan.epassport.network.errorhanding;

import com.meituan.robust.ChangeQuickRedirect;

public class ErrorCode {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int HTTP_ERROR = 1003;
  public static final int NETWORK_ERROR = 1002;
  public static final int PARSE_ERROR = 1001;
  public static final int SSL_HANDSHAKE_EXCEPTION = 1005;
  public static final int TIME_OUT = 1004;
  public static final int UNKNOWN = 1000;
}
