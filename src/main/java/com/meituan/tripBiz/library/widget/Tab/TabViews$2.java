package com.meituan.tripBiz.library.widget.Tab;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

/**
 * Click listener for one tab. It carries the menu entity the tab was built from.
 */
public final class TabViews$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TabViews views;
    public final MenusBean.BottomTabInfosEntity entity;


    public TabViews$2(TabViews views, MenusBean.BottomTabInfosEntity bottomTabInfosEntity) {
        this.views = views;
        this.entity = bottomTabInfosEntity;
    }

    /**
     * 所有的tab的点击事件
     *
     * @param view the view that was clicked
     */
    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Clicks are dropped while no OnTabClickListener is set. The view's tag must be an
        // Integer, or unboxing throws; entity.getId() is passed as itemsId.
        if (TabViews.getOnTabClickListener(views) != null) {
            TabViews.getOnTabClickListener(views).onTabClick(view,(Integer) view.getTag(), entity.getId());
        }
    }
}
