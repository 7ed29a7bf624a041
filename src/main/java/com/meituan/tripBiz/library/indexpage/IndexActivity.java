/*
 * Connects the tab bar, the menu fetch and the page fragment. onCreate shows any menus already
 * held and starts a fetch. MenuFetcher's callback then either redraws the tabs through showMenus
 * or, on error, puts the menus on screen back into MenuHolder. Tab clicks and showMenus both end
 * in selectTab, which records the index and replaces the content with a new page fragment.
 * menuFetcher is set in onCreate and released in onDestroy, so onRestart relies on onCreate having
 * run.
 */
package com.meituan.tripBiz.library.indexpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.homepage.MenuFetcher;
import com.meituan.tripBiz.library.homepage.MenuHolder;
import com.meituan.tripBiz.library.hybrid.TripBizHomeFragment;
import com.meituan.tripBiz.library.utils.BottomTabManager;
import com.meituan.tripBiz.library.widget.Tab.TabBar;
import com.meituan.tripBiz.library.widget.menu.MenusBean;
import com.meituan.tripBizApp.debug.DevelopModeActivity;

/**
 * The app's index screen: the bottom tabs from the menus that MenuFetcher loads, each showing the
 * web page that BottomTabManager gives for the selected tab and business. Holding the tab bar for
 * three seconds opens the develop mode screen. With nobody signed in it opens the account SDK's
 * sign-in over itself, and fetches the menus again when it comes back signed in without them.
 */
public class IndexActivity extends AppCompatActivity implements MenuFetcher.MenuCallback {
    private TabBar tabBar;
    private MenuFetcher menuFetcher;
    private MenusBean shownMenus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_activity_index);
        // Must run before anything calls selectTab, which reads the manager's index, url and
        // business id. The showMenus call a few lines below can already select a tab.
        BottomTabManager.getInstance().init(this);
        tabBar = new TabBar(this);
        ((ViewGroup) findViewById(R.id.trip_biz_index_tabs)).addView(tabBar);
        tabBar.setOnTabClicked(new TabBar.OnTabClickListener() {
            @Override
            public void onTabClick(View view, int position, int tabId) {
                selectTab(position);
            }
        });
        tabBar.setOnTabLongClickListener(new TabBar.OnTabLongClickListener() {
            @Override
            public void onLongClick() {
                startActivity(new Intent(IndexActivity.this, DevelopModeActivity.class));
            }
        });
        // Menus loaded earlier in this process show at once; the fetch refreshes them.
        showMenus(MenuHolder.getInstance().getMenus());
        // Created after the held menus are shown, so a quick callback can only replace them. It is
        // kept in a field because onRestart fetches again with it and onDestroy releases it.
        menuFetcher = new MenuFetcher(this);
        menuFetcher.fetchMenus(this);
        // A null or empty token opens sign-in. The fetch above has already been sent either way.
        if (TextUtils.isEmpty(EPassportSdkManager.getToken())) {
            EPassportSdkManager.startLoginActivity(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again only when nothing is held and a token now exists. Coming back without a
        // token, or with menus held, leaves the screen as it is.
        if (MenuHolder.getInstance().getMenus() == null && !TextUtils.isEmpty(EPassportSdkManager.getToken())) {
            menuFetcher.fetchMenus(this);
        }
    }

    @Override
    public void onSuccess(MenusBean menusBean) {
        showMenus(menusBean);
    }

    @Override
    public void onError(Throwable error) {
        // The tabs already shown, if any, stay, and so do their menus, which the failed fetch cleared.
        MenuHolder.getInstance().setMenus(shownMenus);
    }

    private void showMenus(MenusBean menus) {
        // Null menus, a null tab list or an empty one leave the current tabs and shownMenus
        // untouched. A blank result therefore never clears a working screen.
        if (menus == null || menus.getBottomTabInfos() == null || menus.getBottomTabInfos().isEmpty()) {
            return;
        }
        shownMenus = menus;
        tabBar.setTabs(menus.getBottomTabInfos());
        int index = BottomTabManager.getInstance().getTabIndex();
        // Keeps the remembered tab while it still exists. With a stored index of 3 and three tabs
        // (0 to 2), it falls back to tab 0.
        selectTab(index < menus.getBottomTabInfos().size() ? index : 0);
    }

    private void selectTab(int position) {
        BottomTabManager manager = BottomTabManager.getInstance();
        // Storing the index in the manager is what lets showMenus restore this same tab after a
        // later fetch.
        manager.setTabIndex(position);
        tabBar.selectTab(position);
        Bundle args = new Bundle();
        args.putString("url", manager.getTabUrl(this));
        args.putInt("bizline", manager.getBusinessId());
        Fragment page = new TripBizHomeFragment();
        page.setArguments(args);
        // Each selection builds a new fragment that replaces the old one. commitAllowingStateLoss
        // lets a selection made after state was saved, such as a fetch answer arriving in the
        // background, go through instead of throwing. The cost is that this transaction may be
        // lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.trip_biz_index_content, page)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        menuFetcher.release();
        super.onDestroy();
    }

    /**
     * Web pages' bridge handlers ask for permissions through this activity (getContactList), so the
     * system's answer comes here; the pages' fragments take it on to their web container.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets the result, not only the one that asked, so each has to
        // check requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
