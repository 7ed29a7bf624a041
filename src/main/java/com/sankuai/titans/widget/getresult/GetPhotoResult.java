/*
 * Launches an activity for a photo result through a helper fragment and passes the returned extras
 * to the MediaWidget singleton's picker callback. newFragment supplies a plain GetResultFragment
 * to the base class, and getPhoto takes the inherited fragment from getFragment() and registers an
 * anonymous callback with it. When the fragment receives a result with the matching request code,
 * the callback forwards that result's extras to the picker.
 */
package com.sankuai.titans.widget.getresult;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.widget.MediaWidget;

public class GetPhotoResult extends GetResult<GetResultFragment> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public GetPhotoResult(FragmentActivity activity) {
        super(activity);

        // When PatchProxy reports a redirect for this constructor, the call is dispatched there
        // and the rest of the body is skipped; the same guard opens every method in this file.
        if (PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, false,
                "eb03b45cfeeca111dafd1e4875731230", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, false,
                    "eb03b45cfeeca111dafd1e4875731230");
            return;
        }
    }

    @Override
    public GetResultFragment newFragment() {

        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
                "58020a7df5fc747a82f7ee6ed52c3ba0", 4611686018427387904L)) {
            return (GetResultFragment) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false,
                    "58020a7df5fc747a82f7ee6ed52c3ba0");
        }
        return new GetResultFragment();
    }

    public void getPhoto(Intent intent, int requestCode) {

        if (PatchProxy.isSupport(new Object[] {intent, requestCode}, this, changeQuickRedirect, false,
                "9678c37766f477cad0b0e95b2cf605b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {intent, requestCode}, this, changeQuickRedirect, false,
                    "9678c37766f477cad0b0e95b2cf605b9");
            return;
        }
        // The callback runs only if the fragment later sees a result carrying this same
        // requestCode; results with any other code never reach it.
        getFragment().startActivityGetResult(intent, requestCode, new IGetResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleResult(Intent data) {
                if (PatchProxy.isSupport(new Object[] {data}, this, changeQuickRedirect, false,
                        "3062a2aaa2dc417462447b36f0540eba", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[] {data}, this, changeQuickRedirect, false,
                            "3062a2aaa2dc417462447b36f0540eba");
                    return;
                }
                // The result Intent can be null, so null extras are handed to the picker callback
                // instead of calling getExtras on null.
                MediaWidget.getInstance().raisePickerCallback(data != null ? data.getExtras() : null);
            }
        });
    }
}
