/*
 * pickMedia builds an Intent for the picker action, limited to the app's own package, and adds
 * extras from the options. It starts the Intent through ActivityUtil2.startForResult. The
 * anonymous Callback2 then turns the returned Uri list into MediaInfo items and hands them to the
 * caller's callback. options and context must be non-null, because they are dereferenced before
 * the picker starts.
 */
package com.sankuai.xm.integration.mediapicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.util.ActivityUtil2;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.UriPathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MediaPicker implements MediaPickerLauncher {
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public void pickMedia(final Context context, MediaPickOptions options, final Callback2<List<MediaInfo>> callback) {
        Object[] objArr = {context, options, callback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7d4c90a6ebd86c77008a24d7e736dc9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7d4c90a6ebd86c77008a24d7e736dc9");
            return;
        }
        Intent intent = new Intent("com.sankuai.xm.integration.mediaeditor.picchooser.MediaPickActivity");
        intent.setType("image/*;video/*");
        // Setting the package means only a component in this same app can handle the picker
        // action.
        intent.setPackage(context.getPackageName());
        if (options.limit > 0) {
            intent.putExtra("limit", options.limit);
        }
        if (options.maxSizeNormalImage > 0) {
            intent.putExtra("max_size_normal_image", options.maxSizeNormalImage);
        }
        if (options.mediaTypes != null) {
            // The types are sent as a single list string rather than as an array. For example,
            // {"image", "video"} becomes "[image, video]".
            intent.putExtra("support_media_type", new ArrayList(Arrays.asList(options.mediaTypes)).toString());
        }
        ActivityUtil2.startForResult(intent, new Callback2<Intent>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.sankuai.xm.base.callback.Callback2
            public void onResult(Intent intent2) {
                Object[] objArr2 = {intent2};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "ab2b9c223fb7e65cfe6f96c156e8be2d", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "ab2b9c223fb7e65cfe6f96c156e8be2d");
                    return;
                }
                List<MediaInfo> arrayList;
                // With no callback, the result is ignored.
                if (callback == null) {
                    return;
                }
                ArrayList parcelableArrayListExtra = intent2.getParcelableArrayListExtra("android.intent.extra.STREAM");
                // This one flag is applied to every item as its selected state.
                boolean booleanExtra = intent2.getBooleanExtra("isOriginImage", false);
                if (CollectionUtils2.isEmpty(parcelableArrayListExtra)) {
                    // A missing or empty result gives the callback null, not an empty list.
                    arrayList = null;
                } else {
                    arrayList = new ArrayList<>(parcelableArrayListExtra.size());
                    Iterator it = parcelableArrayListExtra.iterator();
                    while (it.hasNext()) {
                        Uri uri = (Uri) it.next();
                        // Invalid Uris are dropped. The list can therefore be empty yet non-null
                        // when every Uri fails this check.
                        if (UriPathUtil.isValid(uri)) {
                            MediaInfo mediaInfo = new MediaInfo(uri, 1);
                            mediaInfo.setSelected(booleanExtra);
                            arrayList.add(mediaInfo);
                        }
                    }
                }
                callback.onResult(arrayList);
            }

            @Override // com.sankuai.xm.base.callback.Callback2
            public void onError(int i, String str) {
            }
        });
    }
}
