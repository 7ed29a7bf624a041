/*
 * Hosts a web page inside a fragment whose toolbar carries a business-line switcher, a back
 * button, a back-to-home button and a title, and keeps the chosen business line in step with the
 * shared BizLineManager singleton. onCreate seeds the line from the fragment arguments.
 * onCreateView inflates the layout, embeds the web view, loads any url, builds the MenuPopup and
 * MenuController, and wires the toolbar clicks. onResume and onHiddenChanged re-read the shared
 * line and rebuild the menu when it has moved. Menu picks come back through the two listeners
 * built in the constructor. Every method first asks PatchProxy.isSupport and, when that answers
 * true, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.tripBiz.library.hybrid;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.homepage.HomepageManager;
import com.meituan.tripBiz.library.hybrid.interfaces.BizHeaderView;
import com.meituan.tripBiz.library.hybrid.interfaces.HybridPageCallback;
import com.meituan.tripBiz.library.utils.BizLineManager;
import com.meituan.tripBiz.library.widget.menu.MenuAdapter;
import com.meituan.tripBiz.library.widget.menu.MenuController;
import com.meituan.tripBiz.library.widget.menu.MenuItem;
import com.meituan.tripBiz.library.widget.menu.MenuPopup;
import com.meituan.tripBiz.library.widget.menu.MenuPopupWindow;
import com.meituan.tripBiz.library.widget.menu.MenuPopupWindowDismissListener;

import java.util.List;

public class HybridFragment extends BaseWebFragment implements BizHeaderView, HybridPageCallback {
    /**
     * Static redirect slot that each PatchProxy.isSupport check in this class passes in; each
     * anonymous listener class below declares its own slot of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Back-to-home button; its click re-sends the current business line through
     * notifyNetStatusChanged, and setBackVisible controls whether it shows.
     */
    private ViewGroup backToHome;
    /**
     * Clickable switcher area that opens and closes the business-line popup; setBackVisible shows
     * or hides it with its first flag.
     */
    private LinearLayout changeBusinessLayout;
    /**
     * Arrow icon of the switcher; its selected state is set on each click and reset by the popup's
     * dismiss listener, so it follows whether the popup is open.
     */
    private ImageView changeBusinessIcon;
    private TextView businessText;
    /**
     * Business line this fragment last applied. refreshBizLine compares it with BizLineManager to
     * decide whether the menu needs rebuilding, and the menu listeners overwrite it when the user
     * picks a line.
     */
    private int bizLine;
    /**
     * Built in onCreateView around popupMenu; null until then, so refreshMenu and onDestroy check
     * it before use.
     */
    private MenuController menuController;
    private MenuPopup popupMenu;
    /**
     * Both listeners are created in the constructor so they already exist when onCreateView
     * attaches them to the popup.
     */
    private MenuPopup.OnMenuItemClickListener popupMenuItemListener;
    private MenuPopupWindow.OnMenuItemSelectListener popupMenuSelectListener;

    public HybridFragment() {
        // When the call is redirected, the constructor returns here and neither listener is
        // assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79e6c0ecc53b7fa516c9619b96615f7e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79e6c0ecc53b7fa516c9619b96615f7e", new Class[0], Void.TYPE);
            return;
        }
        // Handles a click on a popup row. A null item shows the error view (code 3). Otherwise the
        // error view is hidden (code 1), the item's bizLine is stored both here and in
        // BizLineManager, the toolbar text becomes the item title, and notifyNetStatusChanged
        // receives the line read back from the manager for this context.
        this.popupMenuItemListener = new MenuPopup.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onMenuItemClick(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "ea3e2ab254943d862d7a3e838af30a91", 4611686018427387904L, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "ea3e2ab254943d862d7a3e838af30a91", new Class[]{MenuItem.class}, Void.TYPE);
                } else if (menuItem == null) {
                    HybridFragment.this.setErrorViewVisible(3);
                } else {
                    HybridFragment.this.setErrorViewVisible(1);
                    HybridFragment.this.bizLine = menuItem.bizLine;
                    BizLineManager.getInstance().setBizLine(HybridFragment.this.bizLine);
                    HybridFragment.this.setBusinessText(menuItem.title);
                    // Reads the line back through getBizLine(context) instead of passing the local
                    // field, so the notification carries whatever value the manager reports.
                    HybridFragment.this.notifyNetStatusChanged(BizLineManager.getInstance().getBizLine(HybridFragment.this.getContext()));
                }
            }
        };
        // Handles row selection in the popup window. A null item returns false, and an item that
        // is not a business-line entry returns true without touching any state. A business-line
        // item updates the field, the manager, the toolbar text and the notification, then returns
        // false. Unlike the click listener, it never changes the error view.
        this.popupMenuSelectListener = new MenuPopupWindow.OnMenuItemSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onMenuItemSelect(MenuItem menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, "247215f8a687c78632a213372b7e08a0", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, "247215f8a687c78632a213372b7e08a0", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
                }
                if (menuItem == null) {
                    return false;
                }
                if (!menuItem.isBizLineItem) {
                    return true;
                }
                HybridFragment.this.bizLine = menuItem.bizLine;
                BizLineManager.getInstance().setBizLine(HybridFragment.this.bizLine);
                HybridFragment.this.setBusinessText(menuItem.title);
                HybridFragment.this.notifyNetStatusChanged(BizLineManager.getInstance().getBizLine(HybridFragment.this.getContext()));
                return false;
            }
        };
    }

    /**
     * Picks up the business line from the "bizline" argument. Bundle.getInt returns 0 when the key
     * is missing, so a missing or non-positive value leaves BizLineManager untouched while the
     * field still takes that value.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "df900654f17c823530116ec3573a4cd8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "df900654f17c823530116ec3573a4cd8", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.bizLine = arguments.getInt("bizline");
            // Only positive lines are pushed to the shared manager. For example, an argument of 3
            // sets both the field and the manager to 3, while 0 sets only the field.
            if (this.bizLine > 0) {
                BizLineManager.getInstance().setBizLine(this.bizLine);
            }
        }
    }

    /**
     * May run before onCreateView or after the views are gone, so a null text view turns the call
     * into a no-op.
     */
    public final void setBusinessText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "5354688786b8b7463347b3368bede5c7", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "5354688786b8b7463347b3368bede5c7", new Class[]{String.class}, Void.TYPE);
        } else if (this.businessText != null) {
            this.businessText.setText(str);
        }
    }

    /**
     * Brings this fragment back in line with the shared manager. It does nothing while the
     * fragment is detached or has no context. It reads the manager's bizLine field directly, and
     * only when that differs from the local copy does it store the new value and rebuild the menu.
     * For example, a local 2 against a shared 5 sets the field to 5 and calls refreshMenu once,
     * and a second call with no change does nothing.
     */
    @Override
    public final void refreshBizLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23e7e01ecd6ac9a79b1aae45b6abdedf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23e7e01ecd6ac9a79b1aae45b6abdedf", new Class[0], Void.TYPE);
        } else if (isAdded() && getContext() != null) {
            // Reads the raw field, not getBizLine(context) as the listeners do.
            int bizLine2 = BizLineManager.getInstance().bizLine;
            if (this.bizLine != bizLine2) {
                this.bizLine = bizLine2;
                refreshMenu();
            }
        }
    }

    /**
     * Re-applies the cached HomepageManager menu to the controller and pushes it into the popup.
     * It skips the work when there is no controller yet, no cached list, or the controller's popup
     * was cleared by onDestroy. Unlike the startup path in onCreateView, an empty cached list
     * still gets applied here and nothing is loaded when the list is null.
     */
    @Override
    public final void refreshMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f414079450fc43385a8b46199bebe47a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f414079450fc43385a8b46199bebe47a", new Class[0], Void.TYPE);
        } else if (this.menuController != null) {
            MenuController menuController = this.menuController;
            if (PatchProxy.isSupport(new Object[0], menuController, MenuController.changeQuickRedirect, false, "f89b10840f4a7d2746cd540ba92f8173", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], menuController, MenuController.changeQuickRedirect, false, "f89b10840f4a7d2746cd540ba92f8173", new Class[0], Void.TYPE);
            } else {
                List<MenuItem> menuItems = HomepageManager.getInstance().menuItems;
                if (menuItems != null && menuController.menuPopup != null) {
                    menuController.applyMenuItems(menuItems);
                    HomepageManager.getInstance().menuItems = menuItems;
                    menuController.menuPopup.setMenuItems(menuItems);
                }
            }
        }
    }

    /**
     * Builds the view tree. The view fields must be found before the menu and click wiring below,
     * because those listeners dereference changeBusinessLayout, changeBusinessIcon, backView,
     * backToHome and errorView.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e341bd3423e72e2b5bb91a2299d48e3f", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e341bd3423e72e2b5bb91a2299d48e3f", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container.
        View inflate = layoutInflater.inflate(R.layout.trip_biz_homepage_fragment, viewGroup, false);
        FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.id_trip_biz_container);
        this.backView = (ViewGroup) inflate.findViewById(R.id.id_trip_biz_back);
        this.errorView = inflate.findViewById(R.id.error);
        this.changeBusinessLayout = (LinearLayout) inflate.findViewById(R.id.id_trip_toobar_change_buisness);
        this.changeBusinessIcon = (ImageView) inflate.findViewById(R.id.id_trip_toobar_change_buiness_icon);
        this.businessText = (TextView) inflate.findViewById(R.id.id_trip_toobar_buiness_text);
        this.titleView = (TextView) inflate.findViewById(R.id.id_trip_title);
        this.backToHome = (ViewGroup) inflate.findViewById(R.id.id_trip_back_to_home);
        // A failure while creating the web view is printed and reported through
        // PerformanceManager.storeCrash under the "TripBizKNB" tag, and the rest of the toolbar is
        // still set up; the container is then left without a web view.
        try {
            frameLayout.addView(this.webCompat.onCreateView(layoutInflater, frameLayout));
        } catch (Exception e) {
            e.printStackTrace();
            PerformanceManager.storeCrash(e, "TripBizKNB", true);
        }
        // Loads the url only when one is set, and records urlLoaded so later code can tell the
        // page was already requested.
        if (!TextUtils.isEmpty(this.url)) {
            this.webCompat.getWebHandler().loadUrl(this.url);
            this.urlLoaded = true;
        }
        // Menu setup. The popup must exist before the controller is built, because the controller
        // takes it in its constructor and later writes menu items into it.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "162c95a93b95a3d64d9a69f6d1d029e8", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "162c95a93b95a3d64d9a69f6d1d029e8", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            this.popupMenu = new MenuPopup(getActivity());
            MenuPopup popupMenu = this.popupMenu;
            // Clears the switcher icon's selected state whenever the popup closes, including
            // closes that do not go through a switcher click.
            PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe6c7a625714665e868af4e2f0d5d91f", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe6c7a625714665e868af4e2f0d5d91f", new Class[0], Void.TYPE);
                    } else {
                        HybridFragment.this.changeBusinessIcon.setSelected(false);
                    }
                }
            };
            if (PatchProxy.isSupport(new Object[]{dismissListener}, popupMenu, MenuPopup.changeQuickRedirect, false, "fc4acbd04c126b5e9ee4a99c17e9669b", 4611686018427387904L, new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dismissListener}, popupMenu, MenuPopup.changeQuickRedirect, false, "fc4acbd04c126b5e9ee4a99c17e9669b", new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE);
            } else if (popupMenu.menuPopupWindow != null) {
                popupMenu.menuPopupWindow.onDismissListener = dismissListener;
            }
            MenuPopup selectPopupMenu = this.popupMenu;
            MenuPopupWindow.OnMenuItemSelectListener selectListener = this.popupMenuSelectListener;
            if (PatchProxy.isSupport(new Object[]{selectListener}, selectPopupMenu, MenuPopup.changeQuickRedirect, false, "40a3e844552d0c6e1ce9b41ef662ebe9", 4611686018427387904L, new Class[]{MenuPopupWindow.OnMenuItemSelectListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{selectListener}, selectPopupMenu, MenuPopup.changeQuickRedirect, false, "40a3e844552d0c6e1ce9b41ef662ebe9", new Class[]{MenuPopupWindow.OnMenuItemSelectListener.class}, Void.TYPE);
            } else if (selectListener != null) {
                selectPopupMenu.menuPopupWindow.setOnMenuItemSelectListener(selectListener);
            }
            // Row clicks reach popupMenuItemListener through this field on the popup.
            this.popupMenu.itemClickListener = this.popupMenuItemListener;
            this.menuController = new MenuController(this.popupMenu);
            MenuController menuController = this.menuController;
            if (PatchProxy.isSupport(new Object[0], menuController, MenuController.changeQuickRedirect, false, "a36ba2f92ce662209f201eac050cf5de", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], menuController, MenuController.changeQuickRedirect, false, "a36ba2f92ce662209f201eac050cf5de", new Class[0], Void.TYPE);
            } else {
                // Use the cached menu if there is one, otherwise load it
                List<MenuItem> menuItems = HomepageManager.getInstance().menuItems;
                // Uses the cached HomepageManager list when it has at least one item, applying it
                // to the controller and the popup. A null or empty cache makes the controller load
                // the menu instead.
                if (menuItems != null && !menuItems.isEmpty()) {
                    menuController.applyMenuItems(menuItems);
                    HomepageManager.getInstance().menuItems = menuItems;
                    if (menuController.menuPopup != null) {
                        menuController.menuPopup.setMenuItems(menuItems);
                    }
                } else {
                    menuController.loadMenu();
                }
            }
        }
        // Toggles the business-line popup. The icon's selected state is set first, then the popup
        // is dismissed if it is showing or shown as a drop-down under the clicked view otherwise.
        // With no popup, only the icon changes.
        this.changeBusinessLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f2ca3d98b393fcd39c6dbff2ef7046f1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f2ca3d98b393fcd39c6dbff2ef7046f1", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The new icon state is the opposite of the layout's own selected state, which
                // this listener never changes.
                if (HybridFragment.this.changeBusinessLayout.isSelected()) {
                    HybridFragment.this.changeBusinessIcon.setSelected(false);
                } else {
                    HybridFragment.this.changeBusinessIcon.setSelected(true);
                }
                if (HybridFragment.this.popupMenu == null) {
                    return;
                }
                MenuPopup popupMenu = HybridFragment.this.popupMenu;
                boolean showing;
                if (PatchProxy.isSupport(new Object[0], popupMenu, MenuPopup.changeQuickRedirect, false, "5319b5d66773806d0df3196c7d1861df", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                    showing = ((Boolean) PatchProxy.accessDispatch(new Object[0], popupMenu, MenuPopup.changeQuickRedirect, false, "5319b5d66773806d0df3196c7d1861df", new Class[0], Boolean.TYPE)).booleanValue();
                } else {
                    MenuPopupWindow menuPopupWindow = popupMenu.menuPopupWindow;
                    if (PatchProxy.isSupport(new Object[0], menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "938702315c65ca0dcc304aa25d7ecf23", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                        showing = ((Boolean) PatchProxy.accessDispatch(new Object[0], menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "938702315c65ca0dcc304aa25d7ecf23", new Class[0], Boolean.TYPE)).booleanValue();
                    } else {
                        // A window that has never been built counts as not showing, so the first
                        // click always goes to the show branch.
                        showing = menuPopupWindow.popupWindow != null ? menuPopupWindow.popupWindow.isShowing() : false;
                    }
                }
                if (showing) {
                    if (PatchProxy.isSupport(new Object[0], popupMenu, MenuPopup.changeQuickRedirect, false, "2d3d610a9d353605fee783f0704559f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], popupMenu, MenuPopup.changeQuickRedirect, false, "2d3d610a9d353605fee783f0704559f6", new Class[0], Void.TYPE);
                    } else if (popupMenu.menuPopupWindow != null) {
                        popupMenu.menuPopupWindow.dismiss();
                    }
                } else {
                    if (PatchProxy.isSupport(new Object[]{view}, popupMenu, MenuPopup.changeQuickRedirect, false, "9b5eeb431378492d07b20e754653fd91", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, popupMenu, MenuPopup.changeQuickRedirect, false, "9b5eeb431378492d07b20e754653fd91", new Class[]{View.class}, Void.TYPE);
                    } else if (popupMenu.menuPopupWindow != null) {
                        // Shows the popup under the switcher with no horizontal shift and the
                        // popup's yOffset as the vertical shift.
                        MenuPopupWindow menuPopupWindow = popupMenu.menuPopupWindow;
                        int yOffset = popupMenu.yOffset;
                        if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(0), Integer.valueOf(yOffset)}, menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "2bfec628a804a1ada5a7b7949908d400", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, MenuPopupWindow.class)) {
                            PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(0), Integer.valueOf(yOffset)}, menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "2bfec628a804a1ada5a7b7949908d400", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, MenuPopupWindow.class);
                        } else {
                            // The popup window is built on first show
                            if (menuPopupWindow.popupWindow == null) {
                                // Builds the PopupWindow once, with the list view as content, the
                                // configured width and height, focusable, not outside-touchable,
                                // and with a plain ColorDrawable background. It also fills the
                                // adapter with the window's current items and checkable flag
                                // before attaching it to the list view.
                                if (PatchProxy.isSupport(new Object[0], menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "6a9915299ffd8591d6d40854a0b60969", 4611686018427387904L, new Class[0], PopupWindow.class)) {
                                    PatchProxy.accessDispatch(new Object[0], menuPopupWindow, MenuPopupWindow.changeQuickRedirect, false, "6a9915299ffd8591d6d40854a0b60969", new Class[0], PopupWindow.class);
                                } else {
                                    menuPopupWindow.popupWindow = new PopupWindow(menuPopupWindow.context);
                                    menuPopupWindow.popupWindow.setContentView(menuPopupWindow.listView);
                                    menuPopupWindow.popupWindow.setHeight(menuPopupWindow.height);
                                    menuPopupWindow.popupWindow.setWidth(menuPopupWindow.width);
                                    menuPopupWindow.popupWindow.setOutsideTouchable(false);
                                    if (menuPopupWindow.animationEnabled) {
                                        // A non-positive animationStyle falls back to
                                        // DEFAULT_ANIMATION_STYLE. For example, 0 uses the
                                        // default, while a positive style resource is used as
                                        // given.
                                        menuPopupWindow.popupWindow.setAnimationStyle(menuPopupWindow.animationStyle <= 0 ? MenuPopupWindow.DEFAULT_ANIMATION_STYLE : menuPopupWindow.animationStyle);
                                    }
                                    menuPopupWindow.popupWindow.setFocusable(true);
                                    menuPopupWindow.popupWindow.setBackgroundDrawable(new ColorDrawable());
                                    // When the window closes, this listener is passed the owning
                                    // MenuPopupWindow.
                                    menuPopupWindow.popupWindow.setOnDismissListener(new MenuPopupWindowDismissListener(menuPopupWindow));
                                    MenuAdapter adapter = menuPopupWindow.adapter;
                                    List<MenuItem> menuItems = menuPopupWindow.menuItems;
                                    if (PatchProxy.isSupport(new Object[]{menuItems}, adapter, MenuAdapter.changeQuickRedirect, false, "b504842433fdaf9e0927dc138f3354cf", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{menuItems}, adapter, MenuAdapter.changeQuickRedirect, false, "b504842433fdaf9e0927dc138f3354cf", new Class[]{List.class}, Void.TYPE);
                                    } else {
                                        adapter.menuItems = menuItems;
                                        adapter.notifyDataSetChanged();
                                    }
                                    MenuAdapter checkableAdapter = menuPopupWindow.adapter;
                                    boolean checkable = menuPopupWindow.checkable;
                                    if (PatchProxy.isSupport(new Object[]{Byte.valueOf(checkable ? (byte) 1 : (byte) 0)}, checkableAdapter, MenuAdapter.changeQuickRedirect, false, "4b224f31777e550a31874531855dfcfe", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{Byte.valueOf(checkable ? (byte) 1 : (byte) 0)}, checkableAdapter, MenuAdapter.changeQuickRedirect, false, "4b224f31777e550a31874531855dfcfe", new Class[]{Boolean.TYPE}, Void.TYPE);
                                    } else {
                                        checkableAdapter.checkable = checkable;
                                        checkableAdapter.notifyDataSetChanged();
                                    }
                                    menuPopupWindow.listView.setAdapter(menuPopupWindow.adapter);
                                }
                            }
                            // Guards against showing an already visible window a second time.
                            if (!menuPopupWindow.popupWindow.isShowing()) {
                                menuPopupWindow.popupWindow.showAsDropDown(view, 0, yOffset);
                                // When dimBackground is on, animateBackgroundAlpha runs from 1.0
                                // to dimAlpha as the popup opens.
                                if (menuPopupWindow.dimBackground) {
                                    menuPopupWindow.animateBackgroundAlpha(1.0F, menuPopupWindow.dimAlpha, 240);
                                }
                            }
                        }
                    }
                }
            }
        });
        // The back button hands navigation to goBack from the base fragment.
        this.backView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bc654dc964b10fa1cc50ec4d9568ef4b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bc654dc964b10fa1cc50ec4d9568ef4b", new Class[]{View.class}, Void.TYPE);
                } else {
                    HybridFragment.this.goBack();
                }
            }
        });
        // The home button does not navigate here; it only re-sends the manager's current business
        // line through notifyNetStatusChanged.
        this.backToHome.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "eb28e771632f917a074dc412a13806e8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "eb28e771632f917a074dc412a13806e8", new Class[]{View.class}, Void.TYPE);
                } else {
                    HybridFragment.this.notifyNetStatusChanged(BizLineManager.getInstance().getBizLine(HybridFragment.this.getContext()));
                }
            }
        });
        // Returned view is the inflated root; the web view sits inside its container when its
        // creation succeeded.
        return inflate;
    }

    /**
     * On each resume the fragment re-reads the shared business line, because another screen may
     * have changed it while this one was in the background.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "523da47fd6eb7990d86d420e5c233270", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "523da47fd6eb7990d86d420e5c233270", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        refreshBizLine();
    }

    /**
     * Tears down the menu controller after the base class. An active subscription is unsubscribed,
     * and the controller drops its popup reference, so a later refreshMenu on this controller
     * skips the popup update.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7f32e2d5c7548c7d487a8bef207ce78", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7f32e2d5c7548c7d487a8bef207ce78", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        MenuController menuController = this.menuController;
        if (menuController == null) {
            return;
        }
        if (PatchProxy.isSupport(new Object[0], menuController, MenuController.changeQuickRedirect, false, "7b92d4a7441812f159d8b782d0ae5e9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], menuController, MenuController.changeQuickRedirect, false, "7b92d4a7441812f159d8b782d0ae5e9d", new Class[0], Void.TYPE);
        } else {
            if (menuController.subscription != null && !menuController.subscription.isUnsubscribed()) {
                menuController.subscription.unsubscribe();
            }
            menuController.menuPopup = null;
        }
    }

    /**
     * Called when the fragment is shown or hidden without being recreated. Only the change to
     * visible (z false) triggers refreshBizLine, matching what onResume does for a normal return.
     */
    @Override
    public void onHiddenChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9b3b36d5d9d123369e3166d205f0579", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a9b3b36d5d9d123369e3166d205f0579", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(z);
        LogUtil.e("tripBiz", "onHiddenChanged  = " + z);
        if (!z) {
            refreshBizLine();
        }
    }

    /**
     * The three flags control, in order, the business switcher, the back button and the
     * back-to-home button: true sets VISIBLE (0) and false sets GONE (8). Each view is
     * null-checked, so calling this before onCreateView changes nothing.
     */
    @Override
    public final void setBackVisible(boolean z, boolean z2, boolean z3) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0), Byte.valueOf(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bc47ddc98785a9cdf9b15360156eba9", 4611686018427387904L, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0), Byte.valueOf(z2 ? (byte) 1 : (byte) 0), Byte.valueOf(z3 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bc47ddc98785a9cdf9b15360156eba9", new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.changeBusinessLayout != null) {
            if (z) {
                this.changeBusinessLayout.setVisibility(0);
            } else {
                this.changeBusinessLayout.setVisibility(8);
            }
        }
        if (this.backView != null) {
            if (z2) {
                this.backView.setVisibility(0);
            } else {
                this.backView.setVisibility(8);
            }
        }
        if (this.backToHome != null) {
            if (z3) {
                this.backToHome.setVisibility(0);
            } else {
                this.backToHome.setVisibility(8);
            }
        }
    }

    @Override
    public final void setTitle(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "bdc521dcea0332ab76567accf9761c7d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "bdc521dcea0332ab76567accf9761c7d", new Class[]{String.class}, Void.TYPE);
        } else if (this.titleView != null) {
            this.titleView.setText(str);
        }
    }

    /**
     * Maps a state code to the error view's visibility. Only code 3 shows it. Codes 1, 2 and any
     * other value leave z false, so i2 ends as 8 (GONE). For example, 1 sets i2 to 0, then the !z
     * check turns it into 8, while 3 keeps z true and i2 at 0 (VISIBLE). Every call also installs
     * a new click listener that asks the menu controller to load the menu.
     */
    @Override
    public final void setErrorViewVisible(int i) {
        boolean z = true;
        int i2 = 0;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a2511156ba2014da1f80d49adcd340be", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "a2511156ba2014da1f80d49adcd340be", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        switch (i) {
            case 1:
                z = false;
                break;
            case 2:
            default:
                z = false;
                i2 = 8;
                break;
            case 3:
                break;
        }
        // Unlike the other view setters, this dereferences errorView without a null check, so it
        // expects onCreateView to have run.
        View view = this.errorView;
        if (!z) {
            i2 = 8;
        }
        view.setVisibility(i2);
        this.errorView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f2549cdaf658cbb9406e9f8b5cde2ca2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f2549cdaf658cbb9406e9f8b5cde2ca2", new Class[]{View.class}, Void.TYPE);
                } else {
                    HybridFragment.this.menuController.loadMenu();
                }
            }
        });
    }
}
