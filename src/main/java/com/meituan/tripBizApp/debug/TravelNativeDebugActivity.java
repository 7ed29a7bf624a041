/*
 * Shows the native debug layout; onCreate inflates it and looks up the ll_container view.
 */
package com.meituan.tripBizApp.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;

public class TravelNativeDebugActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fc4fac0bc1989fe862c81af077007647", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fc4fac0bc1989fe862c81af077007647");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_activity_native_debug);
        // The cast requires ll_container to be a LinearLayout in this layout, otherwise it throws
        // ClassCastException.
        container = (LinearLayout) findViewById(R.id.ll_container);
    }
}
