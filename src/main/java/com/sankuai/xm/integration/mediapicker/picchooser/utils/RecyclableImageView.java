/*
 * An AppCompatImageView that calls super.onDetachedFromWindow and then sets its drawable to null
 * each time it leaves a window. Nothing is restored on reattach, so code that attaches the view
 * again must set the image again. Its constructors only add the patch check after super.
 */
package com.sankuai.xm.integration.mediapicker.picchooser.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从窗口移除时释放图片的 ImageView
 */
public class RecyclableImageView extends AppCompatImageView {
    /**
     * Static and shared by every instance; the guard in each method passes it to PatchProxy.
     */
    public static ChangeQuickRedirect patchRedirect;

    public RecyclableImageView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c57640763c6b5033c3f30296cde4842", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c57640763c6b5033c3f30296cde4842");
        }
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "48979f235b9686c4df199a3cf69d5a63", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "48979f235b9686c4df199a3cf69d5a63");
        }
    }

    public RecyclableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3aa68615982df65f6b2e5a380ee20e7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3aa68615982df65f6b2e5a380ee20e7");
        }
    }

    /**
     * When PatchProxy takes over this call, the whole body is skipped, including
     * super.onDetachedFromWindow, so a replacement must call that itself.
     */
    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7eef556b1f3e242e48daf5e00d140939", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7eef556b1f3e242e48daf5e00d140939");
            return;
        }
        super.onDetachedFromWindow();
        // Dropping the reference lets the drawable, and any bitmap it holds, be collected if
        // nothing else refers to it.
        setImageDrawable(null);
    }
}
