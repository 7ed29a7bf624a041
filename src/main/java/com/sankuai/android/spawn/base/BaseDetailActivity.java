/*
 * Builds a detail screen whose root frame stacks a progress view, an empty-text view, an error
 * view and a pull-to-refresh scroll area, and shows exactly one of them at a time through
 * setState. Subclasses supply the content view, the data loader, the emptiness test and a result
 * callback. A subclass calls loadData to start the support loader; a pull gesture or a tap on the
 * error view restarts it with a "refresh" flag. onLoadFinished picks OK, empty or error from the
 * loader's exception and the result, then hands both to the subclass. Scroll events feed witness,
 * which logs an analytics event the first time each registered component comes into view.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.android.spawn.R;
import com.sankuai.android.spawn.UserLockHelper;
import com.sankuai.android.spawn.task.AbstractModelLoader;
import com.sankuai.android.spawn.utils.UserLockedExceptionHandler;
import com.sankuai.android.spawn.utils.WitnessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDetailActivity<D> extends BaseActivity implements LoaderManager.LoaderCallbacks<D>,
        PullToRefreshBase.OnRefreshListener<ScrollView>, PullToRefreshScrollView.OnScrollListener {

    /**
     * These ids are set on the views built in getDetailView and looked up again in setState, so
     * they must not clash with ids used inside the subclass's content view.
     */
    public static final int INTERNAL_PROGRESS_CONTAINER_ID = 0x00ff0002;

    public static final int INTERNAL_CONTENT_CONTAINER_ID = 0x00ff0003;

    public static final int INTERNAL_DEFAULT_EMPTY_ID = 0x00ff0004;

    public static final int INTERNAL_ERROR_EMPTY_ID = 0x00ff0005;

    protected static final int LOADER_ID_DATA = 100;

    /**
     * Set by onRefresh and cleared in onLoadFinished, so pull-to-refresh cleanup runs only after a
     * load that a pull gesture started.
     */
    private boolean isPullToRefresh;

    protected PullToRefreshScrollView pullToRefreshScrollView;

    private LayoutInflater layoutInflater;

    /**
     * Each entry is logged at most once, because witness sets its witnessed flag after logging.
     */
    private List<WitnessComponent> witnessComponentList = new ArrayList<WitnessComponent>();

    protected ViewGroup rootView;

    /**
     * These four values mirror the literal case labels 0 to 3 in setState, which switches on the
     * numbers rather than on these fields.
     */
    protected int STATE_LOADING = 0;

    protected int STATE_OK = 1;

    protected int STATE_EMPTY = 2;

    protected int STATE_ERROR = 3;

    private UserLockedExceptionHandler userLockedExceptionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLockedExceptionHandler = UserLockHelper.getUserLockedExceptionHandler();
        layoutInflater = LayoutInflater.from(this);
        // The View overload builds the whole tree from getDetailView; the lookup below depends on
        // it, and the layout-resource overload is overridden further down to do nothing.
        setContentView(getDetailView());
        ((PullToRefreshScrollView) findViewById(R.id.pull_to_refresh)).setOnScrollListener(this);

        // Subclass data that already exists at creation goes straight to the content; otherwise
        // the spinner shows until a load finishes.
        if (isEmpty()) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_OK);
        }
    }

    public void loadData() {
        // The refresh listener is attached only here, so pull gestures do nothing before a
        // subclass calls loadData, and pullToRefreshScrollView is already set by onCreate through
        // createPullToRefreshView.
        pullToRefreshScrollView.setOnRefreshListener(this);
        getSupportLoaderManager().initLoader(LOADER_ID_DATA, null, this);
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        if (isEmpty())
            setState(STATE_LOADING);
        // initLoader in loadData passes null args, so the first load gets false; refresh passes a
        // bundle with true.
        boolean refresh = (args != null && args.getBoolean("refresh"));
        return createDataLoader(refresh);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D entity) {
        // Only a load started by a pull gesture runs this branch and resets the flag.
        if (isPullToRefresh) {
            pullToRefreshScrollView.i();
            isPullToRefresh = false;
        }
        Exception exception = null;
        // Loaders of any other type never report an exception, so only a null result can make them
        // show the empty state.
        if (loader instanceof AbstractModelLoader) {
            AbstractModelLoader dataLoader = (AbstractModelLoader) loader;
            exception = dataLoader.exception;
            handleUserLockException(exception);
        }
        // Example: no exception and a non-null result show content; no exception and a null result
        // go to UIReactOnEmpty; any exception goes to UIReactOnException whatever the result.
        if (exception == null) {
            if (entity != null) {
                setState(STATE_OK);
            } else {
                UIReactOnEmpty();
            }
        } else {
            UIReactOnException(exception, entity);
        }
        // The subclass callback runs after every load, including failed and empty ones.
        onLoadFinished(entity, exception);
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        isPullToRefresh = true;
        refresh();
    }

    public void UIReactOnException(Exception exception, D entity) {
        if (this == null) {
            return;
        }
        // A failure hides the screen only when nothing is shown yet; with data already visible it
        // keeps the data and shows a short toast.
        if (isEmpty()) {
            setState(STATE_ERROR);
        } else {
            Toast.makeText(this, R.string.loading_fail_try_afterwhile, Toast.LENGTH_SHORT).show();
        }
    }

    public void UIReactOnEmpty() {
        // Same rule as for errors: the empty view replaces the screen only when the subclass has
        // no data yet, otherwise the old content stays and a toast appears.
        if (isEmpty()) {
            setState(STATE_EMPTY);
        } else {
            Toast.makeText(this, R.string.loading_fail_try_afterwhile, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleUserLockException(final Exception e) {
    }

    @Override
    public void handleException(Exception e) {
        handleUserLockException(e);
    }

    public abstract boolean isEmpty();

    public abstract Loader<D> createDataLoader(boolean refresh);

    public abstract void onLoadFinished(D result, Exception exception);

    /**
     * Children are added in order: progress, empty, error, then content. A later child draws above
     * an earlier one, but setState leaves only one visible.
     */
    private View getDetailView() {
        FrameLayout root = new FrameLayout(this);
        rootView = root;
        View pv = createProgressContainer(this);
        pv.setId(INTERNAL_PROGRESS_CONTAINER_ID);
        root.addView(pv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View emptyView = createDefaultEmptyView();
        emptyView.setId(INTERNAL_DEFAULT_EMPTY_ID);
        root.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        View errorView = createErrorEmptyView();
        errorView.setId(INTERNAL_ERROR_EMPTY_ID);
        root.addView(errorView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // When true, the scroll view is wrapped in a frame with INTERNAL_CONTENT_CONTAINER_ID so
        // setState can hide it; when false, no view carries that id.
        if (isContentContainerNeed()) {
            FrameLayout cf = new FrameLayout(this);
            cf.setId(INTERNAL_CONTENT_CONTAINER_ID);
            View pullToRefreshView = createPullToRefreshView();
            cf.addView(pullToRefreshView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.addView(cf, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            View pullToRefreshView = createPullToRefreshView();
            root.addView(pullToRefreshView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Returning false here leaves the scroll view visible in every state, because setState then
     * skips the content container.
     */
    public boolean isContentContainerNeed() {
        return true;
    }

    public View createErrorEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.error, null);
        // Tapping the error view forces a reload with the refresh flag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                refresh();
            }
        });
        return view;
    }

    public View createDefaultEmptyView() {
        TextView emptyView = new TextView(this);
        emptyView.setText(getEmptyText());
        return emptyView;
    }

    public CharSequence getEmptyText() {
        return getString(R.string.empty_info);
    }

    public View createProgressContainer(Context context) {
        LinearLayout pframe = new LinearLayout(context);
        pframe.setOrientation(LinearLayout.VERTICAL);
        pframe.setGravity(Gravity.CENTER);
        pframe.addView(createProgress(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return pframe;
    }

    public View createProgress(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
    }

    /**
     * restartLoader drops the current loader and calls onCreateLoader again with this bundle, so
     * createDataLoader receives true.
     */
    public void refresh() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh", true);
        getSupportLoaderManager().restartLoader(LOADER_ID_DATA, bundle, this);
    }

    public abstract View createContentView(ViewGroup container);

    /**
     * Creates the scroll view and stores it in the field that loadData and onLoadFinished use, so
     * it must run before either of them.
     */
    public View createPullToRefreshView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) layoutInflater
                .inflate(R.layout.fragment_pull_to_refresh, null);
        View contentView = createContentView(pullToRefreshScrollView);
        pullToRefreshScrollView.addView(contentView);
        return pullToRefreshScrollView;
    }

    @Override
    public void setContentView(int layoutResId) {
    }

    public String getPageTrack() {
        // Example: a subclass named FooActivity yields "/FooActivity".
        return "/" + this.getClass().getSimpleName();
    }

    @Override
    public void onScroll(int x) {
        witness(x);
    }

    public void witness() {
        // Reads the current vertical offset of the scroll view found by R.id.pull_to_refresh, so
        // components already on screen can be logged without a scroll event.
        int y = ((ScrollView) ((PullToRefreshScrollView) findViewById(R.id.pull_to_refresh)).getRefreshableView())
                .getScrollY();
        witness(y);
    }

    // Logs a "witness" event once for each registered component that has scrolled into view.
    public void witness(int y) {
        for (WitnessComponent component : witnessComponentList) {
            if (component.witnessed) {
                continue;
            }
            int h = getWindow().getDecorView().getHeight();
            // Example: with a decor height of 1920, y of 300 and 150 from the action bar term,
            // 2070 exceeds a view top of 2000, so the component is logged.
            if (h + y - getSupportActionBar().b() > component.view.getTop()) {
                String name = WitnessUtils.formatName(component.name);
                String content = component.content;
                Map map = new HashMap();
                map.put("type", "page");
                map.put("name", name);
                // The content key is added only when content is non-empty, so null or "" is left
                // out of the event.
                if (!TextUtils.isEmpty(content)) {
                    map.put("content", content);
                }
                roboguice.util.a.a("" + map.toString());
                MtAnalyzer.getInstance().logEvent("witness", map);
                // Marks the component so later scrolls skip it; unregistering and registering the
                // same object again does not reset this flag.
                component.witnessed = true;
            }
        }
    }

    public void registWitnessComponent(WitnessComponent witnessComponent) {
        witnessComponentList.add(witnessComponent);
    }

    public void unRegistWitnessComponent(WitnessComponent witnessComponent) {
        witnessComponentList.remove(witnessComponent);
    }

    /**
     * Takes 0 for loading, 1 for content, 2 for empty and 3 for error.
     */
    public void setState(int state) {
        boolean containerShown;
        boolean progressShown;
        boolean emptyShown;
        boolean errorShown;
        switch (state) {
            case 0:
                containerShown = false;
                progressShown = true;
                emptyShown = false;
                errorShown = false;
                break;
            case 1:
                containerShown = true;
                progressShown = false;
                emptyShown = false;
                errorShown = false;
                break;
            case 2:
                containerShown = false;
                progressShown = false;
                emptyShown = true;
                errorShown = false;
                break;
            case 3:
                containerShown = false;
                progressShown = false;
                emptyShown = false;
                errorShown = true;
                break;
            // Any other value hides the progress, empty, error and content-container views.
            default:
                containerShown = false;
                progressShown = false;
                emptyShown = false;
                errorShown = false;
        }
        findViewById(INTERNAL_PROGRESS_CONTAINER_ID).setVisibility(progressShown ? View.VISIBLE : View.GONE);
        findViewById(INTERNAL_ERROR_EMPTY_ID).setVisibility(errorShown ? View.VISIBLE : View.GONE);
        findViewById(INTERNAL_DEFAULT_EMPTY_ID).setVisibility(emptyShown ? View.VISIBLE : View.GONE);
        // Without the container there is no view with this id, so the lookup is skipped to avoid
        // calling setVisibility on null.
        if (isContentContainerNeed()) {
            findViewById(INTERNAL_CONTENT_CONTAINER_ID).setVisibility(containerShown ? View.VISIBLE : View.GONE);
        }
    }
}
