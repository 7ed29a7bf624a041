/*
 * Specializes the base image loader for photo download tasks, adding no members.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.PhotoDownloadTask;

public class PhotoLoader extends BaseImageLoader<PhotoDownloadTask> {
}
