package com.sankuai.xm.video;

/**
 * Where and how VideoManager uploads recorded videos; VideoUploadConfig is the one in use.
 */
public interface UploadConfig {
}
