/*
 * Hosts the name-change screen: it hides the window title, inflates the shared container layout
 * and places a new EPassportModifyNameFragment into the container view, where all editing and
 * submission happen.
 */
package com.meituan.epassport.manage.modifyname;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyNameActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the body
        // below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dce30995af1be90f5b6e5b19b53cd3d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dce30995af1be90f5b6e5b19b53cd3d6");
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportModifyNameFragment.instance()).commit();
    }

}
