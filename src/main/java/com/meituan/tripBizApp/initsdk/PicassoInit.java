package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up Picasso, which renders native PicassoViews.
 */
public class PicassoInit extends InitTask {

    public PicassoInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
