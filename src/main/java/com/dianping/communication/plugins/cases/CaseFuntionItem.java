/*
 * Registers a chat function item under the link name Case. Tapping it reports a click event and
 * opens a VCPicassoSelectorDialog. The constructor installs a default listener, which setListener
 * can replace and getListener hands out. That listener reads this item's type, name and JS VC name
 * back into the dialog's arguments. The constructor and the listener first ask Robust's PatchProxy
 * whether a patch covers them; if one does, the call is dispatched there and their own body is
 * skipped.
 */
package com.dianping.communication.plugins.cases;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.R;
import com.dianping.communication.plugins.picasso.VCPicassoSelectorDialog;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.widget.view.EventTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "Case")
public class CaseFuntionItem extends AFunction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed out by getListener. It starts as the built-in dialog opener, and setListener
     * overwrites it rather than wrapping it.
     */
    private IFunctionSelectedListener caseFunction;

    public CaseFuntionItem() {
        // The label has to reach AFunction before the patch check, because super() must be the
        // first statement.
        super("案例");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch covers the constructor, the early return leaves caseFunction null until
        // setListener is called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ac892f47ee884d221601929339e7030", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ac892f47ee884d221601929339e7030");
            return;
        }
        this.caseFunction = new IFunctionSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFunctionSelected(IFunction function, WeakReference<Activity> activityReference) {
                Object[] objArr = {function, activityReference};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "85f838eaab18a8ebbbabd54584763f89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "85f838eaab18a8ebbbabd54584763f89");
                    return;
                }
                // The activity is held only weakly and may already be gone; then the tap does
                // nothing, not even the event report.
                Activity activity = activityReference.get();
                if (activity != null) {
                    new EventTracker().reportEvent(activity, "function_anli_click", "function_anli_click", Integer.MAX_VALUE, null, "tap", null);
                    VCPicassoSelectorDialog vcPicassoSelectorDialog = new VCPicassoSelectorDialog();
                    Bundle arg = new Bundle();
                    arg.putInt("type", CaseFuntionItem.this.getType());
                    arg.putString("title", CaseFuntionItem.this.getName());
                    arg.putString("jsVcName", CaseFuntionItem.this.getJsVCName());
                    vcPicassoSelectorDialog.setArguments(arg);
                    // This requires the activity to be a FragmentActivity, since any other
                    // Activity makes this cast throw ClassCastException. The dialog is added under
                    // the tag picasso_selector.
                    vcPicassoSelectorDialog.show(((FragmentActivity)activity).getSupportFragmentManager(), "picasso_selector");
                }
            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        this.caseFunction = listener;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_case;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return this.caseFunction;
    }

    @Override
    public int getType() {
        // The same value 4 is the viewType of CaseItemInChatViewHolder and the key that
        // CaseIMMessage.getTranslate passes to BellKit.
        return 4;
    }
}
