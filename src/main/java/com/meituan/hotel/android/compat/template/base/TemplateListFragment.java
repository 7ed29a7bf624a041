package com.meituan.hotel.android.compat.template.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.hotel.android.compat.R;

/**
 * Fragment that shows a RecyclerView together with a progress view, an empty view and an error view.
 */
public class TemplateListFragment<T> extends BaseTemplateFragment {

    /**
     * The progress container is added first, so the list container is drawn above it. ensureViews
     * later finds both containers by their ids.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        FrameLayout layout = new FrameLayout(context);

        LinearLayout progressContainer = createProgressLayout(context);
        // ensureViews looks up progressView by this id. If it is missing, progressView stays null
        // and setContentShown throws.
        progressContainer.setId(PROGRESS_CONTAINER_ID);
        layout.addView(progressContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        FrameLayout listContainer = new FrameLayout(context);
        listContainer.setId(LIST_CONTAINER_ID);
        // ensureViews searches the whole tree for android.R.id.list, so the view returned here
        // must be, or contain, a RecyclerView with that id.
        listContainer.addView(createRecyclerView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.addView(listContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureViews();
    }

    /**
     * Release the views
     */
    @Override
    public void onDestroyView() {
        // Drop any pending focus post so it cannot run against the views released below.
        handler.removeCallbacks(focusRunnable);
        // Clearing recyclerView lets ensureViews rebuild all references for the next view.
        recyclerView = null;
        contentShown = false;
        contentView = null;
        progressView = null;
        emptyView = null;
        super.onDestroyView();
    }

    /**
     * Set content shown or not
     * @param shown {@code true} to show the content, {@code false} to show the progress view instead.
     */
    public void setContentShown(boolean shown) {
        ensureViews();
        // progressView is null when the root itself is the RecyclerView, so there is nothing to
        // toggle.
        if (progressView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        // Repeating the current state is a no-op.
        if (contentShown == shown) {
            return;
        }
        contentShown = shown;
        if (shown) {
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Set new data
     * @param data The data to display
     */
    public void setData(BaseListAdapter<T> data) {

        // The progress view is hidden only when the previous data was null. Later replacements
        // leave visibility as it is.
        boolean hadData = this.data != null;
        this.data = data;
        // Without a RecyclerView the data is only stored. ensureViews applies it once the views
        // exist.
        if (recyclerView != null) {
            // set adapter
            adapter = new HeaderFooterAdapter(this.data);
            if (emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
            recyclerView.setAdapter(adapter);

            // hide progress view
            if (!contentShown && hadData == false) {
                setContentShown(true);
            }
        }
    }

    /**
     * Make sure the recyclerView is created
     */
    public void ensureViews() {

        // already created
        if (recyclerView != null) {
            // Runs once per view. Later calls return here until onDestroyView clears recyclerView.
            return;
        }

        // the root view must already be created
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }

        // the root itself is the recyclerView
        if (root instanceof RecyclerView) {
            recyclerView = (RecyclerView) root;
        } else {
            // create empty layout
            if (emptyView == null) {
                // Built before setData below, so the first adapter already gets the empty view.
                emptyView = createEmptyLayout();
            }

            // get available view
            progressView = root.findViewById(PROGRESS_CONTAINER_ID);
            contentView = root.findViewById(LIST_CONTAINER_ID);

            // get recyclerView
            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof RecyclerView)) {
                if (rawListView == null) {
                    throw new RuntimeException("Your content must have a RecyclerView whose id attribute is " + "'android.R.id.list'");
                }
                throw new RuntimeException("Content has view with id attribute 'android.R.id.list' " + "that is not a ListView class");
            }
            recyclerView = (RecyclerView) rawListView;
        }

        // setting up adapter
        contentShown = true;
        if (data != null) {
            // data is cleared first so setData treats this as the first data. It then builds and
            // attaches the adapter.
            BaseListAdapter<T> dm = data;
            data = null;
            setData(dm);
        } else {
            // no data yet, show the progress view
            if (progressView != null) {
                setContentShown(false);
            }
        }

        // put focusableView into view
        handler.post(focusRunnable);
    }

    /**
     * Stacks the empty and error views centered in one frame, with only the empty view visible.
     * The frame is given RecyclerView.LayoutParams with match_parent on both axes.
     */
    private View createEmptyLayout() {
        FrameLayout emptyView = new FrameLayout(getActivity());
        emptyView.setId(android.R.id.empty);
        View view = createEmptyView();
        view.setId(EMPTY_CONTENT_ID);
        emptyView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view = createErrorView();
        view.setId(ERROR_CONTENT_ID);
        view.setVisibility(View.GONE);
        emptyView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView.setLayoutParams(new RecyclerView.LayoutParams( RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    /***************************************************************************************************************
     * Create Views and layout needed
     ***************************************************************************************************************/

    /**
     * Provide default implementation to return a simple object. Subclasses could override
     * this to return their own define empty view.
     */
    public View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.trip_flavor_info_empty_view, null);
        ((TextView) view.findViewById(R.id.empty_text)).setText(getEmptyText());
        return view;
    }

    /**
     * Provide default implementation to return a simple view. Subclasses could override
     * this to return their own define error view.
     */
    public View createErrorView() {
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.trip_flavor_error, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click shows the progress view before retrying.
                setContentShown(false);
                retry();
            }
        });
        return errorView;
    }

    /**
     * Provides default string to show user when list is empty.
     */
    public CharSequence getEmptyText() {
        return getString(R.string.trip_flavor_empty_info);
    }

    /**
     * This function will call when user clicks the error view
     */
    public void retry() {
        onRetry();
    }

    /**
     * Subclasses could override this function to do something
     * while user clicks the error view
     */
    public void onRetry() {

    }

    /**
     * The recyclerView for this fragment. Subclasses could override
     * this to return their own define RecyclerView
     */
    public View createRecyclerView() {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setId(android.R.id.list);
        return recyclerView;
    }

    /**
     * The progress layout for this fragment. Subclasses could override
     * this to return their own define loading progress layout
     * @param context: the context provides appripriate interface to interact with the view system
     */
    public LinearLayout createProgressLayout(Context context) {
        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden. ensureViews shows it only when no data has been set.
        progressLayout.setVisibility(View.GONE);
        progressLayout.setGravity(Gravity.CENTER);

        View progressView = LayoutInflater.from(context).inflate(R.layout.trip_flavor_progress_layout, null);
        progressLayout.addView(progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return progressLayout;
    }

    // ids of the internal views
    private static final int PROGRESS_CONTAINER_ID = 0x00ff0002;
    private static final int LIST_CONTAINER_ID = 0x00ff0003;
    private static final int EMPTY_CONTENT_ID = 0x00ff0004;
    private static final int ERROR_CONTENT_ID = 0x00ff0005;

    protected RecyclerView recyclerView;    // the actual recyclerView
    protected HeaderFooterAdapter adapter;
    protected BaseListAdapter<T> data;  // my data
    protected boolean contentShown; // flag indecating whether progress view or data is show
    protected View progressView; // progress of loading data
    protected View contentView; // main content view
    protected View emptyView;   // empty view when no content available
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so the fragment must
     * be created on a thread with a Looper.
     */
    private Handler handler = new Handler(); // handler used to manipulate window focus
    private Runnable focusRunnable = new Runnable() {

        public void run() {
            if (recyclerView != null) {
                recyclerView.focusableViewAvailable(recyclerView);
            }
        }
    };

}
