/*
 * The contract says nothing about malformed text; that is left to each implementation.
 */
package com.meituan.android.interfaces;

/**
 * Reads a page's message text into a JsMessage.
 */
public interface JsMessageParser {
    JsMessage get(String data);
}
