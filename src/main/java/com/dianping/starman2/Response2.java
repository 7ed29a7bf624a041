/*
 * Describes the outcome of one network request as a read-only value that can only be made through
 * its nested Builder. The Builder starts from defaults, callers fill it with setters that return
 * the Builder for chaining, and build() copies every field into a new Response2 through the
 * Builder's static accessors. Setting a code or an exception also recomputes the success flag, so
 * the final flag follows whichever of the two was set last. Each non-trivial method first asks
 * PatchProxy whether a hot patch replaces it and, if so, returns the patch's result instead of
 * running its own body.
 */
package com.dianping.starman2;

import android.support.annotation.NonNull;

import com.dianping.starman2.util.NetworkException;
import com.dianping.starman2.util.ResponseCodes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.util.List;

public class Response2 implements Closeable {
    /**
     * Set by the patch framework when a patch for this class is loaded; the PatchProxy checks at
     * the top of each method consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Derived from code by ResponseCodes.isSuccessCode in Builder.setCode, never set on its own; a
     * Builder that never had setCode or setException called leaves it false while code is -1.
     */
    private boolean success;

    private int code;

    private boolean cache; //是否是缓存数据

    private long requestTime; //请求发起时间戳

    private long responseTime; //请求得到响应时间戳

    private Headers2 header; //Header Map

    private Body2 body; //返回结果

    private Exception exception;

