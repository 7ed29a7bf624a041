/*
 * Shows a debug menu of page-config items in a DevModeFragment and reloads it on pull-to-refresh.
 * onCreate takes className from an intent extra or a URI parameter, then loadConfig chooses
 * between the copy kept by PageConfigStore and a fresh fetch through TravelDebugApi. A fetched
 * config is saved and then shown. applyConfig filters the items, moves an entry for MRN debugging
 * to the end, and hands the list to the existing fragment or a new one. The subscription field
 * holds the latest fetch so onDestroy can cancel it.
 */
package com.meituan.tripBizApp.debug;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.android.base.util.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;
import com.meituan.tripdebug.DebugSettings;
import com.meituan.tripdebug.DevModeFragment;
import com.meituan.tripdebug.PageConfigStore;
import com.meituan.tripdebug.bean.PageConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevelopModeActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The most recent network fetch; it stays null when the cached config is used.
     */
    private Subscription subscription;
    /**
     * Given to DevModeFragment.newInstance only when the fragment is first created; it may stay
     * null or empty if neither the extra nor the URI has it.
     */
    private String className;
    /**
     * Set in onCreate before loadConfig runs; the subscriber callbacks reach it through
     * getScrollView.
     */
    private PullToRefreshBase scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c3f203ca5f0dbcb6fc5495c61dd1b874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c3f203ca5f0dbcb6fc5495c61dd1b874");
            return;
        }
        super.onCreate(savedInstanceState);
        // With no intent the screen closes at once, and FLAG_NOT_TOUCHABLE keeps touches from
        // reaching the window while it finishes.
        if (getIntent() == null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            finish();
            return;
        }
        setContentView(R.layout.trip_debug__activity_develop_mode);
        scrollView = (PullToRefreshBase) findViewById(R.id.dev_mode_scrollview);
        scrollView.setOnRefreshListener(this);
        setTitle("debug");
        // The extra wins; the URI query parameter is read only when the extra is missing or empty.
        className = getIntent().getStringExtra("className");

        if (TextUtils.isEmpty(className)) {
            UriUtils.Parser parser = new UriUtils.Parser(getIntent());
            className = parser.getParam("className");
        }
        // false lets the first load use a copy stored today instead of fetching.
        loadConfig(false);
    }

    /**
     * Fetches when a refresh is forced, when nothing is stored, or when the stored copy is not
     * from today. Otherwise it shows the stored copy. Example: a copy stored yesterday fails
     * isSameDay, so the network is used; a copy from today on first open is shown after 100 ms; a
     * pull-to-refresh fetches whatever is stored.
     */
    private void loadConfig(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{isRefresh ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5a9e9770949862a777c0b6a895b959f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isRefresh ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "5a9e9770949862a777c0b6a895b959f3");
            return;
        }
        final PageConfigStore pageConfigStore = PageConfigStore.getInstance();
        // The store loads its saved state from this context before the page config is read from
        // it.
        pageConfigStore.load(this);
        PageConfig pageConfig = pageConfigStore.getPageConfig();
        /*如果存在缓存数据并且缓存时间为当天,则从缓存中获取页面配置信息,否则重新请求网络然后更新相应的缓存*/
        if (isRefresh || null == pageConfig || !DebugSettings.isSameDay(pageConfig.storeTime)) {
            // The request runs on the IO scheduler, and results come back on the main thread
            // because both callbacks touch views.
            subscription = TravelDebugApi.getPageConfig()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PageConfig>() {
                        @Override
                        public void call(PageConfig pageConfig) {
                            onConfigLoaded(pageConfig);
                        }

                        // Runs on the main thread. It stops any running refresh spinner, saves the
                        // fetched config to the store, and only then shows it.
                        public void onConfigLoaded(PageConfig pageConfig) {
                            if (PatchProxy.isSupport(new Object[]{pageConfig}, this, changeQuickRedirect, false, "d95b09fcc64583eba32e9589fd5ff02f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{pageConfig}, this, changeQuickRedirect, false, "d95b09fcc64583eba32e9589fd5ff02f");
                                return;
                            }
                            // The spinner runs only when the load came from a pull, so on the
                            // first open this check is false and nothing is stopped.
                            if (getScrollView(DevelopModeActivity.this).isRefreshing()) {
                                getScrollView(DevelopModeActivity.this).onRefreshComplete();
                            }
                            /*保存配置信息*/
                            pageConfigStore.save(DevelopModeActivity.this, pageConfig);
                            showConfig(DevelopModeActivity.this, pageConfig);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d087f36b895947166660e53dc40853e3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d087f36b895947166660e53dc40853e3");
                                return;
                            }
                            // Failures are only logged and nothing is shown on screen. A running
                            // refresh spinner is stopped.
                            if (getScrollView(DevelopModeActivity.this).isRefreshing()) {
                                getScrollView(DevelopModeActivity.this).onRefreshComplete();
                            }
                            // String.valueOf turns a null message into the text "null", so Log.i
                            // is never handed a null message.
                            Log.i("DevelopModeActivity", String.valueOf(throwable.getMessage()));
                        }
                    });
        } else {
            // Final copy so the anonymous Runnable can read the cached config.
            final PageConfig finalPageConfig = pageConfig;
            // The cached config is posted through the scroll view with a 100 ms delay rather than
            // shown inline, and this path leaves subscription untouched.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cbe676c05b992196fcafe38e091f364", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cbe676c05b992196fcafe38e091f364");
                        return;
                    }
                    showConfig(DevelopModeActivity.this, finalPageConfig);
                }
            }, 100);
        }
    }

    /**
     * Static entry point that lets the anonymous callbacks reach the private applyConfig on the
     * given activity.
     */
    public static void showConfig(final DevelopModeActivity activity, final PageConfig config) {
        activity.applyConfig(config);
    }

    /**
     * Drops items titled "AB", then retitles the first original item, gives it the MRN debug
     * redirect and appends it. Example: data [AB, C] gives [C], then the AB item is renamed and
     * appended, giving [C, MRN调试]. With empty data the list stays empty and no MRN item is added.
     */
    private void applyConfig(PageConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "8ff1d18648559b2c0b623c3a875eb81e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "8ff1d18648559b2c0b623c3a875eb81e");
            return;
        }
        List<PageConfig.ConfigItem> newData = new ArrayList<PageConfig.ConfigItem>();
        for (PageConfig.ConfigItem item : config.data) {
            // Calling equals on the constant keeps items whose title is null.
            if (!"AB".equals(item.getItemTitle())) {
                newData.add(item);
            }
        }
        //把第一项改成MRN调试入口并追加到末尾
        if (config.data.size() > 0) {
            // The item is changed in place, so the config object passed in is modified too.
            PageConfig.ConfigItem tmpItem = config.data.get(0);

            tmpItem.setItemTitle("MRN调试");
            tmpItem.setRedirectUrl("tripbiz://www.app.example/mrn?mrn_biz=mrn&mrn_entry=mrn-debug&mrn_component=mrndebug_load");

            newData.add(tmpItem);
        }
        config.data = newData;

        // A fragment that is already present, from an earlier load or a recreated activity, gets
        // the new config; otherwise one is created with className. commitAllowingStateLoss does
        // not throw if the delayed post or the network reply arrives after the state has been
        // saved.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.dev_mode_content);
        if (fragment instanceof DevModeFragment) {
            ((DevModeFragment) fragment).showConfig(config);
        } else {
            DevModeFragment createdFragment = DevModeFragment.newInstance(className, config);
            getSupportFragmentManager().beginTransaction().replace(R.id.dev_mode_content, createdFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Static accessor used by the subscriber callbacks.
     */
    public static PullToRefreshBase getScrollView(DevelopModeActivity activity) {
        return activity.scrollView;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a74851319ea1855d2d98c1bdd9089ead", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a74851319ea1855d2d98c1bdd9089ead");
            return;
        }
        super.onDestroy();
        // Unsubscribing stops an in-flight fetch from delivering to callbacks that touch this
        // activity's views after it is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a524848ec39afc539e24812566be23c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a524848ec39afc539e24812566be23c7");
            return;
        }
        // A pull always forces a network fetch, whatever is stored.
        loadConfig(true);
    }
}
