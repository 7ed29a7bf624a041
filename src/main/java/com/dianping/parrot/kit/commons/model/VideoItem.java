/*
 * Describes a video file by adding a duration to the file fields kept by FileItem and reporting
 * its type as Video. The constructor and setDuration go through the PatchProxy check, while
 * getType and getDuration always run their own bodies.
 */
package com.dianping.parrot.kit.commons.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoItem extends FileItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mDuration;

    public VideoItem(String filePath, String fileName, String size, String date, long duration) {
        // The super call must come before the patch check, so the inherited fields are set even
        // when the dispatch replaces the rest; the two trailing arguments are always 0 for videos.
        super(filePath, fileName, size, date, 0, 0);
        Object[] args = {filePath, fileName, size, date, new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9e40ef38a2963800082ece16fc018af8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9e40ef38a2963800082ece16fc018af8");
            return;
        }
        this.mDuration = duration;
    }

    @Override
    public FileItem.Type getType() {
        return FileItem.Type.Video;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public void setDuration(long duration) {
        Object[] args = {new Long(duration)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e374171694f871581acaef2138d86d0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e374171694f871581acaef2138d86d0d");
            return;
        }
        this.mDuration = duration;
    }
}
