/*
 * Hook that receives a Context and runs setup code with it.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

public interface KNBInitCallback {
    void init(Context context);
}
