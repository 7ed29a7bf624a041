/*
 * Shows a dialog that pages left and right through a list of image paths in zoomable views,
 * opening at a chosen index. onCreate sets the dialog style. onCreateView reads
 * "has_cancel_button", "image_list" and "current_image_index" from the arguments, shows or hides
 * the cancel bar, and gives the pager the inner MyPagerAdpter, which reads the fragment's
 * mImageList and hasCancelButton directly. Each page is filled through showPhotoView. Taps close
 * the dialog through the cancel button when it is shown, or through a tap on the image when it is
 * not. Every patched method first asks PatchProxy.isSupport and, if it reports support, routes the
 * call through accessDispatch and skips its own body.
 */
package com.dianping.parrot.kit.widget.fragment;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.imagemanager.DPZoomImageView;
import com.dianping.parrot.kit.widget.ViewPagerFixed;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class PreviewImageFragment extends DialogFragment {
	/**
	 * Static hook passed to every PatchProxy check in this class; nothing in this class assigns
	 * it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Image paths, one per pager page. onCreateView replaces it with the "image_list" argument,
     * and the adapter reads it for both the page count and each page's path.
     */
    private ArrayList<String> mImageList;
    private int mCurrentIndex;
    private ViewPagerFixed mImageViewPager;
    /**
     * Chooses between two ways of closing: a visible cancel button, or tap-to-dismiss on the
     * image.
     */
    private boolean hasCancelButton;
    /**
     * These defaults are overwritten in onCreateView from the arguments bundle, so the caller has
     * to supply the three keys with setArguments before the view is built.
     */
    public PreviewImageFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PreviewImageFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1b2adfc6c274a7f77ffc5dfa448bcf3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1b2adfc6c274a7f77ffc5dfa448bcf3");
            return;
        }
        this.mImageList = new ArrayList<>();
        this.mCurrentIndex = 0;
        this.hasCancelButton = false;
    }
    @Override
	public void onCreate(Bundle bundle) {
    	Object[] objArr = {bundle};
		ChangeQuickRedirect changeQuickRedirect = PreviewImageFragment.changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d15ec160ac0d4c686237726a2074ac63", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d15ec160ac0d4c686237726a2074ac63");
		} else {
			super.onCreate(bundle);
			// A DialogFragment's style has to be set before its dialog is created, which is why
			// this call sits in onCreate rather than in onCreateView.
			setStyle(DialogFragment.STYLE_NORMAL, R.style.bell_camera_jump);
		}
	}
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        Object[] objArr = {layoutInflater, viewGroup, bundle};
        ChangeQuickRedirect changeQuickRedirect = PreviewImageFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "49183c04fb8f65ff0496cbec07fdf36a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "49183c04fb8f65ff0496cbec07fdf36a");
        }
        View root = layoutInflater.inflate(R.layout.layout_image_preview, viewGroup, true);
        mImageViewPager = (ViewPagerFixed)root.findViewById(R.id.image_viewpager);
        // Bundle.getBoolean and getInt fall back to false and 0 for missing keys, so with no flags
        // set the dialog opens on the first image with tap-to-dismiss.
        hasCancelButton = getArguments().getBoolean("has_cancel_button");
        mImageList = getArguments().getStringArrayList("image_list");
        mCurrentIndex = getArguments().getInt("current_image_index");
        // The bar that holds the cancel button is hidden entirely when no button is wanted, so it
        // takes no space.
        root.findViewById(R.id.ll_root).setVisibility(hasCancelButton?View.VISIBLE:View.GONE);
        if(hasCancelButton){
            root .findViewById(R.id.tv_cancel_preview).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "699bda9f6104f57e50e7bade39b539b3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "699bda9f6104f57e50e7bade39b539b3");
                        return;
                    }
                    dismiss();
                }
            });
        }
        // The adapter has to be set before setCurrentItem, because the pager can only move to a
        // page the adapter reports. For example, with 5 paths and index 2 the dialog opens on the
        // third image.
        mImageViewPager.setAdapter(new MyPagerAdpter(root.getContext()));
        mImageViewPager.setCurrentItem(mCurrentIndex , true);
        return root;
    }

    /**
     * Builds one DPZoomImageView per page when the pager asks for it and removes it when the page
     * is dropped. instantiateItem returns the view itself as the page key, which is why
     * isViewFromObject compares by identity.
     */
    class MyPagerAdpter extends PagerAdapter {
    	public static ChangeQuickRedirect changeQuickRedirect;
        public Context mContext;
        public MyPagerAdpter(Context context) {
            Object[] objArr = {PreviewImageFragment.this, context};
        	ChangeQuickRedirect changeQuickRedirect = MyPagerAdpter.changeQuickRedirect;
        	if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7571bc96abc48adde3f96a3d2db2eaa2", 6917529027641081856L)) {
        		PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7571bc96abc48adde3f96a3d2db2eaa2");
        		return;
        	}
        	mContext = context;
        }

        @Override
        public int getCount() {
        	Object[] objArr = {};
        	ChangeQuickRedirect changeQuickRedirect = MyPagerAdpter.changeQuickRedirect;
        	if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cff46b9a9db8fa5cd94168c10feff4a7", 4611686018427387904L)) {
        		return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cff46b9a9db8fa5cd94168c10feff4a7");
        	}
            // The count follows the list read in onCreateView, so positions passed to
            // instantiateItem range from 0 to size-1.
            return mImageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	Object[] objArr = {container, position, object};
        	ChangeQuickRedirect changeQuickRedirect = MyPagerAdpter.changeQuickRedirect;
        	if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb5a256fe6d0d7aebf35aad9ba20f3dd", 4611686018427387904L)) {
        		PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb5a256fe6d0d7aebf35aad9ba20f3dd");
        		return;
        	}
            // The object here is the view that instantiateItem returned, so removing it undoes
            // that method's addView.
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This is the only adapter method without a PatchProxy check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
        	Object[] objArr = {container, position};
        	ChangeQuickRedirect changeQuickRedirect = MyPagerAdpter.changeQuickRedirect;
        	if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "478db35372d589033dd861713dea50ca", 4611686018427387904L)) {
        		return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "478db35372d589033dd861713dea50ca");
        	}
            String path = mImageList.get(position);
            DPZoomImageView view = new DPZoomImageView(mContext);
            view.setOnViewTapListener(new OnViewTapListener() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onViewTap(View view, float x, float y) {
                	Object[] objArr = {view, new Float(x), new Float(y)};
                    ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "337773fbe95efe8bf07a9e46c141b963", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "337773fbe95efe8bf07a9e46c141b963");
                        return;
                    }
                	// Any exception thrown by dismiss is printed and swallowed, so a tap never
                	// ends in an uncaught Exception.
                	try {
                        // With a cancel button present, taps on the image are ignored and only the
                        // button closes the dialog.
                        if(!hasCancelButton){
                            dismiss();
                        }
                    } catch (Exception e) {
                		e.printStackTrace();
					}
                }
                
            });
            // The image load starts before the view is added to the container and returned as the
            // page key.
            showPhotoView(path, view);
            container.addView(view);

            return view;
        }
    }

    private void showPhotoView(String path, DPZoomImageView photoView) {
    	Object[] objArr = {path, photoView};
    	ChangeQuickRedirect changeQuickRedirect = PreviewImageFragment.changeQuickRedirect;
    	if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4f08ab86c5bf629bad431ba4f9547575", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4f08ab86c5bf629bad431ba4f9547575");
    		return;
    	}
    	// A null or empty path leaves that page blank, but it still counts as a page in getCount.
    	if (TextUtils.isEmpty(path)) {
            return;
        }
        photoView.loadImage(path);
    }
}
