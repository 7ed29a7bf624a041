/*
 * Stand-in for the Picasso preload SDK's host settings: the MAPI service that its requests go
 * through.
 */
package com.dianping.picasso.preload;

import com.dianping.dataservice.mapi.MApiService;

public interface IPicassoPreloadConfig {
    MApiService getMApiService();
}
