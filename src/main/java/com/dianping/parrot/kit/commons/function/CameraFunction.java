/*
 * Camera entry of the function menu. Its default listener opens a CameraFragment over the host
 * activity; the entry has a fixed type of 2 and a camera icon.
 */
package com.dianping.parrot.kit.commons.function;

import com.dianping.parrot.kit.R;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.widget.fragment.CameraFragment;

import java.lang.ref.WeakReference;

/**
 * 照相功能
 */

public class CameraFunction extends AFunction {
    /**
     * Selection listener; setListener replaces the default one built in the constructor.
     */
    private IFunctionSelectedListener cameraFunction;

    public CameraFunction() {
        super("拍照");
        cameraFunction = new IFunctionSelectedListener() {

            @Override
            public void onFunctionSelected(IFunction list, final WeakReference<Activity> ref) {
                Activity act = ref.get();
                // The activity may already be collected, and then the selection does nothing.
                if (act == null) {
                    return;
                }
                CameraFragment cameraFragment = new CameraFragment();
                // The cast requires the host to be a FragmentActivity; the fragment is shown with
                // the tag "camera".
                cameraFragment.show(
                        ((FragmentActivity) act).getSupportFragmentManager().beginTransaction(),
                        "camera");

            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        this.cameraFunction = listener;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.bell_menuitem_camera;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return cameraFunction;
    }

    @Override
    public int getType() {
        // Fixed, ignoring any value given to setType.
        return 2;
    }

}
