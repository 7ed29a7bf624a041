/*
 * Options for MediaPicker. MediaPicker sends limit, maxSizeNormalImage and mediaTypes only when
 * they are positive or non-null.
 */
package com.sankuai.xm.integration.mediapicker;

public class MediaPickOptions {
    // 可选择的图/视频数目
    public int limit = 0;
    public CharSequence description = null;
    public long maxSizeNormalImage = 0;
    // 支持的媒体类型
    public String[] mediaTypes = null;
    public boolean originImage = false;
}
