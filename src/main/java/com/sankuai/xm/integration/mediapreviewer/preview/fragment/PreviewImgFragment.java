/*
 * Shows one image preview. loadImage puts an image fetched by URL into placeHolder. displayImage
 * decodes a local file into the zoomable imagePreView, and once its listener's no-argument
 * callback runs, fits the image to the screen width. onCreateView must run before the other
 * methods, because it binds imagePreView, placeHolder and the inherited progressBar that they
 * write to. Long press and single tap on imagePreView go to listeners held by the base fragment.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.fragment;

import android.content.res.Resources;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.mediapreviewer.R;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewImageContract;
import com.sankuai.xm.integration.mediapreviewer.preview.view.ImagePreView;
import com.sankuai.xm.integration.mediapreviewer.preview.view.MultiTouchListener;
import com.sankuai.xm.integration.mediapreviewer.subsampling.ImageSource;
import com.sankuai.xm.integration.mediapreviewer.subsampling.SubsamplingScaleImageView;

import java.io.File;

public class PreviewImgFragment extends BasePreviewFragment<PreviewContract.PreviewPresenter> implements PreviewImageContract.ImageView2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives ImageLoader output: the URL image from loadImage, and the missing-image drawable
     * from showErrorImage and from the exception callback.
     */
    private View placeHolder;
    private ImagePreView imagePreView;

    public PreviewImgFragment() {
        // When PatchProxy.isSupport reports a handler for this member, accessDispatch runs it and
        // the member's own body is skipped; every method below opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "088f3a8ced9b7f1992092275767ac32b", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "088f3a8ced9b7f1992092275767ac32b", new Class[0], void.class);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7fe8b814357c9b94cee7657aea2a50ab", 6917529027641081856L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "7fe8b814357c9b94cee7657aea2a50ab", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View root = inflater.inflate(R.layout.xm_sdk_fragment_preview_img, container, false);
        imagePreView = (ImagePreView) root.findViewById(R.id.preview_img);
        placeHolder = root.findViewById(R.id.place_holder);
        // progressBar is declared in the base fragment, so it is assigned here and not through a
        // field of this class.
        progressBar = (ContentLoadingProgressBar) root.findViewById(R.id.progress_bar);
        imagePreView.setMultiTouchListener(new MultiTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a43f928d1c5ab1b9cd092915c20e4321", 6917529027641081856L, new Class[]{View.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a43f928d1c5ab1b9cd092915c20e4321", new Class[]{View.class}, boolean.class);
                }
                // Whether the long press is consumed is decided by the base fragment's
                // longClickListener, which must be set before the first long press.
                return PreviewImgFragment.this.longClickListener.onLongClick(view);
            }

            @Override
            public void onSingleTap() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e13e8305be62ec8f5a77eaae0d19b06", 6917529027641081856L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e13e8305be62ec8f5a77eaae0d19b06", new Class[0], void.class);
                    return;
                }
                // No view reaches this callback, so imagePreView is passed to finishClickListener
                // as the clicked view.
                PreviewImgFragment.this.finishClickListener.onClick(imagePreView);
            }
        });
        return root;
    }

    @Override
    public final void loadImage(final String url, final boolean realy) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(realy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b2bdf1e799930eef8bb6df66ee31a89b", 6917529027641081856L, new Class[]{String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, new Byte(realy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b2bdf1e799930eef8bb6df66ee31a89b", new Class[]{String.class, boolean.class}, void.class);
            return;
        }
        ImageLoader.load(url)
                .quality(realy ? 1 : -1)
                .placeholder(R.drawable.xm_sdk_img_default)
                .error(R.drawable.xm_sdk_img_no_exist)
                .into(placeHolder);
    }

    @Override
    public final void displayImage(final String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "aca07eca059291d360cd8ba0f10f8f55", 6917529027641081856L, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "aca07eca059291d360cd8ba0f10f8f55", new Class[]{String.class}, void.class);
        } else {
            // path is read as a local file and turned into a file Uri; a null path throws in the
            // File constructor.
            imagePreView.setImage(ImageSource.fromUri(Uri.fromFile(new File(path))));
            imagePreView.setOnImageEventListener(new SubsamplingScaleImageView.d() {

                public static ChangeQuickRedirect changeQuickRedirect;

                // Ends the loading state, then fits the decoded image. minScale makes its width
                // match the screen width, and maxScale, which is also the double-tap zoom, depends
                // on whether the image is proportionally taller than the screen.
                @Override
                public void a() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0191ef700a4e5a864c99baba084a0d31", 6917529027641081856L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0191ef700a4e5a864c99baba084a0d31", new Class[0], void.class);
                        return;
                    }
                    setLoading(false);
                    ImageLoader.load("").into(placeHolder);
                    ImagePreView view = imagePreView;
                    // A match here returns from the whole callback, so none of the scale settings
                    // below are applied.
                    if (PatchProxy.isSupport(new Object[0], view, ImagePreView.changeQuickRedirect, false, "c50b5b0cf17968fd030a5cf9d25c5db6", 6917529027641081856L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], view, ImagePreView.changeQuickRedirect, false, "c50b5b0cf17968fd030a5cf9d25c5db6", new Class[0], void.class);
                        return;
                    }
                    // Fit the image width to the screen; tall images start at the top, others centered.
                    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                    int widthPixels = displayMetrics.widthPixels;
                    int heightPixels = displayMetrics.heightPixels;
                    int sWidth = view.getSWidth();
                    int sHeight = view.getSHeight();
                    // Width-fill scale: a 1080 px wide screen and a 2000 px wide image give 0.54.
                    float minScale = (float) widthPixels / sWidth;
                    float maxScale;
                    PointF center;
                    // Tall case, where the image's height-to-width ratio beats the screen's. On a
                    // 1080x1920 screen (1.78), a 1080x4000 image (3.70) is tall and a 2000x1000
                    // image (0.5) is not.
                    if ((float) sHeight / sWidth > (float) heightPixels / widthPixels) {
                        // maxScale is 1.0 when minScale is at most 0.6, else minScale + 0.6, so
                        // the zoom range is always at least 0.4 wide. The 1080x4000 image has
                        // minScale 1.0 and gets 1.6.
                        maxScale = minScale + 0.4F <= 1.0F ? 1.0F : minScale + 0.6F;
                        // x is half the width by integer division, so a width of 1081 gives 540; a
                        // y of 0 is the image's top edge.
                        center = new PointF(sWidth / 2, 0.0F);
                    } else {
                        float fitHeightScale = (float) heightPixels / sHeight;
                        // The same rule, measured against the height-fill scale. For 2000x1000
                        // that scale is 1920 / 1000 = 1.92, and 0.54 + 0.4 = 0.94 is within it, so
                        // maxScale is 1.92.
                        maxScale = minScale + 0.4F <= fitHeightScale ? fitHeightScale : minScale + 0.6F;
                        center = new PointF(sWidth / 2, sHeight / 2);
                    }
                    view.setMinimumScaleType(3);
                    view.setMinScale(minScale);
                    view.setMaxScale(maxScale);
                    view.setDoubleTapZoomScale(maxScale);
                    view.a(minScale, center);
                }

                @Override
                public void a(final Exception e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "716ae225aee526d5a843cab41f045dd4", 6917529027641081856L, new Class[]{Exception.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "716ae225aee526d5a843cab41f045dd4", new Class[]{Exception.class}, void.class);
                        return;
                    }
                    setLoading(false);
                    showErrorImage();
                }
            });
        }
    }

    @Override
    public final void showErrorImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65e3394bcc7b7db01975202d71debbc4", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65e3394bcc7b7db01975202d71debbc4", new Class[0], void.class);
            return;
        }
        // Loads by resource id with the fragment's context, which getContext() returns as null
        // once the fragment is detached.
        ImageLoader.load(getContext(), R.drawable.xm_sdk_img_no_exist).into(placeHolder);
    }
}
