/*
 * Shows a full-size head image screen that closes when the image is tapped, with PageMonitor
 * started and stopped alongside the activity's onStart and onStop. onCreate reads the user id and
 * type from the launching intent's extras before wiring up the image view.
 */
package com.meituan.tripBiz.library.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.sankuai.pagemonitor.PageMonitor;

public class UserBigHeadImageActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView headImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "385ee94bcfc2d4547dad273c779f7fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "385ee94bcfc2d4547dad273c779f7fb7");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_big_head);
        // Stays -1 only when the intent carries no extras; if extras are present but have no "id"
        // key, Bundle.getLong yields 0 instead.
        long userId = -1;
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getLong("id");
            getIntent().getExtras().getShort("type");
        }
        // The layout must contain trip_biz_img_head_big; otherwise findViewById returns null and
        // setting the listener throws.
        headImageView = (ImageView) findViewById(R.id.trip_biz_img_head_big);
        headImageView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ab710c2a0e532b11e2153a29935d100b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ab710c2a0e532b11e2153a29935d100b");
                    return;
                }
                // Tapping the image is the screen's close action; it finishes the outer activity,
                // not the listener.
                UserBigHeadImageActivity.this.finish();
            }
        });
        if (userId == -1) {
            return;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0655e404320d4580c753bd28ab25a5b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0655e404320d4580c753bd28ab25a5b5");
            return;
        }
        super.onStart();
        // Monitoring runs from onStart to onStop, matching the time the screen is started.
        PageMonitor.getInstance(getApplicationContext()).startMonitor(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0b7306eadb35cd65422fa61652e27763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0b7306eadb35cd65422fa61652e27763");
            return;
        }
        super.onStop();
        PageMonitor.getInstance(getApplicationContext()).stopMonitor(this);
    }

}
