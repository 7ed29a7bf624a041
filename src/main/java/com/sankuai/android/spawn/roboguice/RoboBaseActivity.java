package com.sankuai.android.spawn.roboguice;

import com.sankuai.android.spawn.base.BaseActivity;

/**
 * 使用RoboGuice的Activity基类.
 *
 */
public class RoboBaseActivity extends BaseActivity {
}