    /**
     * Only reachable through Builder.build(); primitive values are copied, but the body and header
     * objects are shared by reference with the Builder.
     */
    private Response2(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a hot patch replaces this constructor, the patch does the initialisation and every
        // field here keeps its Java default.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f3557bbf3dd934f525103fa56d2850c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f3557bbf3dd934f525103fa56d2850c");
            return;
        }
        this.success = Builder.getSuccess(builder);
        this.code = Builder.getCode(builder);
        this.body = Builder.getBody(builder);
        this.header = Builder.getHeader(builder);
        this.cache = Builder.isCache(builder);
        this.requestTime = Builder.getRequestTime(builder);
        this.responseTime = Builder.getResponseTime(builder);
        this.exception = Builder.getException(builder);
    }

    public boolean isSuccess() {
        return this.success;
    }

    public Body2 getBody() {
        return this.body;
    }

    public int getCode() {
        return this.code;
    }

    public Headers2 getHeader() {
        return this.header;
    }

    public boolean isCache() {
        return this.cache;
    }

    /**
     * Difference between the two timestamps in whatever unit the caller used, e.g. requestTime
     * 1000 and responseTime 1250 give 250; with neither set both are 0 and the result is 0, and
     * with only requestTime set the result is negative.
     */
    public long getSpendTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83a8abf1b901587e5f52424e1d1ec0af", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83a8abf1b901587e5f52424e1d1ec0af")).longValue();
        }
        return this.responseTime - this.requestTime;
    }

    /**
     * Unlike isSuccess, which comes from ResponseCodes.isSuccessCode, this asks
     * ErrorCodes.isKnownErrorCode about the stored code, so the two flags can differ for the same
     * code.
     */
    public boolean isCodeSuccess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e52a8e0b679fab7db0a40401511be2c5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e52a8e0b679fab7db0a40401511be2c5")).booleanValue();
        }
        return ErrorCodes.isKnownErrorCode(this.code);
    }

    /**
     * Closing the response closes its body; for a Builder that never called setBody this is the
     * default Body2.EmptyBody.
     */
    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46f4f92265705599b56636581703847f", 4611686018427387904L)) {
            this.body.close();
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46f4f92265705599b56636581703847f");
        }
    }

    @Override // java.lang.Object
    @NonNull
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "def8a6a69fe6a4a6c4b8dd28e090b7d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "def8a6a69fe6a4a6c4b8dd28e090b7d6");
        }
        // Calls body.contentLength() and getSpendTime(), with fields separated by newlines inside
        // one pair of braces, e.g. a default Builder gives a string starting
        // {success:false\ncode:-1.
        return "{success:" + this.success + "\ncode:" + this.code + "\ncontentLength:" + this.body.contentLength() + "\nspendTime:" + getSpendTime() + "\nisCache:" + isCache() + "\nrequestTime:" + this.requestTime + "\nresponseTime:" + this.responseTime + "\nheader:" + this.header + "\nexception:" + this.exception + "\n}";
    }

    /**
     * Each build() shares this Builder's header and body objects with the Response2 it creates, so
     * headers added after build() also appear in responses already built.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean cache;
        private int code;
        private Body2 body;
        private Headers2 header;
        private long requestTime;
        private long responseTime;
        private boolean success;

        private Exception exception;

        /**
         * Static accessors through which the Response2 constructor reads the Builder's fields;
         * they return the current values with no copying.
         */
        public static boolean getSuccess(Builder builder) {
            return builder.success;
        }

        public static int getCode(Builder builder) {
            return builder.code;
        }

        public static Body2 getBody(Builder builder) {
            return builder.body;
        }

        public static Headers2 getHeader(Builder builder) {
            return builder.header;
        }

        public static boolean isCache(Builder builder) {
            return builder.cache;
        }

        public static long getRequestTime(Builder builder) {
            return builder.requestTime;
        }

        public static long getResponseTime(Builder builder) {
            return builder.responseTime;
        }

        public static Exception getException(Builder builder) {
            return builder.exception;
        }

        /**
         * Defaults are code -1, success false, cache false, timestamps 0, no exception, an empty
         * Headers2 and a Body2.EmptyBody rather than null, so close() and toString() on a response
         * built without setBody do not dereference null.
         */
        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce6b883e2805adc2af5aba929cf2345b", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce6b883e2805adc2af5aba929cf2345b");
                return;
            }
            this.code = -1;
            this.header = new Headers2();
            this.body = new Body2.EmptyBody();
        }

        /**
         * A NetworkException is unwrapped to its originalException before storing, and the code is
         * then derived from the stored exception by ErrorCodes.getErrorCode; because this goes
         * through setCode it overwrites any earlier code and success flag, and a later setCode
         * call in turn replaces the derived code while keeping the exception.
         */
        public Builder setException(Exception e) {
            Object[] objArr = {e};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd56f60e329fb255750c0a241b2523db", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd56f60e329fb255750c0a241b2523db");
            }
            if (e instanceof NetworkException) {
                this.exception = ((NetworkException) e).originalException;
            } else {
                this.exception = e;
            }
            setCode(ErrorCodes.getErrorCode(this.exception));
            return this;
        }

        /**
         * After any call, success matches this code, since it is recomputed from
         * ResponseCodes.isSuccessCode each time, whether reached directly or through setException.
         */
        public Builder setCode(int code) {
            Object[] objArr = {new Integer(code)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff3bb598ff3236b353d3d590162f5c33", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff3bb598ff3236b353d3d590162f5c33");
            }
            this.code = code;
            this.success = ResponseCodes.isSuccessCode(code);
            return this;
        }

        /**
         * The body must be non-null if the built response will be closed or printed, since both
         * call methods on it.
         */
        public Builder setBody(Body2 body) {
            this.body = body;
            return this;
        }

        /**
         * Delegates to the Headers2 created in the constructor; how a repeated key is merged is
         * decided by Headers2.add.
         */
        public Builder addHeader(String key, List<String> value) {
            Object[] objArr = {key, value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2de0a6438bb35c577f0a1f95ee081142", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2de0a6438bb35c577f0a1f95ee081142");
            }
            this.header.add(key, value);
            return this;
        }

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Paired with setResponseTime to give Response2.getSpendTime, so both should come from the
         * same clock and unit.
         */
        public Builder setRequestTime(long requestTime) {
            Object[] objArr = {new Long(requestTime)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d7eea8a1b9df1fb5000aa7f457b6465", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d7eea8a1b9df1fb5000aa7f457b6465");
            }
            this.requestTime = requestTime;
            return this;
        }

        public Builder setResponseTime(long responseTime) {
            Object[] objArr = {new Long(responseTime)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5fe3a7ea2867f4af40044e28d08e154d", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5fe3a7ea2867f4af40044e28d08e154d");
            }
            this.responseTime = responseTime;
            return this;
        }

        /**
         * Can be called more than once; each call produces a new Response2 from the Builder's
         * current values.
         */
        public Response2 build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e20d4b4165c74e1536add206796db36", 4611686018427387904L)) {
                return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e20d4b4165c74e1536add206796db36");
            }
            return new Response2(this);
        }
    }
}
