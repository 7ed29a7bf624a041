/*
 * Adds pull-to-refresh to the list fragment. createRecyclerView returns a PullRecyclerView with a
 * vertical linear layout manager in place of a plain RecyclerView. ensureViews registers this
 * fragment as its refresh listener. onViewCreated then creates a data provider, gives it an empty
 * listener and starts loading. The error view checks a request limit before it retries.
 */
package com.meituan.hotel.android.compat.template.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.hotel.android.compat.R;
import com.meituan.hotel.android.compat.util.RequestLimitChecker;

/**
 * It provide the functionality of pulling refresh data list.
 */
public abstract class RefreshTemplateFragment<D, I, T> extends TemplateListFragment<I> implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    @Override
    public final View createRecyclerView() {
        // Any override of createPullRefreshView must return a PullRecyclerView, or this cast
        // throws ClassCastException.
        pullRefreshView = (PullRecyclerView) createPullRefreshView();
        pullRefreshView.setLayoutManager(createLayoutManager());
        return pullRefreshView;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Any exception from a layout pass is caught and dropped here instead of reaching the
        // caller.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception ignore) {
                }
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // super.onViewCreated has already run ensureViews, so the views exist before loading
        // starts.
        dataProvider = createDataProvider();

        // subclasses may provide no data provider
        if (dataProvider == null) {
            return;
        }

        // The listener is an empty implementation, since TemplateDataListener declares no methods.
        dataProvider.setListener(new TemplateDataListener<D>() {
        });
        dataProvider.load();
    }

    public abstract TemplateDataProvider<D> createDataProvider();

    public View createPullRefreshView() {
        return new PullRecyclerView(getActivity());
    }

    @Override
    public void ensureViews() {
        super.ensureViews();

        // pullRefreshView is null if createRecyclerView did not run for the current view, or after
        // onDestroyView has cleared it.
        if (pullRefreshView != null) {
            pullRefreshView.setOnRefreshListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pullRefreshView = null;
    }

    @Override
    public View createErrorView() {
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.trip_flavor_error, null);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an interceptor set, a click it reports as over the limit does nothing: the
                // progress view stays hidden and retry is skipped. With no interceptor, every
                // click retries.
                if (interceptor != null && interceptor.checkRequestLimit(getView())) {
                    return;
                }

                setContentShown(false);
                retry();
            }
        });
        return errorView;
    }

    private PullRecyclerView pullRefreshView;
    private TemplateDataProvider<D> dataProvider;
    /**
     * Subclasses assign this; while it is null, error-view clicks are never limited.
     */
    protected RequestLimitChecker interceptor;

}
