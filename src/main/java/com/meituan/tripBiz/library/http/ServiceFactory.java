package com.meituan.tripBiz.library.http;

import android.content.Context;

/**
 * Creates an HttpService bound to the given Context.
 */
public interface ServiceFactory {

    HttpService createHttpService(Context context);

}
