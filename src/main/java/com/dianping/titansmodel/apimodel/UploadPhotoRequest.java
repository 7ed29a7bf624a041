package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of uploadPhoto, as the performer receives them.
 */
public class UploadPhotoRequest {
}
