/*
 * Connects a WaterfallModel to a PicassoWaterfallView, a RecyclerView-based list with
 * pull-to-refresh and load-more. updateView finds the ViewHost by hostId and registers the view.
 * It then either moves the adapter from oldModel to the new model or creates a
 * PCSWaterfallAdapter, and afterwards copies refresh state, scroll position, offsets and scroll
 * enablement from the model. bindAction installs listeners for pull-down, load-more, scroll-start
 * and scroll-end, and each reports back through callAction via a static invoke helper;
 * unbindActions clears or disables them. Because the adapter lives on the model, it is handed from
 * each model to the next across updates.
 */
package com.dianping.picassocommonmodules.views;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocommonmodules.widget.PCSWaterfallAdapter;
import com.dianping.picassocommonmodules.widget.WaterfallItemModel;
import com.dianping.picassocommonmodules.widget.WaterfallModel;
import com.dianping.picassocontroller.vc.HostManager;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.ViewHost;
import com.dianping.picassocontroller.widget.PullRefreshLayout;
import com.dianping.util.DisplayUnits;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterfallViewWrapper extends BaseViewWrapper<PicassoWaterfallView, WaterfallModel> {
    /**
     * Read by each PatchProxy.isSupport check in this class to decide whether a call is
     * redirected.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Keep
    @Override
    public PicassoWaterfallView createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7b73cfdbee7f6dff7f92464deacfc344", 4611686018427387904L)) {
            return (PicassoWaterfallView) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7b73cfdbee7f6dff7f92464deacfc344");
        }
        return new PicassoWaterfallView(context);
    }


    @Keep
    @Override
    public void updateView(PicassoWaterfallView view, PicassoView container, WaterfallModel model, WaterfallModel oldModel) {
        if (PatchProxy.isSupport(new Object[]{view, container, model, oldModel}, this, patchRedirect, false, "e7b6a7c3fd209fc7e47e927eb8466d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, container, model, oldModel}, this, patchRedirect, false, "e7b6a7c3fd209fc7e47e927eb8466d8b");
            return;
        }
        PicassoHost _host = HostManager.getHost(model.hostId);
        // A missing host, or one that is not a ViewHost, ends the update after logging, before the
        // view is touched.
        if (_host == null || !(_host instanceof ViewHost)) {
            Log.e("WaterfallViewWrapper", "Cannot find host");
            return;
        }
        // Clearing happens before the adapter is set up, so nothing cached for the previous model
        // carries into this update.
        view.getCachedItems().clear();
        ViewHost host = (ViewHost) _host;
        host.registerView(view, model.viewId);

        // The same adapter instance moves to the new model and is given both models to update
        // from. setNeedNotify(true) holds only during updateWaterfallModel, because it is set back
        // to false a few lines below. Without an old adapter, a new one is built against this host
        // and attached.
        if (oldModel != null && oldModel.adapter != null) {
            model.adapter = oldModel.adapter;
            // The pool limits are set before the adapter receives the new model, in both branches.
            configureRecycledPool(view.getInnerView(), model);
            model.adapter.updateModel(model, oldModel);
            view.setNeedNotify(true);
        } else {
            model.adapter = new PCSWaterfallAdapter(host, model);
            configureRecycledPool(view.getInnerView(), model);
            view.setAdapter(model.adapter);
        }
        view.updateWaterfallModel(model, oldModel);

        // The pull-down and load-more flags are reset on every update, so a flag set to true by a
        // listener lasts only until the next updateView.
        view.reattachFirstVisibleListener();
        view.setPullDown(false);
        view.setLoadMore(false);
        view.setNeedNotify(false);

        view.setSectionIndicator(model.adapter);
        if (!TextUtils.isEmpty(model.label)) {
            view.setIndicatorColor(model.label);
        }
        // currentIndex scrolls without wrapContent. If lastIndex is also 0 or more, a second
        // scroll follows below, so with currentIndex 3 and lastIndex 10 the view ends at item 10.
        if (model.currentIndex >= 0) {
            view.scrollToItem(model.currentIndex, false);
        }
        // The title "loading" starts the refresh spinner only when it is not already refreshing.
        // Any other title stops an active refresh unless it is already stopping, so repeated
        // updates neither restart nor double-stop it.
        if ("loading".equals(model.title)) {
            if (!view.isRefreshing()) {
                view.startRefresh();
            }
        } else {
            if (view.isRefreshing() && !view.isStoppingRefresh()) {
                view.stopRefresh();
            }
        }
        /* scroll to item position */
        if (model.lastIndex >= 0) {
            view.scrollToItem(model.lastIndex, model.wrapContent);
        }


        // Both bounds go from dp to px using the host's compat mode. scrollable picks
        // scrollAllOffsetBy, and otherwise scrollAllOffsetTo is called with the same converted
        // pair.
        if (model.maxWidth != null) {
            if (model.scrollable) {
                view.scrollAllOffsetBy(PicassoUtils.dip2px(view.getContext(), model.minWidth.intValue(), container.getVCHost().getCompatMode()),
                        PicassoUtils.dip2px(view.getContext(), model.maxWidth.intValue(), container.getVCHost().getCompatMode()));
            } else {
                view.scrollAllOffsetTo(PicassoUtils.dip2px(view.getContext(), model.minWidth.intValue(), container.getVCHost().getCompatMode()),
                        PicassoUtils.dip2px(view.getContext(), model.maxWidth.intValue(), container.getVCHost().getCompatMode()));
            }
        }
        // Scroll enablement is applied on every update, after all scrolling above.
        view.setScrollEnabled(model.enabled);
    }


    /**
     * Keeps 4 detached item views in the RecyclerView cache and allows up to 20 pooled holders for
     * each view type taken from the first five children. The pool is keyed by view type, so a
     * limit applies only where the adapter's view type equals the child's nameHash.
     */
    private void configureRecycledPool(RecyclerView rv, WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{rv, model}, this, patchRedirect, false, "583025aedf7b2cd3db7235ffb053172c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rv, model}, this, patchRedirect, false, "583025aedf7b2cd3db7235ffb053172c");
            return;
        }
        // Without a RecyclerView or its pool there is nothing to configure.
        if (rv == null || rv.getRecycledViewPool() == null) return;
        rv.setItemViewCacheSize(4);
        // configure the recycledpool num of each kind of viewholder
        for (int i = 0; i < (model.children.length > 5 ? 5 : model.children.length); i++) {
            if (model.children[i] instanceof WaterfallItemModel) {
                rv.getRecycledViewPool().setMaxRecycledViews(((WaterfallItemModel) model.children[i]).nameHash, 20);
            }
        }
    }


    @Keep
    @Override
    public void unbindActions(PicassoWaterfallView view, WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{view, model}, this, patchRedirect, false, "f5e24232665fa6f219a365637da4d958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, model}, this, patchRedirect, false, "f5e24232665fa6f219a365637da4d958");
            return;
        }
        // Load-more is unset and refresh disabled, but the refresh listener itself is not replaced
        // here.
        view.setOnLoadMoreListener(null);
        view.setRefreshEnable(false);
        view.getInnerView().clearOnScrollListeners();
        // The offset tracker is attached again right after every scroll listener on the inner
        // RecyclerView is removed.
        view.attachOffsetTracker();
    }

    @Keep
    @Override
    public DecodingFactory<WaterfallModel> getDecodingFactory() {
        return WaterfallModel.decoder;
    }

    @Keep
    @Override
    public boolean bindAction(final PicassoWaterfallView view, final WaterfallModel model, final String action) {
        if (PatchProxy.isSupport(new Object[]{view, model, action}, this, patchRedirect, false, "eb710536ae2fbd3002f98ee19c8eab2d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, model, action}, this, patchRedirect, false, "eb710536ae2fbd3002f98ee19c8eab2d");
        }
        // Each recognised action returns true at once, so attachOffsetTracker and super.bindAction
        // below run only for other action names. "getItems" is accepted without binding anything.
        if ("onPullDown".equals(action)) {
            view.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d4f3f34338a601d8f7a6409d1c1ef34", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d4f3f34338a601d8f7a6409d1c1ef34");
                        return;
                    }
                    // The pull-down flag is set before the action is sent and stays true until the
                    // next updateView clears it.
                    view.setPullDown(true);
                    invokePullDownAction(WaterfallViewWrapper.this, model, action, null);
                    view.handlePullDownRefresh();
                }

                @Override
                public void onPullingDown(float state, int cnt, float extra) {

                }
            });

            // The header model is set only together with the pull-down listener.
            if (model.headerModel != null) view.setHeaderViewModel(model.headerModel);
            return true;
        } else if ("onLoadMore".equals(action)) {
            view.setOnLoadMoreListener(new PicassoWaterfallView.OnLoadMoreListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "069706bee97119fa2aa562e8cd6f9dc5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "069706bee97119fa2aa562e8cd6f9dc5");
                        return;
                    }
                    // The load-more flag is set before the action is sent and stays true until the
                    // next updateView clears it.
                    view.setLoadMore(true);
                    invokeLoadMoreAction(WaterfallViewWrapper.this, model, action, null);
                }
            });

            return true;
        } else if ("getItems".equals(action)) {
            return true;
        }
        else if ("onScrollStart".equals(action)) {
            // addOnScrollListener adds rather than replaces, so binding this action twice fires it
            // twice per scroll start.
            view.getInnerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "54b3c2be2bce97f451594ffa6407e586", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "54b3c2be2bce97f451594ffa6407e586");
                        return;
                    }
                    // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the action fires when a drag
                    // begins.
                    if (newState == 1) {
                        invokeScrollStartAction(WaterfallViewWrapper.this, model, action, null);
                    }
                }
            });
            return true;
        }
        else if ("onScrollEnd".equals(action)) {
            view.getInnerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "97bc9ac8f2ea4de099ad3299ef09392c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, "97bc9ac8f2ea4de099ad3299ef09392c");
                        return;
                    }
                    // 0 is RecyclerView.SCROLL_STATE_IDLE, so the bundle is built only once
                    // scrolling has stopped.
                    if (newState == 0) {
                        JSONObject bundle = new JSONObject();
                        try {
                            // "x" and "y" hold the view's total offsets as numbers. "offset" holds
                            // the RecyclerView's computed offsets as strings, made by the + ""
                            // concatenation.
                            bundle.put("x", DisplayUnits.pxToDip(view.getContext(), view.getAllOffsetX()));
                            bundle.put("y", DisplayUnits.pxToDip(view.getContext(), view.getAllOffsetY()));
                            JSONObject _offset = new JSONObject();
                            _offset.put("x", PicassoUtils.px2dip(recyclerView.getContext(), recyclerView.computeHorizontalScrollOffset()) + "");
                            _offset.put("y", PicassoUtils.px2dip(recyclerView.getContext(), recyclerView.computeVerticalScrollOffset()) + "");
                            bundle.put("offset", _offset);
                            int[] range = view.getVisibleItems();
                            int[] comp = view.getCompletelyVisibleItems();
                            // Every bound is shifted down by one and clamped at 0. For example,
                            // visible positions 3 to 7 give itemIndex 2 to 6 in "half", and a
                            // range starting at 0 still starts at 0. Fully visible positions fill
                            // "full" the same way.
                            int preFirst = Math.max(0, range[0] - 1);
                            int preLast = Math.max(0, range[1] - 1);
                            int afterFirst = Math.max(0, comp[0] - 1);
                            int afterLast = Math.max(0, comp[1] - 1);
                            JSONArray fullArray = new JSONArray();
                            JSONArray halfArray = new JSONArray();
                            for (int i = preFirst; i <= preLast; i++) {
                                JSONObject item = new JSONObject();
                                item.put("itemIndex", i);
                                halfArray.put(item);
                            }
                            for (int i = afterFirst; i <= afterLast; i++) {
                                JSONObject item = new JSONObject();
                                item.put("itemIndex", i);
                                fullArray.put(item);
                            }
                            JSONObject visibleItems = new JSONObject();
                            visibleItems.put("half", halfArray);
                            visibleItems.put("full", fullArray);
                            bundle.put("visibleItems", visibleItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Sent from finally, so the scroll-end action goes out even when a
                            // JSONException leaves the bundle partly filled.
                            invokeScrollEndAction(WaterfallViewWrapper.this, model, action, bundle);
                        }
                    }
                }
            });
            return true;
        }
        view.attachOffsetTracker();

        // Only actions not matched above reach the base class.
        return super.bindAction(view, model, action);
    }

    @Keep
    @Override
    public PicassoModel[] getSubModels(WaterfallModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, patchRedirect, false, "0af6d9816b09b65d4ef400f9b2573c1e", 4611686018427387904L)) {
            return (PicassoModel[]) PatchProxy.accessDispatch(new Object[]{model}, this, patchRedirect, false, "0af6d9816b09b65d4ef400f9b2573c1e");
        }
        // The order is content model, header model, then children. The first two are added even
        // when null, which ArrayList accepts.
        List<PicassoModel> list = new ArrayList<>();
        list.add(model.contentModel);
        list.add(model.headerModel);
        Collections.addAll(list, model.children);
        return (PicassoModel[]) list.toArray(new PicassoModel[list.size()]);
    }

    /**
     * The four static helpers each forward to callAction on the given wrapper, so the anonymous
     * listeners reach it through WaterfallViewWrapper.this.
     */
    public static void invokePullDownAction(WaterfallViewWrapper wrapper, PicassoModel model, String name, JSONObject data) {
        wrapper.callAction(model, name, data);
    }

    public static void invokeLoadMoreAction(WaterfallViewWrapper wrapper, PicassoModel model, String name, JSONObject data) {
        wrapper.callAction(model, name, data);
    }

    public static void invokeScrollStartAction(WaterfallViewWrapper wrapper, PicassoModel model, String name, JSONObject data) {
        wrapper.callAction(model, name, data);
    }

    public static void invokeScrollEndAction(WaterfallViewWrapper wrapper, PicassoModel model, String name, JSONObject data) {
        wrapper.callAction(model, name, data);
    }
}
