/*
 * Video message data: remote and local locations for the video and its screenshot, plus duration,
 * size, dimensions, timestamp and a custom string. A toString prints every field.
 */
package com.sankuai.xm.chatkit.msg.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoInfo {
    public String videoUrl;
    public String screenshotUrl;
    public int duration;
    public long size;
    public short width;
    public short height;
    public long timestamp;
    public String custom;
    public String videoPath;
    public String screenshotPath;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect registered for changeQuickRedirect makes PatchProxy supply the string instead
        // of the local code.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "892b4333efd4bacb52886c62eb61af07", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "892b4333efd4bacb52886c62eb61af07");
        }
        // Fields print in a different order than declared, with both local paths before timestamp
        // and custom; width and height are widened to int so they print as numbers.
        return "ChatKitVideoInfo{" + "videoUrl='" + this.videoUrl + '\'' + ", screenshotUrl='" + this.screenshotUrl + '\'' + ", duration=" + this.duration + ", size=" + this.size + ", width=" + ((int) this.width) + ", height=" + ((int) this.height) + ", videoPath='" + this.videoPath + '\'' + ", screenshotPath='" + this.screenshotPath + '\'' + ", timestamp=" + this.timestamp + ", custom='" + this.custom + '\'' + '}';
    }
}
