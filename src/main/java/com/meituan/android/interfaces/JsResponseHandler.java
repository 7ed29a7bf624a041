/*
 * Has a single method, so it can be written as a lambda.
 */
package com.meituan.android.interfaces;

/**
 * Acts on one command's result: answers the page or tells the screen.
 */
public interface JsResponseHandler {
    void handerResult(JsNativeCommandResult result);
}
