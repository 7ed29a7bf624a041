package com.sankuai.android.spawn.base;

import com.sankuai.android.spawn.roboguice.RoboAppCompatActivity;

/**
 * The spawn library's base screen: a RoboGuice support-v7 activity (action bar, support loaders).
 */
public class BaseActivity extends RoboAppCompatActivity {
}
