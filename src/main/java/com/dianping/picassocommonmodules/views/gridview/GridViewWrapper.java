/*
 * Binds a grid view model to a PicassoGridView backed by a RecyclerView. updateView registers the
 * view with its ViewHost and keeps one adapter alive across updates by moving it from the previous
 * model to the new one. It then applies the model, resets the pull-down, load-more and notify
 * flags, and starts or stops the refresh spinner according to loadState. bindAction turns script
 * action names into listeners that call back into the script, some with JSON payloads, and
 * unbindActions takes them off again. Header, footer and loading models are exposed as sub-models.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.dianping.jscore.model.DecodingFactory;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.creator.BaseViewWrapper;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoHostManager;
import com.dianping.picassocontroller.vc.ViewHost;
import com.dianping.picassocontroller.widget.PullRefreshLayout;
import com.dianping.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridViewWrapper extends BaseViewWrapper<PicassoGridView, GridViewModel> {

    @Override
    @Keep
    public PicassoGridView createView(Context context) {
        return new PicassoGridView(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    @Keep
    public void updateView(final PicassoGridView view, PicassoView picassoView, final GridViewModel model, GridViewModel preModel) {
        // Without a ViewHost nothing is updated, including the adapter and refresh state.
        PicassoHost host = PicassoHostManager.getHost(model.hostId);
        if (host == null || !(host instanceof ViewHost)) {
            Log.e("GridViewWrapper", "Cannot find host");
            return;
        }
        // The view's cached item list is emptied at the start of each update that has a host,
        // before the adapter is touched.
        view.getCachedItems().clear();
        ViewHost dtHost = (ViewHost) host;
        dtHost.registerView(view, model.viewId);

        // create and config adapter
        if (preModel != null && preModel.adapter != null) {
            // The adapter gets both models so it can compare them. The notify flag set here only
            // lasts through applyModel, because it is cleared again further down.
            model.adapter = preModel.adapter;
            configureCache(view.getInnerView(), model);
            model.adapter.updateModel(model, preModel);
            view.setNeedNotify(true);
        } else {
            // On the first update, or when the previous model had no adapter, a new adapter is
            // built from the host and installed on the view.
            model.adapter = new PicassoGridViewAdapter(dtHost, model);
            configureCache(view.getInnerView(), model);
            view.setAdapter(model.adapter);
        }

        view.applyModel(model,preModel);

        view.reattachScrollListener();
        
        //update state
        view.setPullDown(false);
        view.setLoadMore(false);
        view.setNeedNotify(false);
        // A loadState of "loading" shows the refresh spinner if it isn't already showing. Any
        // other value, null included, stops a running refresh unless it is already stopping.
        if ("loading".equals(model.loadState)) {
            if (!view.isRefreshing()) {
                view.startRefresh();
            }
        } else {
            if(view.isRefreshing()&&!view.isStoppingRefresh()) {
                view.stopRefresh();
            }
        }
    }

    /**
     * Keeps up to 4 views that have scrolled off screen ready to rebind by position. Nothing
     * happens when the inner RecyclerView or its pool is absent.
     */
    private void configureCache(RecyclerView view, GridViewModel model) {
        if (view != null && view.getRecycledViewPool() != null) {
            //Set item view cache size
            view.setItemViewCacheSize(4);
        }
    }

    @Override
    @Keep
    public void unbindActions(PicassoGridView view, GridViewModel model) {
        // Clears every scroll listener, including those added for onScrollStart and onScrollEnd.
        // The view's own listener is then attached again, because clearOnScrollListeners removes
        // it too.
        view.setOnLoadMoreListener(null);
        view.setRefreshEnable(false);
        view.getInnerView().clearOnScrollListeners();
        view.attachScrollListener();
    }

    @Override
    @Keep
    public DecodingFactory<GridViewModel> getDecodingFactory() {
        return GridViewModel.decoder;
    }

    @Override
    @Keep
    public PicassoModel[] getSubModels(GridViewModel model) {
        // The order is footer, loading, header. An entry the model didn't carry stays null in the
        // returned array.
        List<PicassoModel> models = new ArrayList<>();
        models.add(model.footerModel);
        models.add(model.loadingModel);
        models.add(model.headerModel);
        return models.toArray(new PicassoModel[models.size()]);
    }

    @Override
    @Keep
    public boolean bindAction(final PicassoGridView view, final GridViewModel model, final String action) {
        // For a circle menu this branch is skipped, and onPullDown falls through to the final else
        // branch.
        if ("onPullDown".equals(action) && !model.isCircleMenu()) {
            view.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onPullingDown(float percent, int offsetX, float offsetY) {
                }

                @Override
                public void onRefresh() {
                    // Set before the script callback runs, and cleared only by the next
                    // updateView.
                    view.setPullDown(true);
                    callAction(model, action, null);
                    view.resetOffsets();
                }
            });
            // The header view is only set when the model carries a header model.
            if(model.headerModel != null){
                view.setHeaderViewModel(model.headerModel);
            }
            return true;
        } else if ("onLoadMore".equals(action)) {
            view.setOnLoadMoreListener(new PicassoGridView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Set before the script callback runs, and cleared only by the next
                    // updateView.
                    view.setLoadMore(true);
                    callAction(model, action, null);
                }
            });
            return true;
        } else if ("getItems".equals(action)) {
            // getItems needs no listener; returning true only marks the action as handled.
            return true;
        } else if ("onItemClick".equals(action)) {
            view.setItemClickListener(new PicassoGridViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int groupIndex, int childIndex) {
                    // For example, groupIndex 1 and childIndex 4 send
                    // {"sectionIndex":1,"itemIndex":4}. Because the call sits in finally, the
                    // action fires even if a put fails, with whatever was filled in.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sectionIndex", groupIndex);
                        jsonObject.put("itemIndex", childIndex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        callAction(model, action, jsonObject);
                    }
                }
            });
            return true;
        } else if ("onScrollStart".equals(action)) {
            // Each binding adds another listener rather than replacing one. The action fires when
            // the user starts dragging, not when a scroll settles.
            view.getInnerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        //StartScroll
                        callAction(model, action, null);
                    }
                }
            });
            return true;
        } else if ("onScrollEnd".equals(action)) {
            view.getInnerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The payload is built every time scrolling comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // x and y are the view's accumulated offsets in dp, sent as numbers.
                            // offset.x and offset.y are the RecyclerView's computed scroll offsets
                            // in dp, sent as strings.
                            jsonObject.put("x", DisplayUtils.pxToDip(view.getContext(), view.getAllOffsetX()));
                            jsonObject.put("y", DisplayUtils.pxToDip(view.getContext(), view.getAllOffsetY()));

                            JSONObject offsetObject = new JSONObject();
                            offsetObject.put("x", PicassoUtils.px2dip(recyclerView.getContext(), recyclerView.computeHorizontalScrollOffset())+"");
                            offsetObject.put("y", PicassoUtils.px2dip(recyclerView.getContext(), recyclerView.computeVerticalScrollOffset())+"");
                            jsonObject.put("offset",offsetObject);

                            // Both arrays are read as a first and last position, and the loops
                            // include both ends: a pair of 3 and 5 gives entries for positions 3,
                            // 4 and 5.
                            int[] visibleItems = view.getVisibleItems();
                            int[] completeVisibleItems = view.getCompletelyVisibleItems();

                            JSONArray itemsHalf = new JSONArray();
                            JSONArray itemsFull = new JSONArray();

                            for (int i = visibleItems[0]; i <= visibleItems[1]; i++) {
                                JSONObject itemJsonObj = new JSONObject();
                                if (model.adapter != null) {
                                    // Adapter positions are mapped back to section and item
                                    // indices. A position with no info still adds an empty object,
                                    // so each array has one entry per position in the range.
                                    PicassoGridViewAdapter.ItemInfo itemInfo = model.adapter.getItem(i);
                                    if(itemInfo!=null){
                                        itemJsonObj.put("sectionIndex", itemInfo.groupIndex);
                                        itemJsonObj.put("itemIndex", itemInfo.childIndex);
                                    }
                                } else {
                                    // Without an adapter the raw position is reported as
                                    // itemIndex, with no sectionIndex.
                                    itemJsonObj.put("itemIndex", i);
                                }
                                itemsHalf.put(itemJsonObj);
                            }

                            for (int i = completeVisibleItems[0]; i <= completeVisibleItems[1]; i++) {
                                JSONObject itemJsonObj = new JSONObject();
                                if (model.adapter != null) {
                                    PicassoGridViewAdapter.ItemInfo itemInfo = model.adapter.getItem(i);
                                    if(itemInfo!=null){
                                        itemJsonObj.put("sectionIndex", itemInfo.groupIndex);
                                        itemJsonObj.put("itemIndex", itemInfo.childIndex);
                                    }
                                } else {
                                    itemJsonObj.put("itemIndex", i);
                                }
                                itemsFull.put(itemJsonObj);
                            }
                            JSONObject itemsObject = new JSONObject();
                            itemsObject.put("half", itemsHalf);
                            itemsObject.put("full", itemsFull);
                            jsonObject.put("visibleItems", itemsObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs even after a JSONException, so the script receives whatever
                            // fields were put before the failure.
                            callAction(model, action, jsonObject);
                        }
                    }
                }
            });
            return true;
        }else{
            // Any other action attaches the view's own scroll listener again before the base
            // wrapper handles it.
            view.attachScrollListener();
            return super.bindAction(view, model, action);
        }

    }

}
