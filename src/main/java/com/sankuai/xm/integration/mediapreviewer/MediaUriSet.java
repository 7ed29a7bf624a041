/*
 * Plain holder of five public Uri fields for one media item, passed in lists to preview().
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.net.Uri;

/**
 * 展示的媒体资源地址
 */
public class MediaUriSet {
    public Uri sourceUri;
    public Uri originalUri;

    public Uri largeUri;
    public Uri middleUri;
    public Uri thumbnailUri;
}
