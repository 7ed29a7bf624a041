/*
 * Hosts a ForwardRuleFragment and, in onCreate, links it to a ForwardDispatcher and a
 * ForwardRuleStore acting as the sender; the three objects refer to one another.
 */
package com.meituan.tripBizApp.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;
import com.meituan.tripdebug.forward.ForwardDispatcher;
import com.meituan.tripdebug.forward.ForwardRuleFragment;
import com.meituan.tripdebug.forward.ForwardRuleSender;

public class TravelForwardRuleActivity extends FragmentActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9051fa8ae6ffdd763737d8355e0d4dc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9051fa8ae6ffdd763737d8355e0d4dc2");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_travel__activity_base_fragment);
        getWindow().setBackgroundDrawableResource(R.color.white);
        setTitle(R.string.trip_travel__debug_server_address_page);

        // The dispatcher reports to the fragment and sends through the sender, the sender points
        // back to the dispatcher, and the fragment uses the dispatcher as its presenter. All these
        // links are set before the transaction is committed.
        ForwardRuleFragment fragment = new ForwardRuleFragment();
        ForwardDispatcher dispatcher = new ForwardDispatcher();
        ForwardRuleSender sender = new ForwardRuleStore(this);
        dispatcher.setCallback(fragment);
        dispatcher.setSender(sender);
        sender.setDispatcher(dispatcher);
        fragment.setPresenter(dispatcher);
        // Each onCreate builds a fresh fragment, dispatcher and store, and the replace puts that
        // fragment in place of any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
    }
}
