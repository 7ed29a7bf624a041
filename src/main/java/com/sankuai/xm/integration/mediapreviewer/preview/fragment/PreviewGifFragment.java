/*
 * Fragment that shows one GIF message in the preview pager, sized to the screen width.
 * onCreateView inflates the layout, keeps the GIF view and the inherited progressBar, and wires up
 * the inherited click listeners. loadImage and showPlaceholder, which come from the preview view
 * contract, then draw into that GIF view. loadImage reads the message from the inherited
 * presenter, so both the view and the presenter must be in place before it runs.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.mediapreviewer.R;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;

public class PreviewGifFragment extends BasePreviewFragment<PreviewContract.PreviewPresenter> implements PreviewContract.PreviewView<PreviewContract.PreviewPresenter> {

    /**
     * Assigned in onCreateView and null before then, so loadImage and showPlaceholder must not be
     * called earlier.
     */
    private View gifView;
    public static ChangeQuickRedirect quickRedirect;

    public PreviewGifFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3b46574e021e978a79fe9f86096d570b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3b46574e021e978a79fe9f86096d570b", new Class[0], Void.TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "58802705688969af81df647cd1d615bd", 6917529027641081856L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "58802705688969af81df647cd1d615bd", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(R.layout.xm_sdk_fragment_preview_gif, container, false);
        this.gifView = view.findViewById(R.id.preview_gif);
        this.progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progress_bar);
        // A tap and a long press on the GIF go to listeners inherited from BasePreviewFragment.
        this.gifView.setOnClickListener(this.finishClickListener);
        this.gifView.setOnLongClickListener(this.longClickListener);
        return view;
    }

    @Override
    public final void loadImage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, quickRedirect, false, "348aff5a447e005bf6a71b6a7339f964", 6917529027641081856L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, quickRedirect, false, "348aff5a447e005bf6a71b6a7339f964", new Class[]{String.class}, Void.TYPE);
            return;
        }
        MediaMessage xmMessage = this.presenter.getMessage();
        String name = xmMessage.name;
        // ImageUtils reads the width and height from the message name. They are then scaled
        // against the screen width in pixels, taken from the system display metrics rather than
        // from this fragment's window.
        int[] params = ImageUtils.scaleToFit(ImageUtils.getWidth(name), ImageUtils.getHeight(name), Resources.getSystem().getDisplayMetrics().widthPixels, 0);
        // The returned pair is written into the view's existing layout params, width from index 0
        // and height from index 1, before the load starts.
        ViewGroup.LayoutParams layoutParams = this.gifView.getLayoutParams();
        layoutParams.width = params[0];
        layoutParams.height = params[1];
        // Loads the URL as an auto-playing GIF, showing the default drawable while loading and the
        // no-exist drawable on failure.
        ImageLoader.loadUrl(url).placeholder(R.drawable.xm_sdk_img_default).error(R.drawable.xm_sdk_img_no_exist).asGif().autoPlay(true).into(this.gifView);
    }

    @Override
    public final void showPlaceholder() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "78cc2e6eee9ab8637d63f7a6984844a5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "78cc2e6eee9ab8637d63f7a6984844a5", new Class[0], Void.TYPE);
        } else {
            // Shows the same no-exist drawable that loadImage uses on error, and leaves the layout
            // params unchanged.
            ImageLoader.loadResource(getContext(), R.drawable.xm_sdk_img_no_exist).into(this.gifView);
        }
    }
}
