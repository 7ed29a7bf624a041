/*
 * Upload configuration for videos, holding a fixed upload endpoint URL.
 */
package com.sankuai.xm.video;

public class VideoUploadConfig implements UploadConfig {
    private String uploadUrl = "https://upload.example/1/mv/upload.json";
}
