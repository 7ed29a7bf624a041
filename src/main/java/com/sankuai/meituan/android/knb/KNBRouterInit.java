/*
 * Hook that receives a Context and sets up routing with it.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

public interface KNBRouterInit {
    void init(Context context);
}
