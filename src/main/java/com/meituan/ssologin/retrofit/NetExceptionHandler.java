/*
 * Maps throwables from network calls to a ResponseException that holds a numeric code and a
 * user-facing message. handleException tests the throwable's type in a fixed order. A Retrofit
 * HttpException is classified by its HTTP status, while parse, connect, SSL-handshake,
 * unknown-host and socket-timeout exceptions get codes from ERROR, and anything else gets UNKNOWN.
 * HttpResponseFunc wraps this mapping as an RxJava error function, and KNetObserver.onError reads
 * the resulting customMessage.
 */
package com.meituan.ssologin.retrofit;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class NetExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * HTTP statuses that get their own message in handleException; any other status takes the
     * default branch.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Although ERROR is a non-static inner class, its members are compile-time constants, so they
     * are used as ERROR.PARSE_ERROR without any instance; these app-level codes sit apart from the
     * HTTP statuses above.
     */
    public class ERROR {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;
        public static final int HOST_ERROR = 1006;
        public static final int TIMEOUT = 1007;
    }

    /**
     * Keeps the original throwable as its cause through super, while code and customMessage are
     * public fields that handleException fills after construction.
     */
    public static class ResponseException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int code;
        public String customMessage;

        public ResponseException(Throwable throwable) {
            super(throwable);
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ea6518c985ce866cb96b062991ecf095", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ea6518c985ce866cb96b062991ecf095");
                return;
            }
            // These defaults of 200 and a null message hold only until a caller overwrites them;
            // every branch of handleException overwrites both.
            code = 200;
            customMessage = null;
        }

        public String getCustomMessage() {
            return customMessage;
        }
    }

    /**
     * Each non-dispatch branch returns a new ResponseException, so a null input also ends in the
     * final branch with code UNKNOWN.
     */
    public static ResponseException handleException(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, true, "347955e50e017419fb86fefaff184323", 4611686018427387904L)) {
            return (ResponseException) PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, true, "347955e50e017419fb86fefaff184323");
        }
        ResponseException ex;
        // HttpException is tested first, and its status code chooses the message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseException(e);
            // Tracing 503 gives "服务器可能正在维护，请稍候重试(503)"; 408 and 504 share one text, as do 500 and
            // 502, and an unlisted status such as 429 gets the default text ending "(429)".
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.customMessage = "我们的访问被服务器拒绝啦~(" + httpException.code() + ")";
                    break;
                case FORBIDDEN:
                    ex.customMessage = "服务器资源不可用(" + httpException.code() + ")";
                    break;
                case NOT_FOUND:
                    ex.customMessage = "我们好像迷路了，找不到服务器(" + httpException.code() + ")";
                    break;
                case REQUEST_TIMEOUT:
                    ex.customMessage = "糟糕，我们的请求超时了，请检查网络连接后重试(" + httpException.code() + ")";
                    break;
                case GATEWAY_TIMEOUT:
                    ex.customMessage = "糟糕，我们的请求超时了，请检查网络连接后重试(" + httpException.code() + ")";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.customMessage = "服务器正在开小差，请稍候重试(" + httpException.code() + ")";
                    break;
                case BAD_GATEWAY:
                    ex.customMessage = "服务器正在开小差，请稍候重试(" + httpException.code() + ")";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.customMessage = "服务器可能正在维护，请稍候重试(" + httpException.code() + ")";
                    break;
                default:
                    ex.customMessage = "网络异常，请检查网络连接后重试(" + httpException.code() + ")";
                    break;
            }
            // For HTTP errors the code is the raw status, not one of the ERROR constants.
            ex.code = httpException.code();
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson's JsonParseException, org.json's JSONException and android.net.ParseException
            // (not java.text's) all map to PARSE_ERROR, and the message embeds the same 1001.
            ex = new ResponseException(e);
            ex.customMessage = "数据解析错误，这可能是一个bug(1001)";
            ex.code = ERROR.PARSE_ERROR;
            return ex;
        } else if (e instanceof ConnectException) {
            // A ConnectException maps to NETWORK_ERROR, and its message embeds the matching 1002.
            ex = new ResponseException(e);
            ex.customMessage = "连接失败，网络连接可能存在异常，请检查网络后重试(1002)";
            ex.code = ERROR.NETWORK_ERROR;
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            // A failed TLS handshake maps to SSL_ERROR, and its message embeds 1005.
            ex = new ResponseException(e);
            ex.customMessage = "证书验证失败(1005)";
            ex.code = ERROR.SSL_ERROR;
            return ex;
        } else if (e instanceof UnknownHostException) {
            ex = new ResponseException(e);
            ex.customMessage = "无法连接到服务器，请检查你的网络或稍后重试(1006)";
            ex.code = ERROR.HOST_ERROR;
            return ex;
        } else if (e instanceof SocketTimeoutException) {
            // A socket timeout maps to TIMEOUT (1007), which is separate from the HTTP 408 and 504
            // cases above.
            ex = new ResponseException(e);
            ex.customMessage = "连接超时,请稍候重试(1007)";
            ex.code = ERROR.TIMEOUT;
            return ex;
        } else {
            // Any type not matched above, including a plain IOException, ends here with UNKNOWN
            // and 1000 in its message.
            ex = new ResponseException(e);
            ex.customMessage = "出现了未知的错误~(1000)";
            ex.code = ERROR.UNKNOWN;
            return ex;
        }
    }

    /**
     * 将异常转换为 ResponseException 后作为错误流返回
     */
    public static class HttpResponseFunc<T> implements Function<Throwable, Observable<T>> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Observable<T> apply(Throwable throwable) throws Exception {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d484db4ab3382b81b1ba058db587f69e", 4611686018427387904L)) {
                return (Observable<T>) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d484db4ab3382b81b1ba058db587f69e");
            }
            // The Function<Throwable, Observable<T>> shape fits RxJava's onErrorResumeNext; the
            // failing stream is replaced by one that errors with the mapped ResponseException,
            // which is the type KNetObserver.onError checks for.
            return Observable.error(handleException(throwable));
        }
    }
}
