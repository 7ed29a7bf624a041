/*
 * Maps any Throwable from the passport flow to an EpassportException that carries a user-facing
 * string resource and, as log text, the stack trace. caughtException is the public entry: it asks
 * the net, JSON, null-pointer and server classifiers in that order, returns the first non-null
 * result, and otherwise falls back to a generic failure message. A single lazily created instance,
 * held in Stub, keeps the SDK context read at construction, and the net classifier uses that
 * context to check connectivity.
 */
package com.meituan.epassport.base.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.support.annotation.MainThread;

import com.google.gson.JsonParseException;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.utils.StringUtils;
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
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by convertException for a null throwable, so a printMessage built through
     * convertException is never null.
     */
    private static String EMPTY = "";
    private Context application;

    /**
     * Holder class: INSTANCE is created when Stub is first accessed, normally on the first
     * singleInstance() call, not when PassportErrorHandler itself loads.
     */
    private static class Stub {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static PassportErrorHandler INSTANCE = new PassportErrorHandler();

        public Stub() {
        }
    }

    public static PassportErrorHandler singleInstance() {
        return Stub.INSTANCE;
    }

    /**
     * The context is read only once, here. If EPassportSdkManager has none yet, application stays
     * null, and isConnected then reports offline for as long as this instance lives.
     */
    public PassportErrorHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e010670b4631ef736405b4b634912132", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e010670b4631ef736405b4b634912132");
            return;
        }
        this.application = EPassportSdkManager.getContext();
    }

    /**
     * Renders the full stack trace, including any chained causes, into a string through a
     * StringWriter. A null throwable gives EMPTY.
     */
    public static String convertException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "66baa78d9d633393f292dce35ac977d0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "66baa78d9d633393f292dce35ac977d0");
        } else if (t == null) {
            return EMPTY;
        } else {
            StringWriter writer = new StringWriter();
            t.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
    }

    /**
     * Matches NullPointerException and its subclasses; anything else returns null so that the next
     * classifier runs.
     */
    private EpassportException caughtNullException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "10ea99053e0be3917299594229c360f6", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "10ea99053e0be3917299594229c360f6");
        } else if (t instanceof NullPointerException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_operate_fail_exit_retry));
        } else {
            return null;
        }
    }

    /**
     * Returns null only when the throwable matches none of the network types below and the device
     * reports a connected network.
     */
    private EpassportException caughtNetException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ff2a82d3730738650b3e8219207b7fe7", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "ff2a82d3730738650b3e8219207b7fe7");
        } else if (t instanceof HttpException) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_service_error_retry));
        } else {
            if (t instanceof SSLException) {
                return new EpassportException(t, StringUtils.getString(R.string.epassport_error_net_check_datetime));
            }
            // Also covers subclasses such as java.net.ConnectException, which get the same
            // check-network message.
            if (t instanceof SocketException) {
                return new EpassportException(t, StringUtils.getString(R.string.epassport_error_net_check_network));
            }
            // A SocketTimeoutException is not a SocketException, so it passes the two checks above
            // and gets the timeout message here.
            if ((t instanceof SocketTimeoutException) || (t instanceof ConnectTimeoutException)) {
                return new EpassportException(t, StringUtils.getString(R.string.epassport_error_timeout_retry));
            }
            if (t instanceof UnknownHostException) {
                return new EpassportException(t, StringUtils.getString(R.string.epassport_error_net_check_network));
            }
            // Reached by any unmatched throwable, not only network ones. Because this classifier
            // runs first in caughtException, an offline JSONException or NullPointerException also
            // ends here. Passing a null cause makes printMessage EMPTY.
            if (!isConnected(this.application)) {
                return new EpassportException(null, StringUtils.getString(R.string.epassport_network_unavailable));
            }
            return null;
        }
    }

    private EpassportException caughtJsonException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "03669de2e5d7c08dedd1a834cf3c4558", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "03669de2e5d7c08dedd1a834cf3c4558");
        } else if ((t instanceof JsonParseException) || (t instanceof JSONException) || (t instanceof ParseException)) {
            return new EpassportException(t, StringUtils.getString(R.string.epassport_error_data_parse));
        } else {
            return null;
        }
    }

    /**
     * Never returns null, which makes it the fallback that ends the chain in caughtException.
     */
    private EpassportException caughtOtherException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "100261048442c49baec8ba34a702c06c", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "100261048442c49baec8ba34a702c06c");
        }
        return new EpassportException(t, StringUtils.getString(R.string.epassport_login_failure_exit_retry));
    }

    private EpassportException caughtServerException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5e7a7745a4711e395626854bf18fde78", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "5e7a7745a4711e395626854bf18fde78");
        } else if (!(t instanceof ServerException)) {
            return null;
        } else {
            ServerException rsp = (ServerException) t;
            if (rsp.getErrorMsg() == null) {
                return new EpassportException(t);
            }
            return new EpassportException(t, rsp.getErrorMsg());
        }
    }

    /**
     * The body below never returns null, since caughtOtherException always builds a result. The
     * show flag is false only for a ServerException without a message; every other path supplies a
     * showMessage.
     */
    @MainThread
    public EpassportException caughtException(Throwable t) {
        Object[] objArr = {t};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "158c3c94473174af0f0125578ded8a71", 4611686018427387904L)) {
            return (EpassportException) PatchProxy.accessDispatch(objArr, this, redirect, false, "158c3c94473174af0f0125578ded8a71");
        }
        EpassportException exception = caughtNetException(t);
        if (exception != null) {
            return exception;
        }
        EpassportException exception2 = caughtJsonException(t);
        if (exception2 != null) {
            return exception2;
        }
        EpassportException exception3 = caughtNullException(t);
        if (exception3 != null) {
            return exception3;
        }
        EpassportException exception4 = caughtServerException(t);
        if (exception4 != null) {
            return exception4;
        }
        return caughtOtherException(t);
    }

    /**
     * Returns true only for an active network that is connected. A null context, a missing
     * ConnectivityManager or no active network all give false.
     */
    private boolean isConnected(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "510d16ea99b4ed5037e81a4c352834f4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "510d16ea99b4ed5037e81a4c352834f4")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                return false;
            }
            return true;
        }
    }
}
