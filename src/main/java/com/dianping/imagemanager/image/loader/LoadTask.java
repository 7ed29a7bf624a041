/*
 * Pairs one request with the listener to notify and a slot for the download result; the
 * constructor leaves response null until something else fills it.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.BaseRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.dianping.imagemanager.utils.downloadphoto.Listener;

public class LoadTask<Request extends BaseRequest> {

    public Request request;
    public Listener listener;
    public DownloadPhotoResult response;

    public LoadTask(Request request, Listener listener){
        this.request = request;
        this.listener = listener;
    }
}
