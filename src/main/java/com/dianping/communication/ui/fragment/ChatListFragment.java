/*
 * Builds the merchant chat list screen. It has a title bar with a settings entry and an
 * online/offline switch, a paged header of shop cards, a survey banner, a sound tip, an
 * empty-state overlay and a tabbed pager of chat list fragments. Creating the view wires the
 * widgets and the status popup, then creates two presenters and asks for the shop list once. Each
 * resume reloads the popup, survey, online status and list config, and resumes the first list
 * page. The presenters report back through the ShopResultView and IUserChatView callbacks
 * implemented here, which fill the header, the title views, the empty overlay and the tabs.
 */
package com.dianping.communication.ui.fragment;

import com.dianping.communication.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.CallbackMarker;
import com.dianping.communication.callback.ViewClickBinder;
import com.dianping.communication.ui.adapter.FragmentListAdapter;
import com.dianping.communication.ui.adapter.ViewPageAdapter;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.communication.view.ShopResultView;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.BadgeView;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatListFragment extends Fragment implements ShopResultView, IUserChatView {

    /**
     * Built with this fragment as its view; refreshData asks it for the chat list config, and
     * showEmptyView asks it for the shop chat group types.
     */
    public IUserChatListPresenter presenter;
    /**
     * Built with this fragment as its view; it loads the shop list, popup, survey and online
     * status, and receives the chosen online state through submitResult.
     */
    public com.dianping.communication.presenter.StatusPresenter chatPresenter;
    public View rootView;
    /**
     * Created once by initPopupWindow and shown from the left title view; it holds the online and
     * offline rows.
     */
    public PopupWindow popupWindow;
    /**
     * Content of popupWindow; showPageCount toggles its online and offline icons, so
     * initPopupWindow must run before any status callback arrives.
     */
    public View popupView;
    public RelativeLayout emptyLayout;
    public TextView loadingView;
    public RelativeLayout actRootLayout;
    public LinearLayout surveyLayout;
    public View rightTitleView;
    public View leftTitleView;
    public LinearLayout soundTipLayout;


    //tab
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Pager pages in adapter order, so a pager position, currentTab and an index into this list
     * all name the same fragment.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Updated by onPageSelected; refreshData and stopCurrentFragment act only while it is 0, the
     * first page.
     */
    public int currentTab = 0;
    public FragmentListAdapter pagerAdapter;
    /**
     * Ensures the shop chat group type request, and with it the tab building, is issued at most
     * once per fragment instance, even though every resume re-delivers the config.
     */
    public boolean shopGroupTypeRequested = false;

    public Handler handler;
    public Runnable autoScrollTask;
    /**
     * Index of the header dot that is currently enabled; the summary pager listener disables it
     * before enabling the new one.
     */
    public int currentSummaryPage = 0;
    /**
     * Keeps the right title view from being attached and given a click listener more than once.
     */
    public boolean rightTitleAdded = false;
    public boolean functionNotSet = false;

    public ChatListFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        // Views and the status popup are set up before the presenters exist, so any presenter
        // callback finds popupView, surveyLayout and the other fields already assigned.
        initViews();
        initPresenters();
        return rootView;
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
        soundTipLayout = (LinearLayout) rootView.findViewById(R.id.soundTip);
        actRootLayout = (RelativeLayout) rootView.findViewById(R.id.actRoot);
        surveyLayout = (LinearLayout) rootView.findViewById(R.id.survey);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged as a click, then the banner is hidden only for this view; a later
                // showCacheState call can show it again.
                sendStatistic("b_cbg_tv7rg2wx_mc",true);
                surveyLayout.setVisibility(View.GONE);
            }
        });
        loadingView = (TextView) rootView.findViewById(R.id.loadingView);
        rootView.findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // Only hosts marked with CallbackMarker get this fragment's own title bar; for other hosts
        // the title views are handed over through ViewClickBinder instead.
        if (getActivity() != null && getActivity() instanceof CallbackMarker) {
            rootView.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        }
        // Builds the popup here, once per view, because showPageCount and the left title click
        // both use popupView and popupWindow.
        initPopupWindow();
    }

    public void showSoundTip() {
        // shouldShowSoundTip runs first and records a showing as a side effect, so its counter and
        // timestamp advance even when the appId test then fails.
        if (shouldShowSoundTip() && BellKit.appId.equals("2")) {
            soundTipLayout.setVisibility(View.VISIBLE);
            // The tip hides itself 3000 ms after being shown, whether or not it was tapped.
            soundTipLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    soundTipLayout.setVisibility(View.GONE);
                }
            }, 3000);
            soundTipLayout.findViewById(R.id.doJump).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoonUtils.TitansIntentUtils.startActivity(getContext(), "dpmer://keepalive");
                }
            });
        } else {
            soundTipLayout.setVisibility(View.GONE);
        }
    }

    private void initPresenters() {
        presenter = new UserChatPresenter(this);
        chatPresenter = new com.dianping.communication.presenter.StatusPresenter(this);
        // The shop list is requested only on view creation, unlike the data that refreshData
        // reloads on each resume.
        chatPresenter.loadShopList();
    }

    @Override
    public void onResume() {
        // The data reload and the tip check run before the superclass resume on every return to
        // the screen, not only the first.
        refreshData();
        showSoundTip();
        super.onResume();
    }

    public void refreshData() {
        chatPresenter.loadPopup();
        chatPresenter.loadSurvey();
        chatPresenter.loadOnlineStatus();
        presenter.userChatListConfig();
        //UI resume
        if (currentTab == 0 && fragments.size() > 0) {
            Fragment fragment = fragments.get(currentTab);
            if (fragment instanceof UserChatListFragment2) {
                ((UserChatListFragment2) fragment).resumeList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors refreshData: the first page's list is paused when it is a UserChatListFragment2,
        // before any tabs exist this does nothing.
        stopCurrentFragment();
    }

    public void stopCurrentFragment() {
        if (currentTab == 0 && fragments.size() > 0) {
            Fragment fragment = fragments.get(currentTab);
            if (fragment instanceof UserChatListFragment2) {
                ((UserChatListFragment2) fragment).pauseList();
            }
        }
    }

    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void setRightTitle(boolean titleBar, final ImUserChatConfig config) {
        // The title is updated before the empty view, and both read the same config, which may be
        // null.
        updateRightTitle(titleBar, config);
        showEmptyView(config);
    }

    private void showEmptyView(ImUserChatConfig config) {
        if (getActivity() == null) {
            return;
        }

        // Branches are tried in order: no permission, then all shops not open, then function not
        // fully set, else the normal list; a null config falls through to the normal list.
        if (config != null && !config.hasPermission) {
            // Inflated without a parent; the MATCH_PARENT params passed to addView size it over
            // the whole empty layout.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_empty, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImage);
            Picasso.with(getActivity()).load(config.pictureUrl).into(emptyImage);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyHint);
            emptyText.setText(config.hint);
            emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The tag records which empty state was chosen; showFunctionTip and hideFunctionTip
            // act only when it equals "functionAllSet".
            emptyLayout.setTag("hasPermission");
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (config != null && config.allShopsNotOpen) {
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_not_open, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImage);
            Picasso.with(getActivity()).load(config.pictureUrl).into(emptyImage);

            emptyView.findViewById(R.id.emptyOpen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click rechecks the context because it can arrive after the fragment has
                    // been detached.
                    if (getContext() != null && !TextUtils.isEmpty(config.settingLink)) {
                        MoonUtils.TitansIntentUtils.startActivity(getContext(), config.settingLink);
                    }
                }
            });
            emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            emptyLayout.setTag("allShopsNotOpen");
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (config != null && !config.functionAllSet) {
            // The overlay is filled but not made visible here; showFunctionTip and hideFunctionTip
            // toggle it later using the "functionAllSet" tag.
            functionNotSet = true;
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_unsetting_empty, null);
            ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.emptyImage);
            Picasso.with(getActivity()).load(config.pictureUrl).into(emptyImage);
            emptyLayout.addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            emptyLayout.setTag("functionAllSet");
            // This and the normal-list branch share the once-only guard, so whichever branch is
            // reached first issues the request.
            if (!shopGroupTypeRequested) {
                presenter.shopChatGroupType();
                shopGroupTypeRequested = true;
            }
        } else {
            if (!shopGroupTypeRequested) {
                presenter.shopChatGroupType();
                shopGroupTypeRequested = true;
            }
            // Normal state: the overlay is hidden and tagged so the function tip methods leave it
            // alone.
            emptyLayout.setTag("no");
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void updateRightTitle(boolean titleBar, final ImUserChatConfig config) {
        // Both checks come first because the title view is inflated from the context and the
        // hosting activity decides where it goes.
        if (getContext() == null || getActivity() == null) {
            return;
        }

        // Inflated once and reused; the config only updates its text and visibility on later
        // calls.
        if (rightTitleView == null) {
            rightTitleView = createRightTitleView();
        }

        // The listener is bound only once, so the click handler keeps the config from that first
        // call, and a later settingLink does not reach it.
        if (!rightTitleAdded) {
            if (getActivity() instanceof CallbackMarker) {
                // Clearing the container first keeps a single right title view even if the
                // container already held others.
                LinearLayout titleBarRightLayout = (LinearLayout) rootView.findViewById(R.id.title_bar_right_view_container);
                titleBarRightLayout.removeAllViews();
                titleBarRightLayout.addView(rightTitleView);
                rightTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marking the badge read both persists the flag and hides the badge on the
                        // clicked view.
                        markBadgeRead(rightTitleView);
                        String key = AppUtil.generatePageInfoKey(getContext());
                        Statistics.getChannel("cbg").writeModelClick(key, "b_3o9h77ke",null, "c_24xlmrxq");
                        if (getContext() != null && config != null && !TextUtils.isEmpty(config.settingLink)) {
                            MoonUtils.TitansIntentUtils.startActivity(getContext(), config.settingLink);
                        }
                    }
                });
            } else if (getActivity() instanceof ViewClickBinder) {
                ((ViewClickBinder) getActivity()).bindPrimaryClick(rightTitleView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markBadgeRead(v);
                        String key = AppUtil.generatePageInfoKey(getContext());
                        Statistics.getChannel("cbg").writeModelClick(key, "b_3o9h77ke",null, "c_24xlmrxq");
                        if (getContext() != null && config != null && !TextUtils.isEmpty(config.settingLink)) {
                            MoonUtils.TitansIntentUtils.startActivity(getContext(), config.settingLink);
                        }
                    }
                });
            }
            // Set even when the host is neither a CallbackMarker nor a ViewClickBinder, in which
            // case the view is never attached or clickable.
            rightTitleAdded = true;
        }

        // Shown only when the title bar is requested, a config exists and the user has permission;
        // any other case hides it if it is visible.
        if (config != null && titleBar && config.hasPermission) {
            TextView textView = (TextView) rightTitleView.findViewById(R.id.title_bar_right_tv);
            textView.setText(config.settingTitle);
            if (rightTitleView.getVisibility() == View.GONE) {
                rightTitleView.setVisibility(View.VISIBLE);
            }
        } else if (rightTitleView.getVisibility() == View.VISIBLE) {
            rightTitleView.setVisibility(View.GONE);
        }

        // Posting defers showing the guide bubble to a later message of the thread's loop, not
        // during the same call that may have just attached rightTitleView.
        if (titleBar && config != null && config.hasPermission && config.guideBubbleShow) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showSettingPopup(rightTitleView);
                }
            });
        }
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] scgids, boolean forceShow) {

    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] scgids) {

    }

    @Override
    public void onGetUserChatListFail(String message, boolean forceShow) {

    }

    @Override
    public void showTab(ChatGroupTypeDTO[] shopTypes) {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Keeps up to two pages on each side of the current one alive, so lists keep their state
        // while the user swipes between a few tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is updated before refreshing, so refreshData and stopCurrentFragment
                // then see the page just chosen.
                currentTab = position;
                if (fragments != null && fragments.size() > position) {
                    Fragment fragment = fragments.get(position);
                    // Selecting a UserChatListFragment2 refreshes it; selecting any other kind of
                    // page pauses every UserChatListFragment2 in the list.
                    if (fragment instanceof UserChatListFragment2) {
                        ((UserChatListFragment2) fragment).refreshList();
                    } else {
                        for (Fragment f : fragments) {
                            if (f instanceof UserChatListFragment2) {
                                ((UserChatListFragment2) f).pauseList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are shown only for two or more types; for example, null gives one list of type 1,
        // and a single entry of type 2 gives one list of type 2 with the tab strip hidden.
        boolean showTab = shopTypes != null && shopTypes.length > 1;
        if (!showTab) {
            if (shopTypes == null) {
                addListFragment(1);
            } else {
                // With a single entry, types 1 and 2 get UserChatListFragment2 and every other
                // type gets UserChatListFragment.
                if (shopTypes[0].type == 1 || shopTypes[0].type == 2) {
                    addListFragment(shopTypes[0].type);
                } else {
                    addOtherFragment(shopTypes[0].type);
                }
            }
            tabLayout.setVisibility(View.GONE);
        } else {
            // With several entries, only type 2 gets UserChatListFragment2 and every other type,
            // type 1 included, gets UserChatListFragment; null entries are skipped, so the page
            // count equals the number of non-null entries.
            for (int i = 0; i < shopTypes.length; i++) {
                ChatGroupTypeDTO type = shopTypes[i];
                if (type != null) {
                    if (type.type == 2) {
                        addListFragment(2);
                        tabLayout.addTab(tabLayout.newTab());
                    } else {
                        addOtherFragment(type.type);
                        tabLayout.addTab(tabLayout.newTab());
                    }
                }
            }
        }
        // setupWithViewPager makes the TabLayout rebuild its tabs from the pager adapter once the
        // adapter is set, so the tabs added earlier are not the ones finally shown.
        tabLayout.setupWithViewPager(viewPager, false);
        // Child fragment manager, because the pages are nested inside this fragment.
        pagerAdapter = new FragmentListAdapter(fragments, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Titles are applied after setAdapter, indexed by position among the non-null entries of
        // shopTypes, so they land on the tabs that exist once the adapter is attached.
        if (showTab) {
            int tabIndex = 0;
            for (int i = 0; i < shopTypes.length; i++) {
                if (shopTypes[i] == null) continue;
                TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(tabIndex++);
                if (tab != null) {
                    tab.setText(shopTypes[i].typeName);
                }
            }
        }
    }

    /**
     * Creates a UserChatListFragment2 page whose "type" argument carries the group type, appends
     * it at the next pager position and adds a tab for it.
     */
    private void addListFragment(int type) {
        Fragment fragment = new UserChatListFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab());
    }

    /**
     * Same as addListFragment but with a UserChatListFragment page, used for types that are not
     * given the list-2 page.
     */
    private void addOtherFragment(int type) {
        Fragment fragment = new UserChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        tabLayout.addTab(tabLayout.newTab());
    }

    /**
     * Reads the badge flag from the "Parrot" preferences; it defaults to true and is also true
     * when there is no context.
     */
    public boolean isBadgeEnabled() {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("Parrot", Context.MODE_PRIVATE);
            return preferences.getBoolean("Parrot_setting_bagde", true);
        }
        return true;
    }

    /**
     * Decides whether to show the sound tip and, when it says yes, records that showing by bumping
     * the count and storing the current time.
     */
    public boolean shouldShowSoundTip() {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("Parrot_Sound_Tip", Context.MODE_PRIVATE);
            int count = preferences.getInt("sound_tip", 0);
            long timeMillis = preferences.getLong("sound_time", 0);
            long currentTime = System.currentTimeMillis();
            // The interval is 604,800,000 ms, one week, which fits in an int. With nothing stored,
            // the time is 0 and the count is 0, so the first call returns true and stores a count
            // of 1. Calls within the next week return false. Counts 0 through 5 pass, so the tip
            // shows at most six times.
            if (currentTime - timeMillis > 7 * 24 * 60 * 60 * 1000 && count <= 5) {
                preferences.edit()
                        .putInt("sound_tip", count + 1)
                        .putLong("sound_time", currentTime)
                        .apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Persists the badge as read, so createRightTitleView hides it on later inflations, then hides
     * the badge inside the given view; a null context skips both.
     */
    public void markBadgeRead(View view) {
        if (getContext() != null) {
            SharedPreferences preferences = getContext().getSharedPreferences("Parrot", Context.MODE_PRIVATE);
            preferences.edit()
                    .putBoolean("Parrot_setting_bagde", false)
                    .apply();
            ((BadgeView) view.findViewById(R.id.tvBg)).hide();
        }
    }

    /**
     * Inflated without a parent; the caller places it into a title container or hands it to the
     * host activity.
     */
    public View createRightTitleView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.parrot_title_bar, null, false);
        if (!isBadgeEnabled()) {
            ((BadgeView) inflate.findViewById(R.id.tvBg)).hide();
        }
        return inflate;
    }

    /**
     * The left online-state view, inflated without a parent; showPageCount creates it lazily and
     * reuses it.
     */
    public View createLeftStateView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.parrot_line_state_bar, null, false);
    }

    public void showSettingPopup(View view) {
        if (getContext() != null) {
            // rootView is passed only for layout params; attachToRoot is false, so the content is
            // not added to the screen.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_setting_layout, (ViewGroup) rootView, false);
            // A focusable popup sized to its content, shown 100 dp to the left of the anchor's
            // left edge, just below it.
            PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAsDropDown(view, -BellEmotionKit.dip2px(100), 0);
        }
    }

    @Override
    public void showShops(DPObject[] shops) {
        // With no shops the header keeps its layout visibility and no dots or pages are added.
        if (shops.length == 0) return;
        View headerView = rootView.findViewById(R.id.stateHeader);
        headerView.setVisibility(View.VISIBLE);
        ViewPager summaryPager = (ViewPager) rootView.findViewById(R.id.viewPagerSummary);
        // A single card needs no page indicator, so the dot group is hidden.
        if (shops.length <= 1) {
            headerView.findViewById(R.id.layout_group).setVisibility(View.GONE);
        }
        final ArrayList<View> views = new ArrayList<>();
        for (final DPObject shop : shops) {
            // Type 1 uses the old card layout with a plain colored background; every other type
            // uses the new card with drawable backgrounds.
            if (shop.getInt("type") != 1) {
                final View itemView = getLayoutInflater().inflate(R.layout.chat_list_header_item_new, null, false);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
                Picasso.with(getActivity()).load(shop.getString("icon")).into(iconView);
                TextView titleView = (TextView) itemView.findViewById(R.id.title);
                titleView.setText(shop.getString("title"));

                TextView subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
                subtitleView.setText(shop.getString("subTitle"));

                TextView btnName = (TextView) itemView.findViewById(R.id.btnName);
                btnName.setText(shop.getString("detailName"));
                btnName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getContext() != null) {
                            MoonUtils.TitansIntentUtils.startActivity(getContext(), shop.getString("detailUrl"));
                        }
                    }
                });

                TextView reportName = (TextView) itemView.findViewById(R.id.jumpTo);
                final String name = shop.getString("reportName");
                final String url = shop.getString("reportUrl");
                // The report link is shown only when it has a name; its URL is captured at bind
                // time.
                if (!TextUtils.isEmpty(name)) {
                    reportName.setVisibility(View.VISIBLE);
                    reportName.setText(name);
                    reportName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null) {
                                MoonUtils.TitansIntentUtils.startActivity(getContext(), url);
                            }
                        }
                    });
                } else {
                    reportName.setVisibility(View.GONE);
                }

                int rankStatus = shop.getInt("rankStatus");
                int headerDrawable = 0;
                int centerDrawable = 0;
                // rankStatus picks a color pair: 1 green, 2 blue, 3 or 4 yellow. Any other value
                // leaves both ids at 0.
                if (rankStatus == 1) {
                    headerDrawable = R.drawable.shape_state_green;
                    centerDrawable = R.drawable.shape_state_green_light;
                } else if (rankStatus == 2) {
                    headerDrawable = R.drawable.shape_state_blue;
                    centerDrawable = R.drawable.shape_state_blue_light;
                } else if (rankStatus == 3 || rankStatus == 4) {
                    headerDrawable = R.drawable.shape_state_yellow;
                    centerDrawable = R.drawable.shape_state_yellow_linght;
                }
                // getDrawable with id 0 throws, and so does a detached fragment's null context;
                // the catch then keeps the backgrounds from the inflated layout.
                try {
                    itemView.findViewById(R.id.headerView).setBackground(getContext().getDrawable(headerDrawable));
                    itemView.findViewById(R.id.centerView).setBackground(getContext().getDrawable(centerDrawable));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                views.add(itemView);

            } else {
                final View itemView = getLayoutInflater().inflate(R.layout.chat_list_header_item_old, null, false);
                ImageView iconView = (ImageView) itemView.findViewById(R.id.icon);
                Picasso.with(getActivity()).load(shop.getString("icon")).into(iconView);
                TextView titleView = (TextView) itemView.findViewById(R.id.title);
                titleView.setText(shop.getString("title"));

                TextView subtitleView = (TextView) itemView.findViewById(R.id.subTitle);
                subtitleView.setText(shop.getString("subTitle"));

                final TextView jumpTo = (TextView) itemView.findViewById(R.id.jumpTo);
                final String buttonName = shop.getString("buttonName");
                final String buttonUrl = shop.getString("buttonUrl");
                // With a button name, the report link moves into btnName as underlined HTML and
                // the reportName view is hidden; without one, the link stays in reportName and
                // btnName and jumpTo are hidden.
                if (!TextUtils.isEmpty(buttonName)) {
                    TextView btnName = (TextView) itemView.findViewById(R.id.btnName);
                    itemView.findViewById(R.id.reportName).setVisibility(View.GONE);
                    String reportUrlStr = "<u>" + shop.getString("reportName") + "</u>";
                    btnName.setText(Html.fromHtml(reportUrlStr));

                    btnName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null) {
                                MoonUtils.TitansIntentUtils.startActivity(getContext(), shop.getString("reportUrl"));
                            }
                        }
                    });

                    jumpTo.setVisibility(View.VISIBLE);
                    jumpTo.setText(buttonName);
                    jumpTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null) {
                                MoonUtils.TitansIntentUtils.startActivity(getContext(), buttonUrl);
                            }
                        }
                    });
                } else {
                    TextView reportName = (TextView) itemView.findViewById(R.id.reportName);
                    itemView.findViewById(R.id.btnName).setVisibility(View.GONE);
                    reportName.setText(shop.getString("reportName"));
                    reportName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getContext() != null) {
                                MoonUtils.TitansIntentUtils.startActivity(getContext(), shop.getString("reportUrl"));
                            }
                        }
                    });

                    jumpTo.setVisibility(View.GONE);
                }

                int rankStatus = shop.getInt("rankStatus");
                // White is kept for rankStatus values outside 1 to 4; parseColor only sees these
                // fixed strings.
                String headerColor = "#FFFFFF";
                if (rankStatus == 1) {
                    headerColor = "#23B051";
                } else if (rankStatus == 2) {
                    headerColor = "#4FC4FF";
                } else if (rankStatus == 3 || rankStatus == 4) {
                    headerColor = "#FF9F23";
                }
                try {
                    itemView.setBackgroundColor(Color.parseColor(headerColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                views.add(itemView);
            }

            // Each shop, of either layout, gets one dot, so dot index i matches summary page i;
            // dots start disabled and the enabled dot marks the current page.
            View dotView = new View(getContext());
            dotView.setBackgroundResource(R.drawable.dot_background);
            dotView.setEnabled(false);
            // Size and margin are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            // Reference comparison with the first array element; every later dot gets a 10-pixel
            // left gap.
            if (shop != shops[0]) {
                params.leftMargin = 10;
            }
            LinearLayout dotLayout = (LinearLayout) rootView.findViewById(R.id.layout_group);
            dotLayout.addView(dotView, params);
        }

        summaryPager.setAdapter(new ViewPageAdapter(views));
        // Indicator and auto scroll are set up only when there are at least two pages.
        if (views.size() > 1) {
            ((LinearLayout) rootView.findViewById(R.id.layout_group)).getChildAt(0).setEnabled(true);
            summaryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ((LinearLayout) rootView.findViewById(R.id.layout_group)).getChildAt(currentSummaryPage).setEnabled(false);
                    ((LinearLayout) rootView.findViewById(R.id.layout_group)).getChildAt(position).setEnabled(true);
                    // onPageScrolled reports the leftmost visible page, so the enabled dot follows
                    // the drag continuously, not only after a page settles.
                    currentSummaryPage = position;
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // A new handler and task are made on each multi-card call; onDestroy removes only the
            // latest task.
            handler = new Handler();
            autoScrollTask = new Runnable() {

                @Override
                public void run() {
                    // Advances one page and wraps; with 3 pages and the current one at index 2, i
                    // becomes 3, which is not below 3, so it wraps to 0.
                    int i = summaryPager.getCurrentItem() + 1;
                    if (i >= views.size()) {
                        i = 0;
                    }
                    summaryPager.setCurrentItem(i);
                    // The task reposts itself, so it keeps scrolling every 10,000 ms until
                    // onDestroy removes it.
                    handler.postDelayed(this, 10000);
                }
            };
            handler.postDelayed(autoScrollTask, 10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting auto scroll so it no longer runs after the fragment is
        // destroyed.
        if (handler != null && autoScrollTask != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public void showError(String pictureUrl, String detailUrl) {
        // Passes the picture and target URL as arguments to an AdDialogFragment and shows it under
        // the tag "Ad"; nothing is shown without a fragment manager.
        AdDialogFragment fragment = new AdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", pictureUrl);
        bundle.putString("schemaUrl", detailUrl);
        fragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            fragment.show(getFragmentManager(), "Ad");
        }
    }

    @Override
    public void showCacheState(boolean showSurvey, final String link, long surveyId) {
        // The click target is replaced on every call, so it always opens the latest link, even
        // while the banner is hidden.
        surveyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistic("b_cbg_seebl60c_mc",true);
                MoonUtils.TitansIntentUtils.startActivity(getContext(), link);
            }
        });

        if (showSurvey) {
            surveyLayout.setVisibility(View.VISIBLE);
            // The view event is logged each time the banner is shown, not once per session.
            sendStatistic("b_cbg_3qxarglb_mv", false);
        } else {
            surveyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageCount(int lineStatus) {
        if (getActivity() == null) {
            return;
        }

        // Created once, then reused by later status callbacks.
        if (leftTitleView == null) {
            leftTitleView = createLeftStateView();
        }

        leftTitleView.setVisibility(View.VISIBLE);

        // Status 0 shows the offline mark and text and status 1 the online ones, in both the popup
        // and the title; any other value only makes the view visible and keeps the previous marks.
        if (lineStatus == 0) {
            popupView.findViewById(R.id.offlineIcon).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.onlineIcon).setVisibility(View.GONE);
            ((TextView) leftTitleView.findViewById(R.id.lineText)).setText("离线");
            ((TextView) leftTitleView.findViewById(R.id.onlineTvState)).setBackground(getContext().getDrawable(R.drawable.select_offline_info));
        } else if (lineStatus == 1) {
            popupView.findViewById(R.id.offlineIcon).setVisibility(View.GONE);
            popupView.findViewById(R.id.onlineIcon).setVisibility(View.VISIBLE);
            ((TextView) leftTitleView.findViewById(R.id.lineText)).setText("在线");
            ((TextView) leftTitleView.findViewById(R.id.onlineTvState)).setBackground(getContext().getDrawable(R.drawable.select_online_info));
        }


        // With CallbackMarker the view goes into this fragment's own title bar without its margin
        // spacer; with ViewClickBinder the host binds it with the spacer shown.
        if (getActivity() instanceof CallbackMarker) {
            LinearLayout titleBarLeft = (LinearLayout) rootView.findViewById(R.id.title_bar_left_container);
            leftTitleView.findViewById(R.id.marginView).setVisibility(View.GONE);
            // Clearing first keeps exactly one state view in the container across repeated status
            // callbacks.
            titleBarLeft.removeAllViews();
            titleBarLeft.addView(leftTitleView);


            View viewById = leftTitleView.findViewById(R.id.onlineState);
            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup drops from the check-mark view, shifted 200 dp left and 10 dp up.
                    popupWindow.showAsDropDown(leftTitleView.findViewById(R.id.statusGou),
                            DensityUtils2.dip2px(getContext(), -200),
                            DensityUtils2.dip2px(getContext(), -10));
                }
            });
        } else if (getActivity() instanceof ViewClickBinder) {
            leftTitleView.findViewById(R.id.marginView).setVisibility(View.VISIBLE);
            ((ViewClickBinder) getActivity()).bindSecondaryClick(leftTitleView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.showAsDropDown(leftTitleView.findViewById(R.id.statusGou),
                            DensityUtils2.dip2px(getContext(), -200),
                            DensityUtils2.dip2px(getContext(), -10));
                }
            });
        }
    }

    @Override
    public void clearResults() {
        if (leftTitleView != null) {
            leftTitleView.setVisibility(View.GONE);
        }
    }

    private void initPopupWindow() {
        if (popupWindow == null) {
            // Inflated once; popupView is then reused by showPageCount and by both row handlers.
            popupView = getLayoutInflater().inflate(R.layout.chat_list_pop, null);
            popupView.findViewById(R.id.llOnline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when the online mark is hidden, that is, when the user is not
                    // already shown as online. If notifications are off it asks to open the system
                    // settings; otherwise it submits status 1.
                    if (popupView.findViewById(R.id.onlineIcon).getVisibility() == View.GONE && getContext() != null) {
                        if (!checkLoggedIn()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("为了保证您及时收到消息，请先打开系统通知");
                            builder.setNegativeButton("稍后开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        openAppSettings();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            builder.show();
                        } else {
                            // Status 1 is submitted only after the notification check passes.
                            chatPresenter.submitResult(1);
                        }

                    }
                    // The popup closes whatever the branch, including when the dialog was shown
                    // instead of a change.
                    popupWindow.dismiss();
                }
            });

            popupView.findViewById(R.id.llOffline).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits status 0 only when the offline mark is hidden; choosing the current
                    // state just closes the popup.
                    if (popupView.findViewById(R.id.offlineIcon).getVisibility() == View.GONE) {
                        chatPresenter.submitResult(0);
                    }
                    popupWindow.dismiss();
                }
            });
            // Fixed 200 by 160 dp, and outside touches may dismiss it.
            popupWindow = new PopupWindow(popupView, DensityUtils2.dip2px(getContext(), 200), DensityUtils2.dip2px(getContext(), 160));
            popupWindow.setOutsideTouchable(true);
        }
    }

    private boolean checkLoggedIn() {
        if (getContext() != null) {
            // Despite its name, reports whether the app's notifications are enabled; without a
            // context it returns true, so online is submitted directly.
            return NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        }
        return true;
    }

    public void openAppSettings() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            // The new-task flag is added to the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On API level 9 and up this opens the app details settings page for this package; the
            // older branch targets the settings app by class name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
            }
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void showEmpty() {
        // An empty result only triggers a reload of the online status.
        chatPresenter.loadOnlineStatus();
    }

    public void showFunctionTip() {
        // Only the "functionAllSet" empty state is toggled; the other overlays and the normal "no"
        // state are left untouched.
        if (emptyLayout != null && emptyLayout.getTag().equals("functionAllSet")) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideFunctionTip() {
        // Counterpart of showFunctionTip, hiding the overlay only in the same "functionAllSet"
        // state.
        if (emptyLayout != null && emptyLayout.getTag().equals("functionAllSet")) {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sends a statistic event with the account id as a parameter, as a click when clickLog is true
     * and as a view otherwise; any exception is printed and swallowed so logging never breaks the
     * caller.
     */
    public void sendStatistic(String label, boolean clickLog) {
        try {
            Map<String, Object> mapParmas = new HashMap<>();
            mapParmas.put("account_id", BellKit.getInstance().getAccountId());
            // The page key comes from this fragment here, while the title click handlers derive it
            // from the context.
            String key = AppUtil.generatePageInfoKey(this);
            if (clickLog) {
                Statistics.getChannel("cbg").writeModelClick(key, label, mapParmas, "c_24xlmrxq");
            } else {
                Statistics.getChannel("cbg").writeModelView(key, label, mapParmas, "c_24xlmrxq");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
