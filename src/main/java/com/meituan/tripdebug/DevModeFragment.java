/*
 * Builds a developer debug panel for one page. onCreate reads the page name, a PageConfig and a
 * service-loading flag from the arguments that newInstance packs. onViewCreated then fills one
 * container with a row per config item and, if the flag is set, starts an asynchronous load of
 * DebugPanel services. The load result returns through a weakly held callback to showModules,
 * which sorts the panels and adds their views. onResume refreshes the loaded panels and onStop
 * dismisses them.
 */
package com.meituan.tripdebug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.tripdebug.bean.PageConfig;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * desc: 开发模式下的调试面板
 */

public class DevModeFragment extends Fragment {

    /**
     * Null when newInstance got an empty name, because the key is then never written; createView
     * receives that null.
     */
    private String className; // 页面的名字

    /**
     * Stays null until the async load delivers; the onResume and onStop loops read it.
     */
    private List<DebugPanel> modules; // 模块

    /**
     * Assigned in onViewCreated; createItemView depends on it, so rows can only be built after the
     * view exists.
     */
    private LayoutInflater inflater;

    private LinearLayout configContainer;
    private LinearLayout customizeContainer;

    private PageConfig pageConfig;
    private boolean serviceLoaderEnabled = false;
    /**
     * The weak reference lets a pending service load finish without keeping this fragment alive.
     */
    private ModuleCallback moduleCallback = new ModuleCallback(this); // 弱引用持有fragment的回调

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static DevModeFragment newInstance(String className, PageConfig pageConfig, boolean serviceLoaderEnabled) {
        DevModeFragment debugFragment = new DevModeFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(className)) {
            bundle.putString("className", className);
        }
        bundle.putSerializable("pageconfig_data", pageConfig);
        bundle.putBoolean("is_serviceLoader_enable", serviceLoaderEnabled);
        debugFragment.setArguments(bundle);
        return debugFragment;
    }

    /**
     * Same as the three-argument form with service loading off.
     */
    public static DevModeFragment newInstance(String className, PageConfig pageConfig) {
        return newInstance(className, pageConfig, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(TripDebugResources.LayoutRes2.trip_hplus_tripdebug__dev_mode_fragment_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The containers are looked up here, so showConfig does nothing if called before this
        // point.
        inflater = LayoutInflater.from(getContext());
        configContainer = (LinearLayout) getView().findViewById(TripDebugResources.IdRes2.config_content);
        customizeContainer = (LinearLayout) getView().findViewById(TripDebugResources.IdRes2.customize_content);
        if (pageConfig != null) {
            showConfig(pageConfig);
        }

        // With the flag off, modules stays null, so the onResume and onStop loops have nothing to
        // act on.
        if (serviceLoaderEnabled) {
            loadModules();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: no page name, no config, services off.
        if (getArguments() != null) {
            className = getArguments().getString("className");
            pageConfig = (PageConfig) getArguments().getSerializable("pageconfig_data");
            serviceLoaderEnabled = getArguments().getBoolean("is_serviceLoader_enable", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each non-null loaded panel is refreshed every time the fragment resumes; null entries
        // are skipped.
        if (!DebugSettings.isListEmpty(modules)) {
            for (DebugPanel debugCenterPanel : modules) {
                if (debugCenterPanel != null) {
                    debugCenterPanel.refresh();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Panels are dismissed before super.onStop runs.
        if (!DebugSettings.isListEmpty(modules)) {
            for (DebugPanel debugCenterPanel : modules) {
                if (debugCenterPanel != null) {
                    debugCenterPanel.dismiss();
                }
            }
        }
        super.onStop();
    }

    private void loadModules() {
        // Clears earlier panel views so a repeated load does not add duplicates.
        customizeContainer.removeAllViews();
        // 根据SPI机制加载所有继承自DebugPanel的Service
        ServiceLoader.loadServicesAsync(DebugPanel.class, null, moduleCallback, new Object[0]);
    }

    private void showModules(List<DebugPanel> modules) {
        // The callback can arrive after the fragment is detached; then getContext and the
        // container are no longer usable, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        this.modules = modules;

        // A null or empty result hides the whole custom section.
        if (this.modules == null || this.modules.size() <= 0) {
            customizeContainer.setVisibility(View.GONE);
            return;
        }
        // Sorts in place, so the list stored in this.modules is reordered too; ascending by
        // getViewType, so types 3, 1, 2 become 1, 2, 3. Collections.sort is stable, so equal types
        // keep their loaded order.
        Collections.sort(modules, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareViewType((DebugPanel) o1, (DebugPanel) o2);
            }

            private int compareViewType(DebugPanel p1, DebugPanel p2) {
                if (p1.getViewType() > p2.getViewType()) {
                    return 1;
                } else if (p1.getViewType() == p2.getViewType()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        customizeContainer.setVisibility(View.VISIBLE);
        for (DebugPanel module : modules) {
            if (module != null) {
                // Every panel builds its own view for this page name; panels that return null add
                // nothing.
                View view = module.createView(getContext(), className);
                if (view != null) {
                    customizeContainer.addView(view);
                }
            }
        }
    }

    /**
     * Public so a new config can replace the rows. It does not update the pageConfig field.
     */
    public void showConfig(final PageConfig pageConfig) {
        if (configContainer == null) {
            return;
        }
        configContainer.removeAllViews(); // TODO 是否需要做对象复用？如果需要应该使用什么结构存储用完的view

        // A null config, or one with no items, hides the config section.
        if (pageConfig == null || pageConfig.data == null || pageConfig.data.size() == 0) {
            configContainer.setVisibility(View.GONE);
            return;
        }

        configContainer.setVisibility(View.VISIBLE);

        for (final PageConfig.ConfigItem configItem : pageConfig.data) {
            if (configItem == null) {
                continue;
            }

            View itemView = createItemView(configItem);
            configContainer.addView(itemView);
        }
    }

    private View createItemView(final PageConfig.ConfigItem configItem) {
        // Inflated against the container for its layout params but not attached; showConfig adds
        // it.
        View view = inflater.inflate(TripDebugResources.LayoutRes2.trip_hplus_tripdebug__checkbox_item, configContainer, false);
        TextView textView = (TextView) view.findViewById(TripDebugResources.IdRes2.debug_text);
        textView.setText(configItem.getItemTitle());

        Switch aSwitch = (Switch) view.findViewById(TripDebugResources.IdRes2.debug_switch);
        View arrow = view.findViewById(TripDebugResources.IdRes2.debug_arrow);
        // A row with a switch key shows a switch; any other row shows an arrow.
        if (!TextUtils.isEmpty(configItem.getSwitchKey())) {
            aSwitch.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
            // Stores the default first, so getBoolean then reads whatever value is stored, default
            // or earlier choice. The listener is attached after setChecked, so this initial state
            // is not written back.
            DebugSettings.putStringIfAbsent(getContext(), configItem.getSwitchKey(), configItem.getDefaultValue());
            // switch的状态，来自于DebugSettings中的defaultValue
            aSwitch.setChecked(DebugSettings.getBoolean(getContext(), configItem.getSwitchKey(), configItem.getDefaultValue()));
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 写到DebugSettings中
                    DebugSettings.putBoolean(getContext(), configItem.getSwitchKey(), isChecked);
                }
            });
        } else {
            aSwitch.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        }

        // Only rows with a redirect URL are clickable; a tap opens the URL with an ACTION_VIEW
        // intent.
        if (!TextUtils.isEmpty(configItem.getRedirectUrl())) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(configItem.getRedirectUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }
            });
        }
        return view;
    }

    private static class ModuleCallback implements ServiceLoader.LoadCallback<DebugPanel> {
        private WeakReference<DevModeFragment> fragment;

        public ModuleCallback(DevModeFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onLoaded(List<DebugPanel> services) {
            // If the fragment has already been collected, the loaded services are ignored.
            if (fragment != null && fragment.get() != null) {
                updateModules(fragment.get(), services);
            }
        }
    }

    /**
     * Static entry point that forwards the loaded services to showModules.
     */
    public static void updateModules(DevModeFragment fragment, List<DebugPanel> services) {
        fragment.showModules(services);
    }
}
