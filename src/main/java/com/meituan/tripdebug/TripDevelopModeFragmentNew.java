/*
 * Shows a debug settings screen built from PageConfig rows and custom DebugItemView entries.
 * newInstance packs a class name, the config and a service-loader flag into arguments. onCreate
 * reads them back, and onViewCreated then finds both containers, renders the config rows and, if
 * the flag is set, clears the custom container and hands itemsCallback to the service loader. The
 * callback holds the fragment weakly and passes the delivered list to populateCustomItems, which
 * sorts it by priority and appends each item's view. Every method first asks PatchProxy whether
 * changeQuickRedirect redirects it, and if so returns the dispatched result without running its
 * own body.
 */
package com.meituan.tripdebug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripdebug.bean.PageConfig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class TripDevelopModeFragmentNew extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed unchanged to each custom item's createView. It is null when newInstance received an
     * empty name.
     */
    private String className;
    /**
     * Receives the custom item views. It is cleared in onViewCreated before the request, and
     * populateCustomItems only appends to it.
     */
    private LinearLayout customizeContainer;
    /**
     * Holds the rows built from pageConfig. It stays null until onViewCreated, and
     * renderConfigItems does nothing while it is null.
     */
    private LinearLayout configContainer;
    /**
     * Set in onViewCreated before renderConfigItems runs, because row inflation depends on it.
     */
    private LayoutInflater inflater;
    /**
     * The last list delivered to populateCustomItems, sorted in place. It is stored even when
     * empty or null.
     */
    private List<DebugItemView> items;
    private boolean serviceLoaderEnabled;
    private PageConfig pageConfig;
    /**
     * Created in the constructor, so it already exists when onViewCreated hands it out. A single
     * instance serves the whole life of this fragment.
     */
    private ItemsCallback itemsCallback;

    public TripDevelopModeFragmentNew() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1af56d0f3dd499f82aea0d17b40a7662", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1af56d0f3dd499f82aea0d17b40a7662", new Class[0], Void.TYPE);
        } else {
            this.serviceLoaderEnabled = false;
            this.itemsCallback = new ItemsCallback(this);
        }
    }

    /**
     * Builds the fragment with its settings in the argument Bundle rather than in fields. This
     * lets onCreate recover them from getArguments.
     */
    public static TripDevelopModeFragmentNew newInstance(String className, PageConfig pageConfig) {
        TripDevelopModeFragmentNew fragment;
        if (PatchProxy.isSupport(new Object[]{className, pageConfig},
                null, changeQuickRedirect, true,
                "d07c5954e03e00d263a7bf1eb900bef4",
                4611686018427387904L,
                new Class[]{String.class, PageConfig.class},
                TripDevelopModeFragmentNew.class)) {
            // Redirect hook for this two-argument form.
            return (TripDevelopModeFragmentNew) PatchProxy.accessDispatch(
                    new Object[]{className, pageConfig}, null,
                    changeQuickRedirect, true,
                    "d07c5954e03e00d263a7bf1eb900bef4",
                    new Class[]{String.class, PageConfig.class},
                    TripDevelopModeFragmentNew.class);
        } else if (PatchProxy.isSupport(new Object[]{className, pageConfig, new Byte((byte) 0)}, null, changeQuickRedirect, true, "d77a663e8d2140ca1c5d9562171eb319", 4611686018427387904L, new Class[]{String.class, PageConfig.class, Boolean.TYPE}, TripDevelopModeFragmentNew.class)) {
            // Patch hook of the variant that also takes the service-loader flag, called here with false.
            return (TripDevelopModeFragmentNew) PatchProxy.accessDispatch(new Object[]{className, pageConfig, new Byte((byte) 0)}, null, changeQuickRedirect, true, "d77a663e8d2140ca1c5d9562171eb319", new Class[]{String.class, PageConfig.class, Boolean.TYPE}, TripDevelopModeFragmentNew.class);
        } else {
            // The no-argument constructor runs here, which sets the flag to false and creates
            // itemsCallback.
            fragment = new TripDevelopModeFragmentNew();
            Bundle bundle = new Bundle();
            // A null or empty name is left out, so getString in onCreate returns null for it.
            if (!TextUtils.isEmpty(className)) {
                bundle.putString("className", className);
            }
            // Stored even when null; onViewCreated then skips rendering the config rows.
            bundle.putSerializable("pageconfig_data", pageConfig);
            // This factory always stores false, so the custom-item request in onViewCreated runs
            // only if the arguments carry true from somewhere else.
            bundle.putBoolean("is_serviceLoader_enable", false);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "abbe0cf89dfc10b9e937a499b4f50567", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "abbe0cf89dfc10b9e937a499b4f50567", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.trip_hplus_tripdebug__dev_mode_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3acb23206c310820b78c2e0b208d3917", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "3acb23206c310820b78c2e0b208d3917", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            this.inflater = LayoutInflater.from(this.getContext());
            // getView() returns the view built in onCreateView, so both containers must exist in
            // that layout or the casts and later calls will fail.
            this.configContainer = (LinearLayout) this.getView().findViewById(R.id.config_content);
            this.customizeContainer = (LinearLayout) this.getView().findViewById(R.id.customize_content);
            // With no config, the config container keeps whatever visibility the layout gives it.
            if (this.pageConfig != null) {
                this.renderConfigItems(this.pageConfig);
            }

            if (this.serviceLoaderEnabled) {
                // A separate redirect hook covering just the custom-item loading step.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "74f8ad32df0a4f94653970c19e5c2695", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "74f8ad32df0a4f94653970c19e5c2695", new Class[0], Void.TYPE);
                } else {
                    // Custom debug items are loaded asynchronously and delivered to itemsCallback.
                    this.customizeContainer.removeAllViews();
                    com.sankuai.meituan.serviceloader.a.a(DebugItemView.class, (String) null, this.itemsCallback, new Object[0]);
                }
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a36f6a9242dd577ae7fb1d23419560f2", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a36f6a9242dd577ae7fb1d23419560f2", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // With no arguments, the fields keep their defaults: a null name, a null config and a
            // false flag.
            if (this.getArguments() != null) {
                this.className = this.getArguments().getString("className");
                this.pageConfig = (PageConfig) this.getArguments().getSerializable("pageconfig_data");
                // Defaults to false when the key is missing.
                this.serviceLoaderEnabled = this.getArguments().getBoolean("is_serviceLoader_enable", false);
            }

        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "030fd16931a280d7988ff582ff6766c9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "030fd16931a280d7988ff582ff6766c9", new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (!CollectionUtils.isEmpty(this.items)) {
                for (DebugItemView item : this.items) {
                }
            }

        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24f51cb0a4f2930498c0d239251c4329", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24f51cb0a4f2930498c0d239251c4329", new Class[0], Void.TYPE);
        } else {
            if (!CollectionUtils.isEmpty(this.items)) {
                for (DebugItemView item : this.items) {
                }
            }

            super.onStop();
        }
    }

    /**
     * Rebuilds the config rows from scratch. The container is emptied first, so calling this again
     * replaces the rows instead of duplicating them. It must run after onViewCreated has set
     * configContainer and inflater.
     */
    public final void renderConfigItems(PageConfig pageConfig) {
        if (PatchProxy.isSupport(new Object[]{pageConfig}, this, changeQuickRedirect, false, "31e0e34b727efb42d1c65746b3f11c0b", 4611686018427387904L, new Class[]{PageConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageConfig}, this, changeQuickRedirect, false, "31e0e34b727efb42d1c65746b3f11c0b", new Class[]{PageConfig.class}, Void.TYPE);
        } else if (this.configContainer != null) {
            this.configContainer.removeAllViews();
            // A null config, null data or empty data hides the container instead of showing an
            // empty block.
            if (pageConfig != null && pageConfig.data != null && pageConfig.data.size() != 0) {
                this.configContainer.setVisibility(View.VISIBLE);
                for (PageConfig.ConfigItem item : pageConfig.data) {
                    // Null entries are skipped, and the remaining rows keep the order of the data
                    // list.
                    if (item != null) {
                        View view;
                        // Redirect hook for building a single row. When it fires, the row it
                        // returns is still added below.
                        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "db02b36cc02620b1681a21c6ecb82c48", 4611686018427387904L, new Class[]{PageConfig.ConfigItem.class}, View.class)) {
                            view = (View) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "db02b36cc02620b1681a21c6ecb82c48", new Class[]{PageConfig.ConfigItem.class}, View.class);
                        } else {
                            // Inflated without attaching, because the row is added explicitly once
                            // it is fully set up.
                            view = this.inflater.inflate(R.layout.trip_hplus_tripdebug__checkbox_item, this.configContainer, false);
                            ((TextView) view.findViewById(R.id.debug_text)).setText(item.getItemTitle());
                            Switch switchView = (Switch) view.findViewById(R.id.debug_switch);
                            View arrowView = view.findViewById(R.id.debug_arrow);
                            // The switch key decides the row type. With a key, the row shows a
                            // switch and hides the arrow; without one, it shows the arrow. For
                            // example, an item with both a key and a URL gets a switch and a click
                            // listener.
                            if (!TextUtils.isEmpty(item.getSwitchKey())) {
                                switchView.setVisibility(View.VISIBLE);
                                arrowView.setVisibility(View.GONE);
                                // The stored value, or the item's default when none is stored, is
                                // written under its key before the switch reads the value back.
                                CollectionUtils.setSwitchValue(this.getContext(), item.getSwitchKey(), CollectionUtils.getSwitchValue(this.getContext(), item.getSwitchKey(), item.getDefaultValue()));
                                // Reads the value back under the same key and default used for the
                                // write above.
                                switchView.setChecked(CollectionUtils.getSwitchValue(this.getContext(), item.getSwitchKey(), item.getDefaultValue()));
                                // The listener is set after setChecked, so the initial check state
                                // is not saved as if the user had toggled it.
                                switchView.setOnCheckedChangeListener(new TripDevelopModeFragmentNew$2(this, item));
                            } else {
                                switchView.setVisibility(View.GONE);
                                arrowView.setVisibility(View.VISIBLE);
                            }

                            // Rows with no URL get no click listener, so tapping them does
                            // nothing.
                            if (!TextUtils.isEmpty(item.getRedirectUrl())) {
                                view.setOnClickListener(new TripDevelopModeFragmentNew$3(this, item));
                            }
                        }
                        this.configContainer.addView(view);
                    }
                }
            } else {
                this.configContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Static, and takes the fragment explicitly, so ItemsCallback can call it with the instance it
     * retrieved from its weak reference.
     */
    public static void populateCustomItems(TripDevelopModeFragmentNew tripNewDevelopModeFragment, List<DebugItemView> items) {
        if (PatchProxy.isSupport(new Object[]{items}, tripNewDevelopModeFragment, changeQuickRedirect, false, "97bb182a17c03e62b9bbd04ff1749cd8", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, tripNewDevelopModeFragment, changeQuickRedirect, false, "97bb182a17c03e62b9bbd04ff1749cd8", new Class[]{List.class}, Void.TYPE);
        } else {
            // If the fragment is no longer added when the list arrives, nothing is stored or
            // shown.
            if (tripNewDevelopModeFragment.isAdded()) {
                tripNewDevelopModeFragment.items = items;
                if (tripNewDevelopModeFragment.items != null && tripNewDevelopModeFragment.items.size() > 0) {
                    // Sorts the delivered list itself, in ascending priority. For example,
                    // priorities 5, 1 and 3 are added in the order 1, 3, 5.
                    Collections.sort(tripNewDevelopModeFragment.items, new TripDevelopModeFragmentNew$1(tripNewDevelopModeFragment));
                    tripNewDevelopModeFragment.customizeContainer.setVisibility(View.VISIBLE);
                    for (DebugItemView item : tripNewDevelopModeFragment.items) {
                        if (item != null) {
                            // Each item builds its own view from the fragment's context and
                            // className.
                            View view = item.createView(tripNewDevelopModeFragment.getContext(), tripNewDevelopModeFragment.className);
                            // A null view is skipped, and the remaining items are still added.
                            if (view != null) {
                                tripNewDevelopModeFragment.customizeContainer.addView(view);
                            }
                        }
                    }
                } else {
                    // A null or empty list hides the custom container.
                    tripNewDevelopModeFragment.customizeContainer.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * A static nested class, so it holds no hidden reference to the fragment; only the
     * WeakReference reaches it. This means a pending delivery does not keep the fragment in
     * memory.
     */
    private static final class ItemsCallback implements com.sankuai.meituan.serviceloader.a.a_2<DebugItemView> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<TripDevelopModeFragmentNew> fragmentRef;

        public ItemsCallback(TripDevelopModeFragmentNew fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "38287f250761895263a8442d9f78a049", 6917529027641081856L, new Class[]{TripDevelopModeFragmentNew.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "38287f250761895263a8442d9f78a049", new Class[]{TripDevelopModeFragmentNew.class}, Void.TYPE);
            } else {
                this.fragmentRef = new WeakReference<>(fragment);
            }

        }

        @Override
        public final void a(List<DebugItemView> exts) {
            if (PatchProxy.isSupport(new Object[]{exts}, this, changeQuickRedirect, false, "c4f50082b683869a875b8b9fc185d9b7", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{exts}, this, changeQuickRedirect, false, "c4f50082b683869a875b8b9fc185d9b7", new Class[]{List.class}, Void.TYPE);
            } else {
                // Once the fragment has been collected, the delivered list is dropped.
                if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                    TripDevelopModeFragmentNew.populateCustomItems(this.fragmentRef.get(), exts);
                }

            }
        }
    }
}
