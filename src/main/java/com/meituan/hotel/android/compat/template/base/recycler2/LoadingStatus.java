/*
 * Holds a Status annotation for loading state, kept only in source and discarded by the compiler.
 */
package com.meituan.hotel.android.compat.template.base.recycler2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LoadingStatus {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
