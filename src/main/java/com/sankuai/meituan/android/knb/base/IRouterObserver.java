/*
 * Tests an Intent and answers with a boolean; implementations decide what the check means.
 */
package com.sankuai.meituan.android.knb.base;

import android.content.Intent;

public interface IRouterObserver {
    boolean check(Intent intent);
}
