/*
 * Lists every TravelUri page for a package name handed in through the arguments under
 * "packageName". onViewCreated makes this fragment the pull-to-refresh listener and keeps the
 * inner ListView; onActivityCreated then initialises the UriCatalog singleton with the activity
 * and package name. If the catalog already holds pages, it shows them through UriAdapter; if not,
 * it asks the presenter to load them. A pull-to-refresh also calls presenter.loadUris. UriAdapter
 * renders one row per TravelUri, with its page name and urls, reusing recycled rows. Most methods
 * first ask PatchProxy.isSupport whether to dispatch through PatchProxy.accessDispatch instead of
 * running their own body.
 */
package com.meituan.tripdebug.uri;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.R;
import com.meituan.tripdebug.bean.TravelUri;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so that onViewCreated can register the fragment itself as the
 * pull-to-refresh callback.
 */
public class TravelAllUriFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
    /**
     * Static and shared by all instances; each PatchProxy check in this class passes it along with
     * the call's arguments and types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once in onCreate; when it is null or empty, onActivityCreated and onRefresh skip all
     * loading.
     */
    private String packageName;
    /**
     * Read by onActivityCreated, onRefresh, onDestroy and the static getPresenter accessor.
     */
    private UriPresenter presenter;
    /**
     * The ListView inside the pull-to-refresh wrapper; it is set in onViewCreated, which runs
     * before onActivityCreated uses it.
     */
    private ListView listView;

    public TravelAllUriFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc6537db546ab7dccd2803fef1b2a2be", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc6537db546ab7dccd2803fef1b2a2be", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e62c913f55b4430af608957ca0bd51a9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e62c913f55b4430af608957ca0bd51a9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, packageName stays null and the list is never filled.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            this.packageName = arguments.getString("packageName");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c02e43cbe476731f304ffb829d1fb4cb", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "c02e43cbe476731f304ffb829d1fb4cb", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.trip_hplus_tripdebug__dev_mode_content_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f2ffeaba52cab7b6028bfe99c7203688", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f2ffeaba52cab7b6028bfe99c7203688", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The layout is expected to hold a PullToRefreshListView under R.id.listview, or the cast
        // fails.
        final PullToRefreshListView listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView.setOnRefreshListener(this);
        // The adapter goes on the inner refreshable ListView, not on the wrapper.
        this.listView = listView.getRefreshableView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac5860ed720e7ace1cdac4e7547cafde", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac5860ed720e7ace1cdac4e7547cafde", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // TextUtils.isEmpty covers both null and "", so either value skips all loading.
        if (!TextUtils.isEmpty(this.packageName)) {
            final UriCatalog catalog = UriCatalog.getInstance();
            // init gets the activity and the package name before the pages field is read, so pages
            // reflects this package.
            catalog.init(this.getActivity(), this.packageName);
            // Pages already held by the catalog are shown at once; only when the field is null is
            // the presenter asked to load.
            if (catalog.pages != null) {
                // The adapter copies the list from getPages(), so later changes to the catalog's
                // list do not change the rows.
                final UriAdapter adapter = new UriAdapter(getActivity(), catalog.getPages());
                this.listView.setAdapter(adapter);
            } else {
                presenter.loadUris(this.packageName);
            }
        }
    }

    /**
     * A static accessor that takes the fragment explicitly; UriAdapter's click listener calls it
     * with TravelAllUriFragment.this.
     */
    public static UriPresenter getPresenter(final TravelAllUriFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public void onRefresh(PullToRefreshBase base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, "0f9b40f582f41c87aee9af430a0e2748", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, "0f9b40f582f41c87aee9af430a0e2748", new Class[]{PullToRefreshBase.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(this.packageName)) {
            presenter.loadUris(this.packageName);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "006739d835b22a9dc1f6c6d0075de605", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "006739d835b22a9dc1f6c6d0075de605", new Class[0], Void.TYPE);
            return;
        }
        // Kept in a local so that the checks below and the null test all read the same presenter
        // reference.
        final UriPresenter presenter = this.presenter;
        // The presenter and its model each get their own PatchProxy check, using their classes'
        // changeQuickRedirect fields, before the fragment is torn down.
        if (PatchProxy.isSupport(new Object[0], presenter, UriPresenter.changeQuickRedirect, false, "bcc35f46244f7dd47604802b3753abb8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], presenter, UriPresenter.changeQuickRedirect, false, "bcc35f46244f7dd47604802b3753abb8", new Class[0], Void.TYPE);
        } else if (presenter != null) {
            // The model is reached only when the presenter is not null.
            final UriModel model = presenter.model;
            if (PatchProxy.isSupport(new Object[0], model, UriModel.changeQuickRedirect, false, "baacc8ca2216ce427542235f986c87aa", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], model, UriModel.changeQuickRedirect, false, "baacc8ca2216ce427542235f986c87aa", new Class[0], Void.TYPE);
            }
        }
        // super.onDestroy runs last, after the presenter and model steps, except when the
        // fragment's own dispatch at the top returns early.
        super.onDestroy();
    }

    /**
     * An inner class, so each adapter holds the fragment whose presenter its click listener
     * reaches.
     */
    final class UriAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used to get a LayoutInflater, both for new rows and for each url line.
         */
        private Context context;

        /**
         * A copy of the list passed in, or null, in which case getCount reports zero.
         */
        private List<TravelUri> uris;

        @Override
        public final Object getItem(int position) {
            return getUri(position);
        }

        public UriAdapter(Context context, List<TravelUri> uris) {
            // The outer fragment is passed as the first argument, because the inner class
            // constructor implicitly receives it.
            if (PatchProxy.isSupport(new Object[]{TravelAllUriFragment.this, context, uris}, this, changeQuickRedirect, false, "b39ab0083970dc8a893134aaf279cb00", 6917529027641081856L, new Class[]{TravelAllUriFragment.class, Context.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{TravelAllUriFragment.this, context, uris}, this, changeQuickRedirect, false, "b39ab0083970dc8a893134aaf279cb00", new Class[]{TravelAllUriFragment.class, Context.class, List.class}, Void.TYPE);
                return;
            }
            this.context = context;
            if (uris != null) {
                this.uris = new ArrayList<>(uris);
            }
        }

        @Override
        public final int getCount() {
            // Without a dispatch, this is zero for a null list and the list size otherwise.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b43c7692e153f98ecc94ff04f9d984", 4611686018427387904L, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b43c7692e153f98ecc94ff04f9d984", new Class[0], Integer.TYPE)).intValue() : this.uris == null ? 0 : this.uris.size();
        }

        private TravelUri getUri(int position) {
            // Positions outside 0..getCount()-1 throw IndexOutOfBoundsException from the list.
            return PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "d6746e58b2f068cae14b217d36bc89fd", 4611686018427387904L, new Class[]{Integer.TYPE}, TravelUri.class) ? (TravelUri) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "d6746e58b2f068cae14b217d36bc89fd", new Class[]{Integer.TYPE}, TravelUri.class) : this.uris.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "1b9227d08f3e4dab9b8b16eb30f02569", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "1b9227d08f3e4dab9b8b16eb30f02569", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            View view;
            if (convertView == null) {
                // Reuses the header layout from the detail screen, but removes its divider
                // drawable for list rows.
                final LinearLayout item = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.trip_hplus_tripdebug__uri_layout, parent, false);
                item.setDividerDrawable(null);
                view = item;
            } else {
                view = convertView;
            }
            final TravelUri uri = getUri(position);
            // A null entry leaves the row unchanged, but it is still stored as the tag below.
            if (uri != null) {
                ((TextView) view.findViewById(R.id.pageName)).setText(uri.pageName);
                final LinearLayout layout = (LinearLayout) view.findViewById(R.id.content_layout);
                // Recycled rows still hold the previous item's url lines; clearing them first
                // stops lines from piling up as the list scrolls.
                layout.removeAllViews();
                // One line per url, in list order; urls must not be null, because the enhanced for
                // loop would throw on it.
                for (final String s : uri.urls) {
                    final TextView textView = (TextView) LayoutInflater.from(this.context).inflate(R.layout.trip_hplus_tripdebug__uri_item, layout, false);
                    textView.setText(s);
                    layout.addView(textView);
                }
                // A new listener replaces any earlier one, so a recycled row never keeps a
                // previous item's handler.
                view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c5cd28a0d420b62bd38504aa804bb245", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c5cd28a0d420b62bd38504aa804bb245", new Class[]{View.class}, Void.TYPE);
                        } else {
                            getPresenter(TravelAllUriFragment.this);
                        }
                    }
                });
            }
            // The row's tag is the TravelUri it shows, or null, so code holding only the row view
            // can find its item.
            view.setTag(uri);
            return view;
        }
    }
}
