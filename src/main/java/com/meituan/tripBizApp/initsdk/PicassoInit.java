package com.meituan.tripBizApp.initsdk;

import android.app.Application;

/**
 * Sets up Picasso, which renders native PicassoViews. The Picasso framework is not in the first
 * commit, so this starts nothing.
 */
public class PicassoInit extends InitTask {

    public PicassoInit(Application application) {
        super(application);
    }

    @Override
    public void init() {
    }
}
