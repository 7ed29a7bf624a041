/*
 * Draws the header of a pull-to-refresh list: a pull image that stretches as the user pulls, and a
 * refreshing image shown while loading. The MRNListLoadingView hooks reset, onPullY, refreshing
 * and completed move these images through one pull cycle, and reset and completed scroll the
 * owning MRNListPullToRefreshBaseLayout back to 0. Drawables, sizes and the optional rotate
 * animation all come from the current MRNListLoadingData. pullImageState and the three show flags
 * persist between calls and decide what each hook changes. Each non-empty method and posted
 * runnable first offers its arguments to PatchProxy, and if a redirect is registered in
 * changeQuickRedirect it hands the call over and returns without running its own body.
 */
package com.meituan.android.mrn.component.listview;

import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.android.mrn.component.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNListLoadingLayout extends MRNListLoadingView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MRNListLoadingData loadingData;

    private ImageView headerImage;
    private ImageView refreshingImage;

    /**
     * PULLING means the pull image is still Down1, sized to the pull distance; PULL_HAS_END means
     * the pull passed one full drawable height and Down2 is animating.
     */
    private static int PULL_IMAGE_STATE_PULLING = 1;
    private static int PULL_IMAGE_STATE_PULL_HAS_END = 2;
    private int pullImageState;

    private MRNListPullToRefreshBaseLayout pullToRefreshBaseLayout;

    private boolean showPullImage;
    private boolean showRefreshingImage;
    /**
     * When true, onPullY leaves the pull image alone and resetPullImage keeps the current
     * drawable, rewinding it to its first frame instead of swapping in Down1 or Completed.
     */
    private boolean showFixedPullImage;

    public MRNListLoadingLayout(MRNListPullToRefreshBaseLayout pullToRefreshBaseLayout, MRNListPullToRefreshBaseLayout.Mode mode, TypedArray attrs) {
        super(pullToRefreshBaseLayout.getContext());
        Object[] args = {pullToRefreshBaseLayout, mode, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "473e5881dfd50cce0387263452ca8121", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "473e5881dfd50cce0387263452ca8121");
            return;
        }
        this.showPullImage = true;
        this.showRefreshingImage = true;
        this.showFixedPullImage = false;
        // A default data object is created before reset runs, because reset reads drawables and
        // sizes from loadingData.
        loadingData = new MRNListLoadingData();
        this.pullToRefreshBaseLayout = pullToRefreshBaseLayout;

        // Passing this as the root attaches the inflated header to this view, so both ImageViews
        // can be found under it.
        ViewGroup header = (ViewGroup) LayoutInflater.from(pullToRefreshBaseLayout.getContext())
                .inflate(R.layout.mrn_component_listview_pull_to_refresh_header, this);
        headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        refreshingImage = (ImageView) header.findViewById(R.id.refreshing_image);

        // Must come after loadingData and both image fields are set, since reset uses all three.
        reset();
    }

    @Override
    public void reset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "863c64fe8bfeac89e23fbc93f45fac14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "863c64fe8bfeac89e23fbc93f45fac14");
            return;
        }
        // Returns to the idle state: the pull image is stopped and shown as Down1 at full size,
        // the list scrolls back to 0, and the refreshing image is stopped and hidden.
        pullImageState = PULL_IMAGE_STATE_PULLING;
        operateImageAnimation(headerImage, false);
        if (showPullImage) {
            resetPullImage(false);
            headerImage.setVisibility(View.VISIBLE);
        } else {
            headerImage.setVisibility(View.INVISIBLE);
        }

        pullToRefreshBaseLayout.smoothScrollTo(0);
        operateImageAnimation(refreshingImage, false);
        refreshingImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void completed() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6b82b73296f873c07dcba263c78685cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6b82b73296f873c07dcba263c78685cf");
            return;
        }
        // Same as reset, but the pull image shows the Completed drawable, and the scroll back is
        // delayed if that drawable animates.
        pullImageState = PULL_IMAGE_STATE_PULLING;
        operateImageAnimation(headerImage, false);
        if (showPullImage) {
            resetPullImage(true);
            if (loadingData.isCompletedDrawableHasAnimation()) {
                AnimationDrawable completedDrawable = (AnimationDrawable) loadingData.getCompletedDrawable();

                operateImageAnimation(headerImage, true);
                // scroll back only after the completed animation has played once
                int timer = completedDrawable.getNumberOfFrames() * completedDrawable.getDuration(0);
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        Object[] runArgs = new Object[0];
                        if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "61e3fc17996d29c398ab87aed5c992df", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "61e3fc17996d29c398ab87aed5c992df");
                            return;
                        }
                        pullToRefreshBaseLayout.smoothScrollTo(0);
                    }
                }, timer);
            } else {
                pullToRefreshBaseLayout.smoothScrollTo(0);
            }
            headerImage.setVisibility(View.VISIBLE);
        } else {
            // With the pull image hidden there is nothing to wait for, so the list scrolls back at
            // once.
            headerImage.setVisibility(View.INVISIBLE);
            pullToRefreshBaseLayout.smoothScrollTo(0);
        }
        operateImageAnimation(refreshingImage, false);
        refreshingImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing; within this class the pull image changes only through onPullY, reset,
     * completed and refreshing.
     */
    @Override
    public void pullToRefresh() {

    }

    @Override
    public void releaseToRefresh() {

    }

    @Override
    public void refreshing() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f674b1c8db029aee075cd23a002787cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f674b1c8db029aee075cd23a002787cd");
            return;
        }
        // Swaps the stopped, hidden pull image for the animating refreshing image; each part runs
        // only if its show flag is set.
        if (showPullImage) {
            headerImage.setVisibility(View.INVISIBLE);
            operateImageAnimation(headerImage, false);
        }
        if (showRefreshingImage) {
            refreshingImage.setVisibility(View.VISIBLE);
            operateImageAnimation(refreshingImage, true);
        }
    }

    @Override
    public void onPullY(float scrollDistance) {
        Object[] args = {new Float(scrollDistance)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8430ea6f68d653f97ea0df6241ab03d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8430ea6f68d653f97ea0df6241ab03d2");
            return;
        }
        if (showPullImage && !showFixedPullImage) {
            // scrollDistance is scaled by the drawable height. With height 60, a value of 0.5
            // gives 30, so Down1 is drawn 30 pixels tall. A value of 1.2 gives 72, which is at
            // least 60, so the image switches to the animated Down2 at full size.
            float imageDelY = scrollDistance * loadingData.getDrawableHeight();
            if (PULL_IMAGE_STATE_PULLING == pullImageState) {
                if (imageDelY < loadingData.getDrawableHeight()) {
                    headerImage.setImageDrawable(loadingData.getDown1Drawable());

                    setDown1DrawableHeight((int) imageDelY);
                } else {
                    // These fresh params carry no ALIGN_BOTTOM rule, unlike the ones set by
                    // resetPullImage.
                    RelativeLayout.LayoutParams pullLayoutParams = new RelativeLayout.LayoutParams(loadingData.getDrawableWidth(), loadingData.getDrawableHeight());
                    headerImage.setLayoutParams(pullLayoutParams);
                    headerImage.setImageDrawable(loadingData.getDown2Drawable());
                    operateImageAnimation(headerImage, true);
                    pullImageState = PULL_IMAGE_STATE_PULL_HAS_END;
                }
            } else if (PULL_IMAGE_STATE_PULL_HAS_END == pullImageState) {
                if (imageDelY <= loadingData.getDrawableHeight()) {
                    resetPullImage(false);

                    pullImageState = PULL_IMAGE_STATE_PULLING;
                }
            }
        }
    }

    @Override
    public void setFrameImageBackground(Drawable drawable) {
        Object[] args = {drawable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fae43d417f47c3d7555d16b6e30b7da2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fae43d417f47c3d7555d16b6e30b7da2");
            return;
        }
        refreshingImage.setImageDrawable(drawable);
    }

    @Override
    public void setFrameImageVisibility(int visibility) {
        Object[] args = {new Integer(visibility)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cf919690ad73c77b824268a4ed080764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cf919690ad73c77b824268a4ed080764");
            return;
        }
        // Any value other than VISIBLE, whether INVISIBLE or GONE, clears the flag, so refreshing
        // will not show or animate this image.
        if (visibility == View.VISIBLE) {
            showRefreshingImage = true;
        } else {
            showRefreshingImage = false;
        }

        refreshingImage.setVisibility(visibility);
    }

    @Override
    public void setPullImageVisibility(int visibility) {
        Object[] args = {new Integer(visibility)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a3095143632aa173be7d2d884d8de583", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a3095143632aa173be7d2d884d8de583");
            return;
        }
        // The flag also controls what reset, completed, refreshing and onPullY do with the pull
        // image later.
        if (visibility == View.VISIBLE) {
            showPullImage = true;
        } else {
            showPullImage = false;
        }
        headerImage.setVisibility(visibility);
    }

    @Override
    public void setPullImageDrawable(Drawable drawable) {
        Object[] args = {drawable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "135a8f704ba0be8c28d31e51700e45ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "135a8f704ba0be8c28d31e51700e45ca");
            return;
        }
        // A null drawable is ignored and leaves showFixedPullImage unchanged.
        if (drawable != null) {
            showFixedPullImage = true;
            headerImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void setPullImageDrawable(Drawable drawable, boolean showFixedPullImage) {
        Object[] args = {drawable, new Byte(showFixedPullImage ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "51f9b125feaa7db33b45a78c949e16b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "51f9b125feaa7db33b45a78c949e16b5");
            return;
        }
        if (drawable != null) {
            headerImage.setImageDrawable(drawable);
        }
        // Unlike the one-argument form, the flag is set even when drawable is null, which keeps
        // whatever image is already shown.
        this.showFixedPullImage = showFixedPullImage;
    }

    public void setLoadingData(MRNListLoadingData loadingData) {
        Object[] args = {loadingData};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "88e834e8b38822cf36f701c714c36929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "88e834e8b38822cf36f701c714c36929");
            return;
        }
        // The new data replaces drawables and sizes for every later call. Both images take its
        // width and height through their existing layout params.
        this.loadingData = loadingData;
        headerImage.setImageDrawable(loadingData.getDown1Drawable());
        refreshingImage.setImageDrawable(loadingData.getRefreshingDrawable());

        int drawableWidth = loadingData.getDrawableWidth();
        int drawableHeight = loadingData.getDrawableHeight();

        ViewGroup.LayoutParams pullParam = headerImage.getLayoutParams();
        pullParam.width = drawableWidth;
        pullParam.height = drawableHeight;

        ViewGroup.LayoutParams refreshParam = refreshingImage.getLayoutParams();
        refreshParam.width = drawableWidth;
        refreshParam.height = drawableHeight;

        // reset rebuilds the pull image params and returns both images to the idle state using the
        // new drawables.
        reset();
    }

    private void setDown1DrawableHeight(int imageDelY) {
        Object[] args = {new Integer(imageDelY)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02a79d5114d1373f66717f7400fd567d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02a79d5114d1373f66717f7400fd567d");
            return;
        }
        // The existing params are changed in place, so any rules they already hold (such as
        // ALIGN_BOTTOM from resetPullImage) stay set and only the height follows the pull.
        ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
        layoutParams.height = imageDelY;
        headerImage.setLayoutParams(layoutParams);
    }

    private void resetPullImage(boolean isCompleted) {
        Object[] args = {new Byte(isCompleted ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0a0737d6f5b1141a775a4c781c2c4cde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0a0737d6f5b1141a775a4c781c2c4cde");
            return;
        }
        // Full-size params aligned to the bottom of the refreshing image; these replace any params
        // left by onPullY.
        RelativeLayout.LayoutParams pullLayoutParams = new RelativeLayout.LayoutParams(loadingData.getDrawableWidth(), loadingData.getDrawableHeight());
        pullLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refreshing_image);
        headerImage.setLayoutParams(pullLayoutParams);

        if (showFixedPullImage) {
            Drawable drawable = headerImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                // A fixed animated image is stopped and rewound to frame 0, so the next start
                // plays from the beginning.
                animationDrawable.stop();
                animationDrawable.selectDrawable(0);
            }
        } else {
            // isCompleted picks the Completed drawable for completed and Down1 for reset.
            headerImage.setImageDrawable(isCompleted ? loadingData.getCompletedDrawable() : loadingData.getDown1Drawable());
        }
    }

    private void operateImageAnimation(ImageView imageView, boolean isStartAnimation) {
        Object[] args = {imageView, new Byte(isStartAnimation ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "50c46a26eb66b2f34e6de45f03f6649a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "50c46a26eb66b2f34e6de45f03f6649a");
            return;
        }
        // The decision depends on the drawable currently set, so callers set the drawable first
        // and then call this.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // The animation is always stopped first, so a start request restarts it rather than
            // continuing.
            animationDrawable.stop();
            if (isStartAnimation) {
                // start is posted to the view's message queue instead of being called directly, so
                // it runs after the current call returns.
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        Object[] runArgs = new Object[0];
                        if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "32902c8dda4496a9adaf1dd4fb294a91", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false, "32902c8dda4496a9adaf1dd4fb294a91");
                            return;
                        }
                        animationDrawable.start();
                    }
                });
            }
        } else if (imageView == refreshingImage) {
            // Any running rotation is cleared first, so a stop request needs only this step and a
            // start begins fresh.
            imageView.clearAnimation();
            RotateAnimation rotateAnimation = loadingData.getRefreshingRotateAnimation();
            if (isStartAnimation && rotateAnimation != null) {
                imageView.startAnimation(rotateAnimation);
            }
        }
    }
}
