/*
 * Shows a card message's still image in two stages: showThumbnail loads a preview into a
 * placeholder view, and loadImage then hands a local file path to the subsampling image view. Once
 * that view reports it is ready, the loading bar is hidden and the placeholder cleared; on error
 * the placeholder shows the missing-image drawable. Taps close the preview and long presses go to
 * the base long-press listener.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.mediapreviewer.R;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapreviewer.preview.base.ThumbnailContract;
import com.sankuai.xm.integration.mediapreviewer.preview.view.ImagePreView;

import java.io.File;

public class ImagePreviewFragment extends BasePreviewFragment<PreviewContract.PreviewItem> implements ThumbnailContract.ThumbnailView {

    private ImagePreView imageView;
    private View placeHolder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xm_sdk_fragment_preview_img, container, false);
        imageView = (ImagePreView) view.findViewById(R.id.preview_img);
        placeHolder = view.findViewById(R.id.place_holder);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progress_bar);
        // The zoomable view handles its own touches, so tap and long press are routed through its
        // listener to the base listeners rather than set on the view directly.
        imageView.setMultiTouchListener(new com.sankuai.xm.integration.mediapreviewer.preview.view.MultiTouchListener() {

            @Override
            public boolean onLongClick(View v) {
                return longClickListener.onLongClick(v);
            }

            @Override
            public void onSingleTap() {
                closeClickListener.onClick(imageView);
            }
        });
        return view;
    }

    @Override
    public void showThumbnail(String content, boolean showProgress) {
        // showProgress true gives animation option 1, false gives -1; the value passes straight to
        // ImageLoader2.
        final int animationOption = showProgress ? 1 : -1;
        ImageLoader2.load(content).setAnimationOption(animationOption).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).into(placeHolder);
    }

    @Override
    public void loadImage(String content) {
        // content must be a local file path here, since it is wrapped as a file URI.
        imageView.setImage(com.sankuai.xm.integration.mediapreviewer.subsampling.PreviewImageSource.fromUri(Uri.fromFile(new File(content))));
        imageView.setOnImageEventListener(new com.sankuai.xm.integration.mediapreviewer.subsampling.SubsamplingImageView.ImageEventListener() {
            @Override
            public void onReady() {
                setLoading(false);
                // clear the thumbnail once the full image is shown
                ImageLoader2.load("").into(placeHolder);
                imageView.onImageReady();
            }

            @Override
            public void onError(Exception e) {
                // On failure the bar is hidden and the placeholder is swapped to the missing-image
                // drawable through showLoading.
                setLoading(false);
                showLoading();
            }
        });
    }

    @Override
    public void showLoading() {
        ImageLoader2.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(placeHolder);
    }
}
