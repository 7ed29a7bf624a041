/*
 * Declares a function from F to T whose apply accepts and may return null, plus equals.
 */
package com.google.common.base;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.Nullable;

@GwtCompatible
public interface c<F, T> {
    @Nullable
    T apply(@Nullable F input);

    @Override
    boolean equals(@Nullable Object obj);
}
