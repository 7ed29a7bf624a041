/*
 * Maps a client-side exception to a negative integer error code for reporting. getErrorCode tries
 * exact type-and-message matches first, then the exact-class table, then broader instanceof
 * fallbacks, ending at -1300, with -1303 for null. isKnownErrorCode tells whether a code came from
 * the type-and-message table.
 */
package com.dianping.starman2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端请求异常错误码
 */
public class ErrorCodes {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 按类型与消息匹配的异常
    public static final Map<Exception, Integer> exceptionCodes = new HashMap<Exception, Integer>() {
        {
            // Keys are sample exceptions; getErrorCode compares only their class and message,
            // never the instances themselves.
            put(new IOException("Canceled"), -1500);
            put(new IllegalStateException("released"), -1501);
        }
    };

    /**
     * Looked up by exact class, so subclasses of these exceptions miss here and fall through to
     * the instanceof checks below.
     */
    public static Map<Class, Integer> classCodes = new HashMap<Class, Integer>() {
        {
            put(java.net.BindException.class, -1400);
            put(java.net.ConnectException.class, -1401);
            put(java.net.NoRouteToHostException.class, -1402);
            put(java.net.PortUnreachableException.class, -1403);
            put(java.net.SocketException.class, -1404);
            put(java.net.SocketTimeoutException.class, -1405);
            put(org.apache.http.conn.ConnectTimeoutException.class, -1406);
            put(InterruptedIOException.class, -1407);
            put(java.net.HttpRetryException.class, -1408);
            put(java.net.MalformedURLException.class, -1409);
            put(java.net.ProtocolException.class, -1410);
            put(java.net.UnknownHostException.class, -1411);
            put(java.net.UnknownServiceException.class, -1412);
            put(java.net.URISyntaxException.class, -1413);
            put(NullPointerException.class, -1414);
        }
    };

    /**
     * 获取错误码，未匹配时返回-1300
     *
     * @param e 异常
     * @return 错误码
     */
    public static int getErrorCode(Exception e) {

        Object[] argumentObjects = new Object[]{e};
        ChangeQuickRedirect changeQuickRedirect = ErrorCodes.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, null, changeQuickRedirect, true, "bba497c7ceb2f5154cadc8340eab1caf", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(argumentObjects, null, changeQuickRedirect, true, "bba497c7ceb2f5154cadc8340eab1caf")).intValue();
        }

        if (null == e) {
            return -1303;
        }

        // A match needs the same runtime class and an equal message: an IOException with message
        // Canceled gives -1500, while one with another message ends at -1301 through the
        // IOException check.
        for (Exception et : exceptionCodes.keySet()) {
            if (e.getClass().equals(et.getClass()) && et.getMessage().equals(e.getMessage())) {
                return exceptionCodes.get(et);
            }
        }

        Integer code = classCodes.get(e.getClass());
        if (code != null) {
            return code;
        }

        // -1305 参数无效
        if (e instanceof IllegalArgumentException) {
            return -1305;
        }

        // -1302 状态异常
        if (e instanceof IllegalStateException) {
            return -1302;
        }

        // -1304 其他运行时异常
        if (e instanceof RuntimeException) {
            // Reached only by runtime exceptions other than the two checked above, which is why
            // those checks come first; an ArithmeticException, for example, yields -1304.
            return -1304;
        }

        // IO failures found in neither table, such as FileNotFoundException, get -1301; any other
        // checked exception gets -1300.
        if (e instanceof IOException) {
            return -1301;
        }
        return -1300;
    }

    /**
     * 是否为按类型与消息匹配的异常错误码
     */
    public static boolean isKnownErrorCode(int code) {

        Object[] argumentObjects = new Object[]{new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect = ErrorCodes.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, null, changeQuickRedirect, true, "45f35bec9fc3e19986c01d7f8857230b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(argumentObjects, null, changeQuickRedirect, true, "45f35bec9fc3e19986c01d7f8857230b")).booleanValue();
        }

        // Only -1500 and -1501 count, so class-table codes such as -1405 return false.
        return exceptionCodes.values().contains(code);
    }

}
