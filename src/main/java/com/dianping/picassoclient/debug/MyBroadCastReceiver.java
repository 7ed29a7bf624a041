/*
 * Keeps a sectioned debug list in step with cache deletions. Each received intent names one
 * deleted script or group; that name is removed from the matching list and the section's adapter
 * is refilled from it. The ListView and both name lists come from the caller and are changed in
 * place, so the caller sees the removals too.
 */
package com.dianping.picassoclient.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class MyBroadCastReceiver extends BroadcastReceiver {
    private static final String JS_ADAPTER_KEY = "JS";
    private static final String GROUP_ADAPTER_KEY = "Group";
    /**
     * When PatchProxy.isSupport matches on this field, the constructor and onReceive hand off to
     * accessDispatch instead of running their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<String> cacheJSNames;
    public ArrayList<String> cacheGroupNames;
    public ListView listView;

    public MyBroadCastReceiver(ListView listView, ArrayList cacheJSNames, ArrayList cacheGroupNames) {
        if (PatchProxy.isSupport(new Object[]{listView, cacheJSNames, cacheGroupNames}, this, changeQuickRedirect, false, "919fff66c8e272405eb7188bd6772868", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{listView, cacheJSNames, cacheGroupNames}, this, changeQuickRedirect, false, "919fff66c8e272405eb7188bd6772868");
        } else {
            this.cacheJSNames = new ArrayList<>();
            this.cacheGroupNames = new ArrayList<>();
            this.listView = listView;
            // These assignments replace the empty lists created just above, so the receiver works
            // on the caller's own list objects.
            this.cacheJSNames = cacheJSNames;
            this.cacheGroupNames = cacheGroupNames;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "1f4d2defaa0727510cdddd799c7f7ff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "1f4d2defaa0727510cdddd799c7f7ff4");
            return;
        }
        Log.i("notify", "onReceive: " + intent.getStringExtra("name"));
        String cacheDelete = intent.getStringExtra("name");
        String delDataType = intent.getStringExtra("type");
        // The list's adapter must be a SectionedAdapter with sections named "JS" and "Group",
        // matching the keys above.
        SectionedAdapter sa = (SectionedAdapter) listView.getAdapter();
        // Type "js" edits the JS section; every other type, including "group", edits the Group
        // section.
        if (delDataType.equals("js")) {
            ArrayAdapter aa = (ArrayAdapter) sa.sections.get(JS_ADAPTER_KEY);
            // remove drops only the first matching name, and a name that is not present leaves the
            // list unchanged.
            cacheJSNames.remove(cacheDelete);
            aa.clear();
            // Adding a copy means clear() cannot empty the source list, even where the
            // ArrayAdapter was built on that same list.
            aa.addAll(new ArrayList<>(cacheJSNames));
        } else {
            ArrayAdapter aa = (ArrayAdapter) sa.sections.get(GROUP_ADAPTER_KEY);
            cacheGroupNames.remove(cacheDelete);
            aa.clear();
            aa.addAll(new ArrayList<>(cacheGroupNames));
        }
        // The ListView observes the SectionedAdapter, not the inner ArrayAdapter, so this call is
        // what makes it recount rows and redraw.
        sa.notifyDataSetChanged();
    }
}
