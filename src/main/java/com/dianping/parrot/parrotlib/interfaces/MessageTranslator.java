/*
 * Converts messages both ways, K into received T and B into sent S; the Context arrives as a
 * WeakReference.
 */
package com.dianping.parrot.parrotlib.interfaces;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface MessageTranslator<T, K, S, B> {
    T translateToReceive(K message);

    S translateToSend(B message);

    void setContext(WeakReference<Context> context);
}
