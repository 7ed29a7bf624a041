/*
 * Builds the request body that pairs one poiId with one timestamp: create puts a single
 * PoiTemplateModel, whose timeList holds only that timestamp, into poiTemplateModelList.
 */
package com.meituan.tripBiz.library.homepage.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class SignPrivacyBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<PoiTemplateModel> poiTemplateModelList;

    public static SignPrivacyBody create(long poiId, long timeStamp) {
        Object[] args = {Long.valueOf(poiId), Long.valueOf(timeStamp)};
        // If PatchProxy reports a patch for create, the patched result is returned and the
        // construction below is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "aa2cb255b1c6a03e2e354c3311c7225c",
                4611686018427387904L)) {
            return (SignPrivacyBody) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "aa2cb255b1c6a03e2e354c3311c7225c");
        }
        SignPrivacyBody body = new SignPrivacyBody();
        // Both lists are created with capacity 1 because each holds exactly one element after
        // create.
        body.poiTemplateModelList = new ArrayList<>(1);
        PoiTemplateModel model = new PoiTemplateModel();
        model.poiId = poiId;
        model.timeList = new ArrayList<>(1);
        model.timeList.add(timeStamp);
        body.poiTemplateModelList.add(model);
        return body;
    }

    public static class PoiTemplateModel {
        public long poiId;
        public List<Long> timeList;
    }
}
