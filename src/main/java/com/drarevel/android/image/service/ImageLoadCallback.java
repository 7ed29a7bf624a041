package com.drarevel.android.image.service;

/**
 * Told about an image that ImageService fetches without showing it.
 */
public interface ImageLoadCallback {
}
