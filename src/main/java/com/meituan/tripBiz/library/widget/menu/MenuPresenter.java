/*
 * Loads the business menu items, marks which one is selected and pushes them into a
 * MenuController. loadMenus uses the items cached in MenuHolder when there are any; otherwise it
 * calls fetchMenus, which requests the list on an IO thread and handles the result on the main
 * thread. Both paths run applySelection, write the items back to MenuHolder and call setItems on
 * the controller. release() cancels a pending request and drops the controller. Both fetch
 * callbacks check the controller for null, so a result that arrives after release does nothing.
 */
package com.meituan.tripBiz.library.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.homepage.MenuHolder;
import com.meituan.tripBiz.library.rx.TripBizRetrofit;
import com.meituan.tripBiz.library.utils.BottomTabManager;
import com.meituan.tripBiz.library.utils.UrlUtils;

import java.util.List;

import mt.protect.MTProtect;

import rx.Subscription;
import rx.functions.Action1;

public class MenuPresenter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set to null by release(); every use below checks it first.
     */
    private MenuController controller;
    /**
     * Holds the latest fetch only. Each fetchMenus call overwrites it, so release() can cancel
     * only the most recent request.
     */
    private Subscription subscription;

    /**
     * These static accessors let the anonymous callbacks in fetchMenus reach the controller field
     * and applySelection.
     */
    public static MenuController getController(MenuPresenter menuPresenter) {
        return menuPresenter.controller;
    }

    public static void applySelectionFor(MenuPresenter menuPresenter, List list) {
        menuPresenter.applySelection(list);
    }

    public MenuPresenter(MenuController controller) {
        Object[] objArr = {controller};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a8cce0c1109e66b7279576f5af3667a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a8cce0c1109e66b7279576f5af3667a");
            return;
        }
        this.controller = controller;
    }

    public void loadMenus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a36ba2f92ce662209f201eac050cf5de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a36ba2f92ce662209f201eac050cf5de");
            return;
        }
        List<MenuItem2> cached = MenuHolder.getInstance().getMenuItems();
        // A null or empty cache starts a network fetch, and nothing is shown until it returns. A
        // non-empty cache is shown at once and no fetch is made.
        if (cached == null || cached.isEmpty()) {
            fetchMenus();
            return;
        }
        applySelection(cached);
        // The same list is stored back after applySelection has updated its selected flags in
        // place.
        MenuHolder.getInstance().setMenuItems(cached);
        if (this.controller != null) {
            this.controller.setItems(cached);
        }
    }

    @MTProtect
    public void fetchMenus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57cd1274aab96a0903ff68d31a5f2c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57cd1274aab96a0903ff68d31a5f2c31");
            return;
        }
        // The request flag is isLongConnection of the controller's context, or true when there is
        // no controller or no activity. onErrorReturn turns request errors into a null bean that
        // reaches onMenusLoaded. The request is subscribed on the IO scheduler and observed on the
        // main thread, where the controller is updated.
        this.subscription = TripBizRetrofit.getTabBuinessList(this.controller != null && this.controller.getContext() != null ? UrlUtils.isLongConnection(this.controller.getContext()) : true).onErrorReturn(e -> toEmptyMenus(e)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object result) {
                onMenusLoaded((MenusBean) result);
            }

            public void onMenusLoaded(MenusBean bean) {
                Object[] objArr = {bean};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "958f470db9c1631672822e286d9813cb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "958f470db9c1631672822e286d9813cb");
                } else if (MenuPresenter.getController(MenuPresenter.this) != null) {
                    // A null bean, including one produced from an error, clears the menu through
                    // setItems(null).
                    if (bean == null) {
                        MenuPresenter.getController(MenuPresenter.this).setItems(null);
                        return;
                    }
                    // The bean is stored first and the item list is then read back from
                    // MenuHolder, so the items shown are the ones the holder derives from the
                    // bean.
                    MenuHolder.getInstance().setMenus(bean);
                    List<MenuItem2> menuItems = MenuHolder.getInstance().getMenuItems();
                    MenuPresenter.applySelectionFor(MenuPresenter.this, menuItems);
                    MenuHolder.getInstance().setMenuItems(menuItems);
                    MenuPresenter.getController(MenuPresenter.this).setItems(menuItems);
                }
            }
        }, new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object error) {
                onError((Throwable) error);
            }

            public void onError(Throwable e) {
                Object[] objArr = {e};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "84c215f7220876135d95b95b7637681f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "84c215f7220876135d95b95b7637681f");
                    return;
                }
                // After printing the stack trace, this clears the menu the same way the
                // null-result path does.
                e.printStackTrace();
                if (MenuPresenter.getController(MenuPresenter.this) != null) {
                    MenuPresenter.getController(MenuPresenter.this).setItems(null);
                }
            }
        });
    }

    /**
     * Example: business id 7 with items [id 1 disabled, id 2 enabled]. Neither id matches, so both
     * are set to unselected, hasSelected stays false, and selectFirstEnabled selects id 2. If
     * several enabled items have id 7, every one of them is selected.
     */
    private void applySelection(List<MenuItem2> menus) {
        Object[] objArr = {menus};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "515d98e9a245cb9161982e74c06930f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "515d98e9a245cb9161982e74c06930f4");
        } else if (menus != null) {
            int id = BottomTabManager.getInstance().getBusinessId();
            boolean hasSelected = false;
            for (int i = 0; i < menus.size(); i++) {
                if (id == menus.get(i).getId()) {
                    if (menus.get(i).isEnabled()) {
                        menus.get(i).setSelected(true);
                        hasSelected = true;
                    }
                } else {
                    menus.get(i).setSelected(false);
                }
            }
            if (!hasSelected) {
                selectFirstEnabled(menus);
            }
        }
    }

    /**
     * If no item is enabled, nothing is selected and findSelected later returns null.
     */
    private void selectFirstEnabled(List<MenuItem2> menus) {
        Object[] objArr = {menus};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c48741433d214860a4f76cb43374976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c48741433d214860a4f76cb43374976");
        } else if (menus != null) {
            for (MenuItem2 item : menus) {
                if (item.isEnabled()) {
                    item.setSelected(true);
                    return;
                }
            }
        }
    }

    /**
     * Unlike loadMenus, this never fetches. A null cache or a released presenter does nothing,
     * while an empty cached list is still passed to the controller.
     */
    public void refreshFromCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f89b10840f4a7d2746cd540ba92f8173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f89b10840f4a7d2746cd540ba92f8173");
            return;
        }
        List<MenuItem2> cached = MenuHolder.getInstance().getMenuItems();
        if (cached != null && this.controller != null) {
            applySelection(cached);
            MenuHolder.getInstance().setMenuItems(cached);
            this.controller.setItems(cached);
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b92d4a7441812f159d8b782d0ae5e9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b92d4a7441812f159d8b782d0ae5e9d");
            return;
        }
        // Unsubscribing stops the pending callbacks. Clearing the controller makes any result that
        // still arrives skip its work through the null checks.
        if (!(this.subscription == null || this.subscription.isUnsubscribed())) {
            this.subscription.unsubscribe();
        }
        this.controller = null;
    }

    // Turns a loading error into a null result.
    private static MenusBean toEmptyMenus(Throwable throwable) {
        // The null continues as a normal result, so request failures are handled by the success
        // callback rather than the error callback.
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c58f80436e55442b6335558094b410b4", 4611686018427387904L) ? (MenusBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c58f80436e55442b6335558094b410b4") : null;
    }
}
