/*
 * Warning and failure message hooks, each declared to take a non-null string.
 */
package com.meituan.ssologin.view.api;

import android.support.annotation.NonNull;

public interface MessageView {
    void showWarning(@NonNull String message);

    void showFailure(@NonNull String message);
}
