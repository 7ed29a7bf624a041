/*
 * Push notification settings screen. onCreate inflates trip_biz_push_setting, looks up the content
 * frame, toolbar and title view, and sets the title text. onStart starts PageMonitor tracking for
 * this activity and onStop stops it, so monitoring runs only while the activity is started.
 */
package com.meituan.tripBiz.library.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.BaseActivity;

/**
 * 推送设置界面
 */
public class PushSettingActivity extends BaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    private LinearLayout contentFrame;
    private Toolbar toolbar;
    private TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "83f0c55359ca06c23ed065ddbc7b5234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "83f0c55359ca06c23ed065ddbc7b5234");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_push_setting);

        // These lookups must come after setContentView, because findViewById searches the layout
        // that was just set. If an id is missing from that layout, titleView is null and the
        // setText call below throws.
        contentFrame = (LinearLayout) findViewById(R.id.frame_content);
        toolbar = (Toolbar) findViewById(R.id.id_trip_toolbar);
        titleView = (TextView) findViewById(R.id.id_trip_title);

        titleView.setText("推送通知设置");
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7189dd41c3964e72e0dfb8a626a47bcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7189dd41c3964e72e0dfb8a626a47bcb");
            return;
        }
        super.onStart();
        // getInstance is given the application context. This same activity is passed to
        // stopMonitor in onStop, so the two calls bracket the started state.
        com.sankuai.pagemonitor.PageMonitor.getInstance(this.getApplicationContext()).startMonitor(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "66b70b8a14914f68f437679217566f05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "66b70b8a14914f68f437679217566f05");
            return;
        }
        super.onStop();
        com.sankuai.pagemonitor.PageMonitor.getInstance(this.getApplicationContext()).stopMonitor(this);
    }
}
