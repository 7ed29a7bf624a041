/*
 * A deprecated callback that receives an uncaught exception's type, thread, throwable and info,
 * and returns a boolean.
 */
package com.meituan.snare;

@Deprecated
public interface ThreadExceptionCallback {

    boolean handleException(int uncaughtExceptionType, Thread thread, Throwable th, ExceptionInfo exceptionInfo);

}
