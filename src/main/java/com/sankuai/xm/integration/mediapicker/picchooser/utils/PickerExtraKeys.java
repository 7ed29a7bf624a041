/*
 * Holds the two string keys that picker options are stored under.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

public class PickerExtraKeys {
    public static String isOriginImage = "isOriginImage"; //是否原图
    public static String isShowPreview = "isShowPreview"; //是否显示预览
}
