/*
 * Hosts a web page inside a toolbar that lets the user switch business line through a popup menu.
 * The business id lives in the shared BottomTabManager singleton, and bizLine holds this
 * fragment's copy of it. Choosing a menu item writes the new id to the manager, updates the
 * toolbar label and loads the tab URL the manager returns for that id. On resume, or when the
 * fragment is shown again, invoke compares the two ids and, if they differ, refreshes the menu
 * from cache through execute. The menu listeners are built in the constructor, so they already
 * exist when onCreateView passes them to the menu in initPopupMenu.
 */
package com.meituan.tripBiz.library.hybrid;

import com.meituan.tripBiz.R;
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
import com.meituan.tripBiz.library.hybrid.interfaces.VoidAction;
import com.meituan.tripBiz.library.hybrid.interfaces.VoidTask;
import com.meituan.tripBiz.library.utils.BottomTabManager;
import com.meituan.tripBiz.library.widget.menu.MenuController;
import com.meituan.tripBiz.library.widget.menu.MenuItem2;
import com.meituan.tripBiz.library.widget.menu.MenuPresenter;
import com.meituan.tripBiz.library.widget.menu.PopupMenu2;

public class TripBizHomeFragment extends BaseWebFragment implements VoidAction, VoidTask {
    public static ChangeQuickRedirect quickRedirect;
    private LinearLayout changeBusinessLayout;
    private TextView changeBusinessText;
    private ImageView changeBusinessIcon;
    /**
     * Business id this fragment last saw; 0 until arguments or a menu choice set it. invoke
     * compares it with BottomTabManager to notice changes made elsewhere.
     */
    private int bizLine;
    private MenuController bizPopupMenu;
    /**
     * Presenter that loads the menu items into bizPopupMenu; it stays null until onCreateView has
     * run initPopupMenu.
     */
    private MenuPresenter popupMenuController;
    private ViewGroup backToHomeButton;

