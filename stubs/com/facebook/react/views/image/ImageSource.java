/*
 * Stand-in for the image source of MRN's React Native fork (not served; React Native 0.59.9's
 * imagehelper.ImageSource has another form): one image's source as its props give it, with the
 * placeholder and error images. A text with a scheme is a uri; a "data:...;base64," uri gives its
 * bytes; a text without a scheme is a drawable resource name, found as React Native finds one.
 */
package com.facebook.react.views.image;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;

public class ImageSource {
    private final Context context;
    private Uri sourceUri;
    private byte[] imageBytes;
    private int resourceId;
    private boolean resource;
    private double width;
    private double height;
    private int placeHolderDrawableId;
    private int errorDrawableId;

    public ImageSource(Context context) {
        this.context = context;
    }

    /** Forgets the source and its size; the placeholder and error images stay. */
    public void reset() {
        sourceUri = null;
        imageBytes = null;
        resourceId = 0;
        resource = false;
        width = 0;
        height = 0;
    }

    public void setSource(String source) {
        Uri uri = Uri.parse(source);
        if (uri.getScheme() == null) {
            resource = true;
            resourceId = drawableId(source);
        } else if ("data".equals(uri.getScheme()) && source.contains(";base64,")) {
            imageBytes = Base64.decode(source.substring(source.indexOf(";base64,") + 8), Base64.DEFAULT);
        } else {
            sourceUri = uri;
        }
    }

    private int drawableId(String name) {
        return ResourceDrawableIdHelper.getInstance().getResourceDrawableId(context, name);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean isResource() {
        return resource;
    }

    public int getResourceId() {
        return resourceId;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setPlaceHolderResource(String name) {
        placeHolderDrawableId = drawableId(name);
    }

    public int getPlaceHolderDrawableId() {
        return placeHolderDrawableId;
    }

    public void setErrorResource(String name) {
        errorDrawableId = drawableId(name);
    }

    public int getErrorDrawableId() {
        return errorDrawableId;
    }
}
