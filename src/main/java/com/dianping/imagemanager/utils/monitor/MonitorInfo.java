/*
 * Plain carrier of one image load's facts: the context, the view's id and size, the URL, the
 * downloaded photo, optional business tags and a warning code. PhotoWarningTask copies every field
 * out of it in its constructor.
 */
package com.dianping.imagemanager.utils.monitor;

import android.content.Context;

import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;

public class MonitorInfo {
    public Context context;
    /**
     * A value of -1 makes PhotoWarningTask skip looking up a resource entry name.
     */
    public int viewId;
    public int viewWidth;
    public int viewHeight;
    public String url;
    public DownloadPhotoResult photo;
    public String business;
    public String extra;
    public int warningCode;

    public MonitorInfo(Context context, int viewId, int vWidth, int vHeight, String url, DownloadPhotoResult photo, String business, String extra, int warningCode) {
        this.context = context;
        this.viewId = viewId;
        this.viewWidth = vWidth;
        this.viewHeight = vHeight;
        this.url = url;
        this.photo = photo;
        this.business = business;
        this.extra = extra;
        this.warningCode = warningCode;
    }

}
