/*
 * Contract by which a host activity passes its back presses and onActivityResult calls on to a
 * page.
 */
package com.meituan.android.yoda.interfaces;

import android.content.Intent;

/**
 * A page that hears its host activity's back press and activity results.
 */
public interface IActivityLifecycleCallback {

    /**
     * True when the page took the back press.
     */
    boolean onActivityBackPressed();

    void onActivityResulted(int requestCode, int resultCode, Intent data);
}
