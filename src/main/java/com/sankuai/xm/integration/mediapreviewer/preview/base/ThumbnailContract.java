/*
 * Adds thumbnail display, with optional progress, to the preview view contract.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.base;

public class ThumbnailContract {

    public interface ThumbnailView extends PreviewContract.PreviewView<PreviewContract.PreviewItem> {

        void showThumbnail(String content, boolean showProgress);
    }
}
