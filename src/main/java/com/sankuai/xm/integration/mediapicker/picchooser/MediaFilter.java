/*
 * Holds the settings a media picker filters with: a mime filter string, an optional media-type
 * filter, separate size caps for GIFs, items of mediaType 1 and other items matching the
 * media-type filter, and a cap on how many items may be picked. getTitle and isImageOnly read only
 * filterMimeType. checkPickCount, checkFormat and checkSize show a toast saying why and return
 * true when a pick must be refused, so callers should read true as reject. The fields are public
 * and read on each call, so changes made after construction take effect at once. In every method,
 * when PatchProxy.isSupport reports true the call goes to accessDispatch and the body below is
 * skipped.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.integration.mediapicker.R;

public class MediaFilter {
    public static ChangeQuickRedirect patchRedirect;
    public String filterMimeType;
    /**
     * When null or empty, checkFormat accepts every item.
     */
    public String filterMediaType;

    /**
     * This cap and the two below: a value of 0 turns off the matching check in checkSize.
     */
    public long maxImageSize;
    public long maxGifSize;
    public long maxVideoSize;
    public int maxSelectSize;

    /**
     * Used to look up strings and for the pick-count toast; checkFormat and checkSize toast
     * through its application context instead.
     */
    private Context context;

    public MediaFilter(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df7f2677a47f66ff7f68f2315139e16b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df7f2677a47f66ff7f68f2315139e16b");
            return;
        }
        // Defaults: images only, no media-type filter, no size caps, and at most 9 picks.
        this.filterMimeType = "image/*";
        this.filterMediaType = "";
        this.maxImageSize = 0;
        this.maxGifSize = 0;
        this.maxVideoSize = 0;
        this.maxSelectSize = 9;
        this.context = context;
    }

    public String getTitle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b2f3490b2d65dfa719d0c01e6bbd5d76", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b2f3490b2d65dfa719d0c01e6bbd5d76");
        }
        if (filterMimeType == null) {
            return "";
        }
        if (filterMimeType.equalsIgnoreCase("image/*;video/*")) {
            return context.getString(R.string.xm_sdk_title_all_media);
        } else if (filterMimeType.equalsIgnoreCase("image/*")) {
            return context.getString(R.string.xm_sdk_image);
        }
        return context.getString(R.string.xm_sdk_title_all_media);
    }

    public boolean isImageOnly() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "94035f491433a188deeb9d369dff2a33", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "94035f491433a188deeb9d369dff2a33")).booleanValue();
        }
        if (filterMimeType == null) {
            return false;
        }
        if (filterMimeType.equalsIgnoreCase("image/*;video/*")) {
            return false;
        } else if (!filterMimeType.equalsIgnoreCase("image/*")) {
            return false;
        }
        return true;
    }

    /**
     * Equal counts pass: with the default cap of 9, pickSize 9 returns false, while 10 shows the
     * prompt with 9 filled in and returns true.
     */
    public boolean checkPickCount(int pickSize) {
        Object[] objArr = {Integer.valueOf(pickSize)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3eeff42806c3bf785a1e2712863a5110", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3eeff42806c3bf785a1e2712863a5110")).booleanValue();
        } else if (maxSelectSize >= pickSize) {
            return false;
        } else {
            // The prompt resource is a format string whose placeholder receives maxSelectSize.
            ToastUtils.showToast(context, String.format(context.getString(R.string.xm_sdk_media_image_pick_count_prompt), maxSelectSize));
            return true;
        }
    }

    /**
     * Returns true, after a toast, when the uri fails UriPathUtil's test for filterMediaType.
     * mediaItem.uri is read only when a media-type filter is set, so with an empty filter a null
     * item is never dereferenced and passes.
     */
    public boolean checkFormat(MediaItem mediaItem) {
        Object[] objArr = {mediaItem};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ec631d5686d70f032f162a2429f11ef", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ec631d5686d70f032f162a2429f11ef")).booleanValue();
        } else if (!TextUtils.isEmpty(filterMediaType) && !UriPathUtil.isMediaType(filterMediaType, mediaItem.uri)) {
            ToastUtils.showToastRes(context.getApplicationContext(), R.string.xm_sdk_media_emotion_format_unsupported);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The GIF branch runs first, so a GIF is measured only against maxGifSize, even when it also
     * matches filterMediaType; a video (mediaType 1) is measured against maxVideoSize. A size equal
     * to the limit is rejected: limit 1024 with fileSize 1024 fails. Items matching no branch
     * always pass.
     */
    public boolean checkSize(MediaItem mediaItem) {
        Object[] objArr = {mediaItem};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4efaa0fbc909aa31f43270fa71ba72b4", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4efaa0fbc909aa31f43270fa71ba72b4")).booleanValue();
        } else if (UriPathUtil.isGif(mediaItem.uri)) {
            if (maxGifSize != 0 && maxGifSize <= mediaItem.fileSize) {
                ToastUtils.showToastRes(context.getApplicationContext(), R.string.xm_sdk_media_emotion_too_large);
                return true;
            }
            return false;
        } else if (mediaItem.mediaType == 1) {
            if (maxVideoSize != 0 && maxVideoSize <= mediaItem.fileSize) {
                ToastUtils.showToastRes(context.getApplicationContext(), R.string.xm_sdk_media_emotion_too_large);
                return true;
            }
            return false;
        } else if (UriPathUtil.isMediaType(filterMediaType, mediaItem.uri)) {
            if (maxImageSize != 0 && maxImageSize <= mediaItem.fileSize) {
                ToastUtils.showToastRes(context.getApplicationContext(), R.string.xm_sdk_media_emotion_too_large);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c58540aa771f84b4d009647a7b5ea55e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c58540aa771f84b4d009647a7b5ea55e");
        }
        // Lists every field except context.
        return "MediaFilter{filterMimeType='" + this.filterMimeType + "', filterMediaType='" + this.filterMediaType + "', maxImageSize=" + this.maxImageSize + ", maxGifSize=" + this.maxGifSize + ", maxVideSize=" + this.maxVideoSize + ", maxSelectSize=" + this.maxSelectSize + '}';
    }
}
