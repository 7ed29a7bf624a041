/*
 * Permission arrays for the media picker, kept as String[] so they can be passed straight to a
 * permission request.
 */
package com.sankuai.titans.widget.media.utils;

import android.Manifest;

/**
 * The permissions that the media picker asks for.
 */
public class PermissionsConstant {
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_EXTERNAL_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
