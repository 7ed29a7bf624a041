package com.sankuai.android.spawn.roboguice;

import android.support.v7.app.AppCompatActivity;

/**
 * 使用RoboGuice的Support-v7 Activity基类.
 *
 */
public class RoboAppCompatActivity extends AppCompatActivity {

}
