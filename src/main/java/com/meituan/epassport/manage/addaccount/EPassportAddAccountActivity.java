/*
 * Hosts the add-account screen in a title-less window whose container receives an
 * EPassportAddAccountFragment on first creation only.
 */
package com.meituan.epassport.manage.addaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportAddAccountActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "14a0f13d6a79156f51f8a3bd3b3dfbdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "14a0f13d6a79156f51f8a3bd3b3dfbdb");
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; Android rejects window
        // feature requests made after content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here would stack a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }
        //开始Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //装载Fragment
        transaction.add(R.id.container, EPassportAddAccountFragment.instance());
        //提交事务
        transaction.commit();
    }
}
