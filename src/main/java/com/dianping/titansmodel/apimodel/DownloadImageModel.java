package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of downloadImage, as the performer receives them.
 */
public class DownloadImageModel {
}
