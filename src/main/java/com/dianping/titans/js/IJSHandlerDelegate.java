/*
 * Implemented by DelegatedJsHandler, which turns either result into the page's JSON answer.
 */
package com.dianping.titans.js;

/**
 * The handler side of a call that a performer answers: the performer hands its result back
 * through one of these.
 */
public interface IJSHandlerDelegate<T> {
    void successCallback(T result);

    void failCallback(T result);
}
