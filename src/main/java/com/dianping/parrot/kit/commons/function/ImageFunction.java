/*
 * Image entry of the function menu. Its default listener, given a live activity, requests storage
 * and camera permissions. Once the result is true, it logs a click event and opens a
 * MediaSelectionFragment; setListener can replace this behaviour. The type is fixed at 2 and the
 * icon is a photo drawable.
 */
package com.dianping.parrot.kit.commons.function;

import com.dianping.parrot.kit.R;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.dianping.parrot.kit.album.fragment.MediaSelectionFragment;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.permissions.RxPermissions;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 图片、拍照
 */

public class ImageFunction extends AFunction {
    /**
     * Replaced wholesale by setListener, which drops the permission flow below.
     */
    private IFunctionSelectedListener listener;

    public ImageFunction() {
        super("图片");

        listener = new IFunctionSelectedListener() {

            @Override
            public void onFunctionSelected(IFunction function, final WeakReference<Activity> ref) {
                // Declared final so the permission callback can reach it; a cleared reference ends
                // the selection silently.
                final Activity act = ref.get();
                if (act == null) {
                    return;
                }
                // The subscriber acts only on a true result; on false nothing is opened or logged.
                new RxPermissions(act)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    // The page key derived from the activity goes with the click
                                    // event sent to the statistics channel.
                                    String pageName = AppUtil.generatePageInfoKey(act);
                                    Statistics.getChannel("cbg").writeModelClick(pageName, "b_yfw171i1", null, "c_klntexcw");
                                    MediaSelectionFragment mediaSelectionFragment = new MediaSelectionFragment();
                                    // The cast requires a FragmentActivity host; the fragment is
                                    // tagged "media".
                                    mediaSelectionFragment.show(((FragmentActivity) act).getSupportFragmentManager().beginTransaction(), "media");
                                }
                            }
                        });
            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.bell_menuitem_photo;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return listener;
    }

    @Override
    public int getType() {
        return 2;
    }
}
