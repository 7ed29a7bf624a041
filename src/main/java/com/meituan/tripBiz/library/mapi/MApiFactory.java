/*
 * Contract for building, from a Context, the request dispatcher and the header provider.
 */
package com.meituan.tripBiz.library.mapi;

import android.content.Context;

import com.dianping.dataservice.mapi.i;

public interface MApiFactory {
    TripRequestDispatcher createService(Context context);

    i createHeaderProvider(Context context);
}
