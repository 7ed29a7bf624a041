/*
 * Builds a two-state background for a bottom-menu tab icon from two remote images. bindTabIcon
 * creates a holder for the ImageView, starts two Picasso loads (the normal picture and the
 * selected picture) into the holder's two Targets, and stores the holder as the view's tag. Each
 * Target saves its bitmap and calls updateBackground. That method does nothing until both bitmaps
 * are present and then installs a StateListDrawable, so the loads may finish in either order.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.widget.menu.MenusBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ImageStateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to Picasso by bindTabIcon; when their loads finish, these store into sourceBitmap and
     * selectedBitmap respectively.
     */
    public Target normalTarget;
    public Target selectedTarget;
    private ImageView iconView;

    private Bitmap sourceBitmap;
    private Bitmap selectedBitmap;

    /**
     * 将TabInfo中未选中和选中时对应的bitmap设置到图片背景上,同时也保留底部菜单的tab中
     *
     * @param context
     * @param imageView 底部图片控件
     * @param entity    与 imageView 绑定的数据实体
     */
    public static void bindTabIcon(Context context, ImageView imageView, MenusBean.BottomTabInfosEntity.PicsEntity entity) {
        if (PatchProxy.isSupport(new Object[]{context, imageView, entity}, null, changeQuickRedirect, true, "b5c394e8a8575ac4408a2dbeec03c7a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, imageView, entity}, null, changeQuickRedirect, true, "b5c394e8a8575ac4408a2dbeec03c7a4");
            return;
        }
        ImageStateHolder imageStateHolder = new ImageStateHolder(imageView);
        // The placeholder goes to the Target's onPrepareLoad, which ignores it, so the view shows
        // no placeholder while loading.
        Picasso.with(context)
                .load(entity.getPic_org())
                .placeholder(R.drawable.trip_biz_check)
                .into(imageStateHolder.normalTarget);

        Picasso.with(context)
                .load(entity.getPic_selected())
                .placeholder(R.drawable.trip_biz_check)
                .into(imageStateHolder.selectedTarget);

        // Picasso keeps only a weak reference to a Target, so tagging the holder onto the view
        // keeps both Targets reachable until the loads finish.
        imageView.setTag(imageStateHolder);
    }

    public ImageStateHolder(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "78e215ef6ef1a109b80e9f75089e966a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "78e215ef6ef1a109b80e9f75089e966a");
            return;
        }
        normalTarget = new Target() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "b220ea2b53b80f3c14f759e47b16147b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "b220ea2b53b80f3c14f759e47b16147b");
                    return;
                }
                ImageStateHolder.this.sourceBitmap = bitmap;
                ImageStateHolder.this.updateBackground();
            }

            // A failed load leaves its bitmap null, so updateBackground never installs the state
            // list for this icon.
            @Override
            public void onBitmapFailed(final Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(final Drawable drawable) {
            }
        };

        selectedTarget = new Target() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "5a8326d81cfc38bec23b75c6662c41ce", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "5a8326d81cfc38bec23b75c6662c41ce");
                    return;
                }
                ImageStateHolder.this.selectedBitmap = bitmap;
                ImageStateHolder.this.updateBackground();
            }

            @Override
            public void onBitmapFailed(final Drawable drawable) {
            }

            @Override
            public void onPrepareLoad(final Drawable drawable) {
            }
        };
        this.iconView = imageView;
    }

    private void updateBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e211076d4c34a71dc1786328df97baef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e211076d4c34a71dc1786328df97baef");
            return;
        }
        // Both bitmaps are required; whichever load finishes first just stores its bitmap and
        // returns here.
        if (sourceBitmap == null) {
            return;
        }
        if (selectedBitmap == null) {
            return;
        }

        BitmapDrawable normalDrawable = new BitmapDrawable(iconView.getResources(), sourceBitmap);
        BitmapDrawable selectedDrawable = new BitmapDrawable(iconView.getResources(), selectedBitmap);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so selected and pressed must come
        // before the empty state set, which matches every state; if the empty set came first, the
        // normal bitmap would always show.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        // Sets the background, not the image, so any src drawable of the ImageView is drawn on top
        // of it.
        iconView.setBackground(stateListDrawable);
    }
}
