/*
 * A builder with one field: newInstance gives an empty config, setToolbarTitle returns the same
 * object for chaining, and an unset title stays null.
 */
package com.meituan.android.yoda;

/**
 * A business's look for the verification pages, registered through
 * YodaConfirm.registerBusinessUIConfig: the title of the pages' toolbar.
 */
public final class YodaUIConfig {

    private String mToolbarTitle;

    private YodaUIConfig() {
    }

    public static YodaUIConfig newInstance() {
        return new YodaUIConfig();
    }

    public YodaUIConfig setToolbarTitle(String title) {
        mToolbarTitle = title;
        return this;
    }

    public String getToolbarTitle() {
        return mToolbarTitle;
    }
}
