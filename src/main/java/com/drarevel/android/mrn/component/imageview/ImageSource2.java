/*
 * Holds the remote URL for one image and a drawable resource id. The id is resolved from a
 * resource name through React Native's ResourceDrawableIdHelper, using the Context given at
 * construction.
 */
package com.drarevel.android.mrn.component.imageview;

import android.content.Context;

import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;

public class ImageSource2 {

    private Context context;
    private String url;
    private int resourceId;

    public ImageSource2(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The id is resolved here, once, so later reads of getResourceId need no Context.
     */
    public void setResourceName(String resName) {
        this.resourceId = resolveDrawableId(resName);
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public void clearUrl() {
        url = null;
    }

    private int resolveDrawableId(String resName) {
        return ResourceDrawableIdHelper.getInstance().getResourceDrawableId(context, resName);
    }
}
