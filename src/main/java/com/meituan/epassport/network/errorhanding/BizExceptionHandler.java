/*
 * Maps any request failure into a BizApiException with a numeric code and a Chinese message ready
 * for display. HTTP errors are checked first, then server business errors, whose own code and
 * message pass through. After those come parse, connection, timeout and TLS failures, matched by
 * exception type. Anything else falls to code 1000; the local codes match the constants in
 * ErrorCode.
 */
package com.meituan.epassport.network.errorhanding;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class BizExceptionHandler {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int BAD_GATEWAY = 502;
  public static final int FORBIDDEN = 403;
  public static final int GATEWAY_TIMEOUT = 504;
  public static final int INTERNAL_SERVER_ERROR = 500;
  public static final int NOT_FOUND = 404;
  public static final int REQUEST_TIMEOUT = 408;
  public static final int SERVICE_UNAVAILABLE = 503;
  public static final int UNAUTHORIZED = 401;

  public BizExceptionHandler() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1fc82bb4c11f69a8125c11aa42a21b1", 6917529027641081856L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1fc82bb4c11f69a8125c11aa42a21b1", new Class[0], Void.TYPE);
    }
  }

  public static BizApiException handleException(Throwable throwable) {
    BizApiException bizApiException;
    String str = "510e9144b469f1efc53e84a710df5dbc";
    if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, str, 4611686018427387904L, new Class[]{Throwable.class}, BizApiException.class)) {
      return (BizApiException) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, str, new Class[]{Throwable.class}, BizApiException.class);
    } else if (!(throwable instanceof HttpException)) {
      boolean isServerError = throwable instanceof ServerException;
      if (isServerError) {
        ServerException serverException = (ServerException) throwable;
        // The server's own code is kept, so the result's code can fall outside the 1000–1005 range
        // used below.
        bizApiException = new BizApiException((Throwable) serverException, serverException.getErrorCode());
        // These three codes replace the server text with the prompt to call merchant service,
        // matching BizErrorHelper.getErrorMsg.
        if (serverException.code == 1006 || serverException.code == 1007 || serverException.code == 2015) {
          bizApiException.setShowMessage("请拨打商服电话");
        } else {
          bizApiException.setShowMessage(serverException.getErrorMsg());
        }
      } else {
        // Gson's JsonParseException, org.json's JSONException and java.text's ParseException all
        // map to 1001 with "数据解析错误" (data parse error).
        if ((throwable instanceof JsonParseException) || (throwable instanceof JSONException) || (throwable instanceof ParseException)) {
          bizApiException = new BizApiException(throwable, 1001);
          bizApiException.setShowMessage("数据解析错误");
        } else if ((throwable instanceof ConnectException) || (throwable instanceof SocketException) || (throwable instanceof UnknownHostException)) {
          bizApiException = new BizApiException(throwable, 1002);
          bizApiException.setShowMessage("网络连接失败，请检查设置");
        } else if (throwable instanceof SocketTimeoutException) {
          bizApiException = new BizApiException(throwable, 1004);
          bizApiException.setShowMessage("网络请求超时，请稍后重试");
        } else if (throwable instanceof SSLHandshakeException) {
          bizApiException = new BizApiException(throwable, 1005);
          bizApiException.setShowMessage("网络连接失败，请检查系统日期、时间是否正确");
        } else {
          bizApiException = new BizApiException(throwable, 1000);
          bizApiException.setShowMessage("登录失败，请退出应用，重新登录");
        }
      }
      return bizApiException;
    } else {
      HttpException httpException = (HttpException) throwable;
      // Every HTTP status gets 1003 and the same server-error text; the status value does not
      // change either.
      bizApiException = new BizApiException(throwable, 1003);
      httpException.code();
      bizApiException.setShowMessage("服务器异常，请稍后重试");
      return bizApiException;
    }
  }
}
