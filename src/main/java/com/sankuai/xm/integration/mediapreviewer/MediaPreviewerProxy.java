/*
 * A single-method contract for opening a preview; MediaPreviewer is the implementation that starts
 * PreviewActivity.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import java.util.List;

/**
 * 媒体预览代理，由 MediaPreviewBuilder 通过代理名获取
 */

public interface MediaPreviewerProxy {
    void preview(Context context, PreviewConfig config, List<MediaUriSet> uriSetList);
}
