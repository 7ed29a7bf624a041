/*
 * Stand-in for the runtime-permission library's rationale: shown before permissions that were
 * refused are asked again.
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
