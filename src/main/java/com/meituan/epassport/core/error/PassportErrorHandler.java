/*
 * Maps any Throwable raised during passport work to an EpassportException carrying a user-facing
 * message. caughtException runs a fixed chain of classifiers (network, JSON parsing, null pointer,
 * server error), and the first non-null result wins. A generic login-failure message is the
 * fallback, so the chain never returns null. The network classifier also checks the connectivity
 * of the application context captured at construction, which a shared instance from singleInstance
 * holds. convertException is a separate helper that renders a stack trace as text.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.support.annotation.MainThread;

import com.google.gson.JsonParseException;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class PassportErrorHandler {

    /**
     * Returned by convertException for a null throwable.
     */
    private static String EMPTY;
    static {
        EMPTY = "";
    }

    /**
     * Captured once from V2SdkDelegate.application when the instance is built; if it is null at
     * that moment, isConnected always reports false for this instance.
     */
    private Context application;

    public PassportErrorHandler() {
        this.application = V2SdkDelegate.application;
    }

    /**
     * Stub is a holder class, so INSTANCE is created on the first call here and keeps whatever
     * V2SdkDelegate.application holds at that time.
     */
    public static PassportErrorHandler singleInstance() {
        return Stub.INSTANCE;
    }

    private static class Stub {
        public static PassportErrorHandler INSTANCE = new PassportErrorHandler();
    }

    /**
     * Returns the full printStackTrace output, causes included, as one string; a null throwable
     * gives the empty string.
     */
    public static String convertException(Throwable throwable) {
        if (throwable == null) {
            return EMPTY;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        throwable.printStackTrace(writer);
        return stringWriter.toString();
    }

    private EpassportException caughtNullException(Throwable throwable) {
        if (throwable instanceof NullPointerException) {
            return new EpassportException(throwable, "操作失败，请您退出应用后，重新尝试");
        }
        return null;
    }

    /**
     * Type checks run in order and the connectivity check comes last, so it applies to any
     * throwable not matched above. For example, a JSONException thrown while the device is offline
     * yields the no-network exception with a null cause and never reaches the JSON classifier.
     */
    private EpassportException caughtNetException(Throwable throwable) {
        if (throwable instanceof HttpException) {
            return new EpassportException(throwable, "服务器异常，请稍后重试");
        } else if (throwable instanceof SSLException) {
            return new EpassportException(throwable, "网络连接失败，请检查系统日期、时间是否正确");
        } else if (throwable instanceof SocketException || throwable instanceof UnknownHostException) {
            return new EpassportException(throwable, "网络连接失败，请检查设置");
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
            return new EpassportException(throwable, "网络请求超时，请稍后重试");
        } else if (!isConnected(application)) {
            // No cause is attached here, since the throwable reaching this branch may not be
            // network related at all.
            return new EpassportException(null, "网络不可用");
        }
        return null;
    }

    private EpassportException caughtJsonException(Throwable throwable) {
        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            return new EpassportException(throwable, "数据解析错误");
        }
        return null;
    }

    private EpassportException caughtOtherException(Throwable throwable) {
        return new EpassportException(throwable, "登录失败，请退出应用，重新登录");
    }

    /**
     * The server's own error message is shown when present; otherwise the one-argument constructor
     * is used.
     */
    private EpassportException caughtServerException(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            if (serverException.getErrorMsg() == null) {
                return new EpassportException(serverException);
            } else {
                return new EpassportException(serverException, serverException.getErrorMsg());
            }
        }
        return null;
    }

    /**
     * 将Throwable转换为EpassportException，并且错误信息针对用户友好
     */
    @MainThread
    public EpassportException caughtException(Throwable throwable) {
        // Because the network check runs first, an offline device reports missing connectivity
        // instead of a parse, null-pointer or server error.
        EpassportException exception = caughtNetException(throwable);
        if (exception != null) {
            return exception;
        }
        exception = caughtJsonException(throwable);
        if (exception != null) {
            return exception;
        }
        exception = caughtNullException(throwable);
        if (exception != null) {
            return exception;
        }

        exception = caughtServerException(throwable);
        if (exception != null) {
            return exception;
        }

        // caughtOtherException always returns a value, so this method never returns null; a null
        // throwable ends up here when the device is connected.
        exception = caughtOtherException(throwable);
        return exception;
    }

    /**
     * Connected means an active network exists and reports isConnected; a null context or a
     * missing ConnectivityManager counts as disconnected.
     */
    private boolean isConnected(Context context) {
        boolean connected = false;
        if (context != null) {
            ConnectivityManager connectivityManager =
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    connected = true;
                }
            }
        }
        return connected;
    }
}
