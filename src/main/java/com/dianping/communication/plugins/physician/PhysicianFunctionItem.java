/*
 * Declares a chat function entry whose default action reports a tap event and shows a
 * ChatUnitPickerFragment titled with this item's name. The action lives in a single listener
 * field: the constructor installs the default, setListener replaces it, and getListener returns
 * whichever is current. Its type number 7 matches the viewType declared on
 * PhysicianChatViewHolder.
 */
package com.dianping.communication.plugins.physician;

import com.dianping.communication.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.plugins.ChatUnitPickerFragment;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.widget.view.EventTracker;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "Physician")
public class PhysicianFunctionItem extends AFunction {

    private IFunctionSelectedListener caseFunction;

    public PhysicianFunctionItem() {
        super("医师");
        caseFunction = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction function, WeakReference<Activity> activityWeakReference) {
                // The activity may already have been collected; returning then drops the tap
                // without reporting or showing anything.
                Activity activity = activityWeakReference.get();
                if (activity == null) {
                    return;
                }
                new EventTracker().reportEvent(activity, "function_anli_click", "function_anli_click", Integer.MAX_VALUE, null, "tap", null);
                ChatUnitPickerFragment picker = new ChatUnitPickerFragment();
                Bundle bundle = new Bundle();
                // Uses the name passed to the superclass constructor, so the picker title follows
                // that name.
                bundle.putString("title", PhysicianFunctionItem.this.getName());
                picker.setArguments(bundle);
                // Throws ClassCastException unless the activity is a FragmentActivity; show()
                // commits the new transaction under the tag physician.
                picker.show(((FragmentActivity) activity).getSupportFragmentManager().beginTransaction(), "physician");
            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener iFunctionSelectedListener) {
        caseFunction = iFunctionSelectedListener;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_case;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return caseFunction;
    }

    @Override
    public int getType() {
        return 7;
    }
}
