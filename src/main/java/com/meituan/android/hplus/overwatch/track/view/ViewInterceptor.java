/*
 * Callback that decides whether a view's children are skipped during traversal.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.view.View;

public interface ViewInterceptor {
    // 是否阻止此view的遍历
    boolean shouldBlockChildren(View view);
}
