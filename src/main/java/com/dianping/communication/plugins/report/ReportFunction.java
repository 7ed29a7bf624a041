/*
 * Adds a Report function item labelled 举报, whose default listener opens IMPicassoActivity with the
 * function's JS VC name and the IM base info of the current chat. The type 32 it reports equals
 * the view type under which ReportViewHolder is registered.
 */
package com.dianping.communication.plugins.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dianping.communication.ui.IMPicassoActivity;
import com.dianping.communication.utils.ImBaseInfoUtils;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.mvp.IView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

@ExtraFunctionItem(linkName = "Report")
public class ReportFunction extends AFunction {


    private IFunctionSelectedListener listener;


    public ReportFunction() {
        super("举报");
        listener = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction function, WeakReference<Activity> activityWeakReference) {
                // The activity is held weakly and may already be gone; nothing happens then, nor
                // for a host that is not an IView.
                if(activityWeakReference == null || activityWeakReference.get() == null){
                    return;
                }
                Activity activity = activityWeakReference.get();
                if(activity instanceof IView){
                    JSONObject imBaseInfo  = ImBaseInfoUtils.buildImBaseInfo((IView)activity);
                    Bundle bundle = new Bundle();
                    // The VC name travels under the key url and the base info as JSON text under
                    // imBaseInfo.
                    bundle.putString("url",getJsVCName());
                    bundle.putString("imBaseInfo",imBaseInfo.toString());
                    Intent intent = new Intent(activity,IMPicassoActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        };
    }


    @Override
    public int getDefIconId() {
        return 0;
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        // Replaces the default listener built in the constructor.
        this.listener = listener;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return this.listener;
    }

    @Override
    public int getType() {
        return 32;
    }
}
