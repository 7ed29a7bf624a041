/*
 * One-method callback that receives the typed result of an asynchronous IM query.
 */
package com.sankuai.xm.im;

/**
 * The answer of an IM query (a contact, a link preview), handed to the caller when it arrives.
 */
public abstract class Callback<T> {

    public abstract void onSuccess(T result);
}
