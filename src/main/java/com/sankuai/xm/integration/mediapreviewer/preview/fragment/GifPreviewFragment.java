/*
 * Shows a card message's GIF preview: the view is inflated with tap-to-close and long-press
 * handlers, and loadImage sizes the GIF view from dimensions parsed out of the message URL before
 * playing the content source automatically. showLoading puts the missing-image drawable into the
 * same view.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.base.util.UriPathUtil;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediapreviewer.R;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;

public class GifPreviewFragment extends BasePreviewFragment<PreviewContract.PreviewItem> implements PreviewContract.PreviewView<PreviewContract.PreviewItem> {

    private View gifView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_sdk_fragment_preview_gif,
                container, false);
        gifView = view.findViewById(R.id.preview_gif);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progress_bar);
        gifView.setOnClickListener(closeClickListener);
        gifView.setOnLongClickListener(longClickListener);
        return view;
    }

    @Override
    public void loadImage(String content) {
        // Size is worked out from the width and height parsed from the message URL, passing the
        // full screen width and 0 as the other two arguments to calculateSize.
        String url = presenter.getMessage().getUrl();
        int[] widthHeight = UriPathUtil.calculateSize(UriPathUtil.parseWidth(url), UriPathUtil.parseHeight(url),
                Resources.getSystem().getDisplayMetrics().widthPixels, 0);
        // The size is written into the view's current layout params in place, with no new params
        // object set.
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = widthHeight[0];
        layoutParams.height = widthHeight[1];
        ImageLoader2.load(content).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).asGif().setAutoPlay(true).into(gifView);
    }

    @Override
    public void showLoading() {
        ImageLoader2.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(gifView);
    }
}
