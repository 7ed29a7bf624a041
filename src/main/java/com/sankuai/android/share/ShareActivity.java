package com.sankuai.android.share;

import android.app.Activity;

/**
 * The share flow's screens: the SDK manager's force-manage callback closes only screens of this
 * type (see ActivityFinishCallback). The sources hold no share screen that extends it.
 */
public abstract class ShareActivity extends Activity {
}