    public TripBizHomeFragment() {
        // When PatchProxy.isSupport reports a redirect for this call, accessDispatch handles it
        // and the body is skipped; each method below starts with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "79e6c0ecc53b7fa516c9619b96615f7e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "79e6c0ecc53b7fa516c9619b96615f7e");
            return;
        }
        // The listener fields are set here rather than in onCreateView because initPopupMenu hands
        // both of them to the menu, and a null listener there would make that menu ignore choices.
        this.menuSelectListener = new MenuController.OnSelectedItemListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onItemChanged(MenuItem2 menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "ea3e2ab254943d862d7a3e838af30a91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "ea3e2ab254943d862d7a3e838af30a91");
                    return;
                }
                // Clears the error view first, even when no item is given, so a fresh selection
                // starts without a stale error overlay.
                setErrorViewState(1);
                if (menuItem == null) {
                    return;
                }
                // Updates the local copy and the shared manager together, so the next invoke sees
                // them as equal and does not refresh the menu again for this change.
                TripBizHomeFragment.this.bizLine = menuItem.getId();
                BottomTabManager.getInstance().setBusinessId(bizLine);
                setChangeBusinessText(menuItem.getTitle());
                loadUrl2(BottomTabManager.getInstance().getTabUrl(getContext()));
            }
        };
        this.menuItemListener = new PopupMenu2.ItemClickInterceptor() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean intercept(MenuItem2 menuItem) {
                if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "247215f8a687c78632a213372b7e08a0", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "247215f8a687c78632a213372b7e08a0");
                }
                // A null item is not consumed (false), so the menu goes on with its normal
                // handling.
                if (menuItem == null) {
                    return false;
                }
                // A disabled item is consumed (true) and nothing changes: bizLine, the label and
                // the page all stay as they were.
                if (!menuItem.isEnabled()) {
                    return true;
                }
                TripBizHomeFragment.this.bizLine = menuItem.getId();
                BottomTabManager.getInstance().setBusinessId(bizLine);
                setChangeBusinessText(menuItem.getTitle());
                loadUrl2(BottomTabManager.getInstance().getTabUrl(getContext()));
                // Returns false after switching, so the menu still goes on with its normal
                // handling of the click.
                return false;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "df900654f17c823530116ec3573a4cd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "df900654f17c823530116ec3573a4cd8");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so with no "bizline" argument
            // bizLine stays 0.
            bizLine = bundle.getInt("bizline");
            // Only a positive id overwrites the shared business id; 0 or a negative value leaves
            // whatever id the manager already holds.
            if (bizLine > 0) {
                BottomTabManager.getInstance().setBusinessId(bizLine);
            }
        }
    }

    public void setChangeBusinessText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, quickRedirect, false, "5354688786b8b7463347b3368bede5c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, quickRedirect, false, "5354688786b8b7463347b3368bede5c7");
            return;
        }
        if (changeBusinessText != null) {
            changeBusinessText.setText(text);
        }
    }

    @Override
    public void invoke() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "23e7e01ecd6ac9a79b1aae45b6abdedf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "23e7e01ecd6ac9a79b1aae45b6abdedf");
            return;
        }
        // Guards against calls that arrive when the fragment is detached, where getContext would
        // be null.
        if (!isAdded() || getContext() == null) {
            return;
        }

        int bizId = BottomTabManager.getInstance().getBusinessId();
        // Example: bizLine is 2 and the manager now reports 5, so bizLine becomes 5 and the menu
        // is refreshed. If both are 5, nothing happens.
        if (bizLine != bizId) {
            bizLine = bizId;
            execute();
        }
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f414079450fc43385a8b46199bebe47a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f414079450fc43385a8b46199bebe47a");
            return;
        }
        // Null before onCreateView, so an early invoke only updates bizLine and refreshes nothing.
        if (popupMenuController != null) {
            popupMenuController.refreshFromCache();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "e341bd3423e72e2b5bb91a2299d48e3f", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "e341bd3423e72e2b5bb91a2299d48e3f");
        }
        View view = inflater.inflate(R.layout.trip_biz_homepage_fragment, container, false);
        FrameLayout layout = view.findViewById(R.id.id_trip_biz_container);

        //从布局中获取各view
        backButton = view.findViewById(R.id.id_trip_biz_back);
        errorView = view.findViewById(R.id.error);
        changeBusinessLayout = view.findViewById(R.id.id_trip_toobar_change_buisness);
        changeBusinessIcon = view.findViewById(R.id.id_trip_toobar_change_buiness_icon);
        changeBusinessText = view.findViewById(R.id.id_trip_toobar_buiness_text);
        titleView = view.findViewById(R.id.id_trip_title);
        backToHomeButton = view.findViewById(R.id.id_trip_back_to_home);

        //添加webview
        try {
            // If creating the web view throws, the error is recorded through
            // PerformanceManager.storeCrash and the rest of the view is still built and returned,
            // without the web content.
            layout.addView(webCompat.onCreateView(inflater, layout));
        } catch (Exception e) {
            e.printStackTrace();
            PerformanceManager.storeCrash(e, "TripBizKNB", true);
        }
        // A URL set before the view existed is loaded now, and urlLoaded records that it has been
        // sent to the web handler.
        if (!TextUtils.isEmpty(url)) {
            webCompat.getWebHandler().loadUrl(url);
            urlLoaded = true;
        }

        // Must run before the click listeners below, which read bizPopupMenu when clicked.
        initPopupMenu(savedInstanceState);

        changeBusinessLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "f2ca3d98b393fcd39c6dbff2ef7046f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "f2ca3d98b393fcd39c6dbff2ef7046f1");
                    return;
                }
                // The icon's selected state is taken from the layout's selected state, and the
                // menu is shown if hidden or dismissed if showing.
                if (changeBusinessLayout.isSelected()) {
                    changeBusinessIcon.setSelected(false);
                } else {
                    changeBusinessIcon.setSelected(true);
                }
                if (bizPopupMenu != null) {
                    if (bizPopupMenu.isShowing()) {
                        bizPopupMenu.dismiss();
                    } else {
                        bizPopupMenu.showAt(v);
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "bc654dc964b10fa1cc50ec4d9568ef4b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "bc654dc964b10fa1cc50ec4d9568ef4b");
                    return;
                }
                // goBack is inherited, so its result comes from BaseWebFragment.
                goBack();
            }
        });
        backToHomeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "eb28e771632f917a074dc412a13806e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "eb28e771632f917a074dc412a13806e8");
                    return;
                }
                // Reloads the tab URL for the business id the manager holds at click time.
                loadUrl2(BottomTabManager.getInstance().getTabUrl(getContext()));
            }
        });
        return view;
    }

    private void initPopupMenu(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "162c95a93b95a3d64d9a69f6d1d029e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "162c95a93b95a3d64d9a69f6d1d029e8");
            return;
        }
        // Built with the activity, so this must run while the fragment is attached.
        bizPopupMenu = new MenuController(getActivity());
        bizPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fe6c7a625714665e868af4e2f0d5d91f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fe6c7a625714665e868af4e2f0d5d91f");
                    return;
                }
                // Resets the icon whenever the popup closes, however it was closed.
                changeBusinessIcon.setSelected(false);
            }
        });
        bizPopupMenu.setItemClickInterceptor(menuItemListener);
        bizPopupMenu.setOnItemSelectedListener(menuSelectListener);
        popupMenuController = new MenuPresenter(bizPopupMenu);

        // Starts filling the menu; the error view's click handler retries with fetchMenus.
        popupMenuController.loadMenus();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "523da47fd6eb7990d86d420e5c233270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "523da47fd6eb7990d86d420e5c233270");
            return;
        }
        super.onResume();
        // Re-checks the shared business id each time the fragment resumes, so a change made while
        // it was away shows up in the menu.
        invoke();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d7f32e2d5c7548c7d487a8bef207ce78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d7f32e2d5c7548c7d487a8bef207ce78");
            return;
        }
        super.onDestroy();
        // Releases the presenter only if onCreateView created it.
        if (popupMenuController != null) {
            popupMenuController.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a9b3b36d5d9d123369e3166d205f0579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "a9b3b36d5d9d123369e3166d205f0579");
            return;
        }
        super.onHiddenChanged(hidden);
        LogUtil.e("tripBiz", "onHiddenChanged  = " + hidden);
        // Showing a hidden fragment does not call onResume, so this path re-checks the business id
        // in that case.
        if (!hidden) {
            invoke();
        }
    }

    @Override
    public void updateTitleBar(boolean showChange, boolean showBack, boolean showBackToHome, boolean showTitle) {
        Object[] args = {new Byte(showChange ? (byte) 1 : (byte) 0), new Byte(showBack ? (byte) 1 : (byte) 0),
                new Byte(showBackToHome ? (byte) 1 : (byte) 0), new Byte(showTitle ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, quickRedirect, false, "f790aba4cb28829bcf350a0fd2d857a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, quickRedirect, false, "f790aba4cb28829bcf350a0fd2d857a9");
            return;
        }

        // The superclass runs first; showTitle is passed only to it and is not used below.
        super.updateTitleBar(showChange, showBack, showBackToHome, showTitle);
        // Each view can be null when this is called before onCreateView, so each is checked on its
        // own and shown or hidden with VISIBLE or GONE.
        if (changeBusinessLayout != null) {
            if (showChange) {
                changeBusinessLayout.setVisibility(View.VISIBLE);
            } else {
                changeBusinessLayout.setVisibility(View.GONE);
            }
        }
        if (backButton != null) {
            if (showBack) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }

        if (backToHomeButton != null) {
            if (showBackToHome) {
                backToHomeButton.setVisibility(View.VISIBLE);
            } else {
                backToHomeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, quickRedirect, false, "bdc521dcea0332ab76567accf9761c7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, quickRedirect, false, "bdc521dcea0332ab76567accf9761c7d");
            return;
        }
        // A title set before the view exists is dropped rather than kept for later.
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    @Override
    public void setErrorViewState(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, quickRedirect, false, "a2511156ba2014da1f80d49adcd340be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, quickRedirect, false, "a2511156ba2014da1f80d49adcd340be");
            return;
        }
        // only status 3 shows the error view
        boolean showError = status != 1 && status == 3;
        // Examples: status 3 shows the view; status 1 or 2 hides it.
        errorView.setVisibility(!showError ? View.GONE : View.VISIBLE);
        // A new click listener is attached on every call, replacing the previous one.
        errorView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "f2549cdaf658cbb9406e9f8b5cde2ca2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "f2549cdaf658cbb9406e9f8b5cde2ca2");
                    return;
                }
                // Tapping the error view fetches the menus again; popupMenuController must exist
                // by then, which holds once onCreateView has run.
                popupMenuController.fetchMenus();
            }
        });
    }

    /**
     * Assigned once in the constructor and passed to bizPopupMenu in initPopupMenu.
     */
    private MenuController.OnSelectedItemListener menuSelectListener;
    private PopupMenu2.ItemClickInterceptor menuItemListener;

}
