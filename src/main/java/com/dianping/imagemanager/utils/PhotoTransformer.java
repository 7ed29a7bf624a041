/*
 * Declares one hook that receives a success flag with a DownloadPhotoResult and returns a
 * DownloadPhotoResult in its place.
 */
package com.dianping.imagemanager.utils;

import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;

public abstract interface PhotoTransformer {
    public abstract DownloadPhotoResult transform(boolean isSuccess, DownloadPhotoResult photoResult);
}
