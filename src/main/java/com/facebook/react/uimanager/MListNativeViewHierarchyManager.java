/*
 * Wraps another NativeViewHierarchyManager. Almost every override forwards to it, and the
 * protected getters return its view-manager registry, tag map, root tags, pending deletions and
 * layout animator, so the added synchronous methods work on the wrapped manager's state.
 * createViewSync and bindViewSync set a view's id to its tag and apply props and extra data.
 * manageChildrenSync removes, deletes and adds children of a view passed in directly rather than
 * looked up by tag. updateLayoutSync sizes and positions a view found by id under a given view.
 * While they run, the sync methods hold the wrapped manager's lock.
 */
package com.facebook.react.uimanager;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationController;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;

import java.util.HashMap;
import java.util.Set;

import javax.annotation.Nullable;

public class MListNativeViewHierarchyManager extends NativeViewHierarchyManager {

    /**
     * The manager that all work is forwarded to; it is also the monitor the sync methods lock on.
     */
    NativeViewHierarchyManager mImplementation;

    protected MListNativeViewHierarchyManager(NativeViewHierarchyManager mImplementation) {
        // The base receives nulls because every state getter this class uses is overridden to read
        // from mImplementation instead.
        super(null, null);
        this.mImplementation = mImplementation;
    }

    /**
     * Creates a view for the given class name without putting it into the tag map. It returns null
     * if the manager lookup or view creation throws, and returns a partly configured view if a
     * later step throws.
     */
    public View createViewSync(ThemedReactContext context, int tag, String ClassName, @Nullable ReactStylesDiffMap initialProps, Object extraData) {
        View view;
        synchronized (this.mImplementation) {
            view = null;
            try {
                // The manager comes from the wrapped registry through the getViewManagers
                // override, keyed by the class name passed in.
                ViewManager createViewManager = getViewManagers().get(ClassName);
                view = createViewManager.createView(context, null, null, getJSResponderHandler());
                // The id becomes the React tag, which updateLayoutSync later relies on when it
                // finds the view with findViewById.
                view.setId(tag);
                if (initialProps != null) {
                    createViewManager.updateProperties(view, initialProps);
                }
                if (extraData != null) {
                    createViewManager.updateExtraData(view, extraData);
                }
            } catch (Throwable e) {
                Log.e("NVHierarchyManager", "[NativeViewHierarchyManager@createViewSync] : " + Log.getStackTraceString(e));
            }
        }
        return view;
    }

    /**
     * Rebinds an existing view to a new tag by setting its id and reapplying props and extra data
     * with the manager for className. A null view or an unknown class is logged, not thrown.
     */
    public void bindViewSync(int tag, String className, @Nullable ReactStylesDiffMap initialProps, View viewAlloc, Object extraData) {
        synchronized (this.mImplementation) {
            try {
                viewAlloc.getId();
                ViewManager viewManager = this.getViewManagers().get(className);
                viewAlloc.setId(tag);
                if (initialProps != null) {
                    viewManager.updateProperties(viewAlloc, initialProps);
                }
                if (extraData != null) {
                    viewManager.updateExtraData(viewAlloc, extraData);
                }
            } catch (Throwable e) {
                Log.e("NVHierarchyManager", "[NativeViewHierarchyManager@bindViewSync]  : " + Log.getStackTraceString(e));
            }

        }
    }

    /**
     * Updates the children of a view passed in directly, in a fixed order: removals by child index
     * from viewsToManage, then deletions of tagsToDeleteAfter, then additions from
     * alreadyViewList, each carrying its own target index.
     */
    public void manageChildrenSync(String className, View view, @Nullable final int[] viewsToManage, @Nullable ViewAtIndexExtra[] alreadyViewList, @Nullable final int[] tagsToDeleteAfter, @Nullable int[] iconsToRemove) {
        synchronized (this.mImplementation) {
            final int tag = view.getId();
            // Children of this view whose deletion animation is still running; the add step uses
            // this set to skip such children when mapping indices.
            final Set<Integer> pendingDeletionTags = this.getPendingDeletionsForTag(tag);
            final ViewGroup viewGroup = (ViewGroup) view;
            // The class name must map to a ViewGroupManager, and view must be a ViewGroup, or the
            // casts throw.
            final ViewGroupManager viewManager = (ViewGroupManager) this.getViewManagers().get(className);
            if (viewGroup == null) {
                throw new IllegalViewOperationException("Trying to manageChildren view with tag " + view.getId() + " which doesn't exist\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
            } else {
                int childIndex = viewManager.getChildCount(viewGroup);
                if (viewsToManage != null) {
                    // Starts at the child count, so the first index checked only has to be below
                    // the number of children.
                    int lastRemovedIndex = childIndex;
                    // Walks the indices from last to first so that each removal leaves the lower
                    // indices in place. For example, [1, 3] on five children removes index 3 and
                    // then index 1, while [3, 1] removes index 1 first and then throws at 3,
                    // because 3 is not below the last removed index 1.
                    for (int removeIndex = viewsToManage.length - 1; removeIndex >= 0; --removeIndex) {
                        final int indexToRemove = viewsToManage[removeIndex];
                        if (indexToRemove < 0) {
                            throw new IllegalViewOperationException("Trying to remove a negative view index:" + indexToRemove + " view tag: " + tag + "\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
                        }
                        int currentChildCount = viewManager.getChildCount(viewGroup);
                        if (indexToRemove >= currentChildCount) {
                            // An index past the end is allowed only for a root view that has no
                            // children. In that case the whole call returns, skipping deletions
                            // and additions.
                            if (!this.getRootTags().get(tag) || viewManager.getChildCount(viewGroup) != 0) {
                                throw new IllegalViewOperationException("Trying to remove a view index above child count " + indexToRemove + " view tag: " + tag + "\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
                            }
                            return;
                        }
                        if (indexToRemove >= lastRemovedIndex) {
                            throw new IllegalViewOperationException("Trying to remove an out of order view index:" + indexToRemove + " view tag: " + tag + "\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
                        }
                        childIndex = indexToRemove;
                        final View viewReadyForAnimation = viewManager.getChildAt(viewGroup, indexToRemove);
                        // A child stays attached when it will be deleted below with an animation;
                        // its animation-end listener detaches it instead.
                        if (!isLayoutAnimationEnabled() || !this.getLayoutAnimator().shouldAnimateLayout(viewReadyForAnimation) || !this.arrayContains(tagsToDeleteAfter, viewReadyForAnimation.getId())) {
                            viewManager.removeViewAt(viewGroup, indexToRemove);
                        }
                        lastRemovedIndex = indexToRemove;
                    }
                }
                if (tagsToDeleteAfter != null) {
                    for (int deleteIndex = 0; deleteIndex < tagsToDeleteAfter.length; ++deleteIndex) {
                        final int tagToDelete = tagsToDeleteAfter[deleteIndex];
                        // Deleted tags are looked up in the wrapped manager's tag map; an unknown
                        // tag throws.
                        final View viewNeedAfter = this.getTagsToViews().get(tagToDelete);
                        if (viewNeedAfter == null) {
                            throw new IllegalViewOperationException("Trying to destroy unknown view tag: " + tagToDelete + "\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
                        }
                        // Animated deletions go into the pending set until their animation ends,
                        // so they stay visible but are not counted when children are added.
                        if (this.isLayoutAnimationEnabled() && this.getLayoutAnimator().shouldAnimateLayout(viewNeedAfter)) {
                            pendingDeletionTags.add(tagToDelete);
                            this.getLayoutAnimator().deleteView(viewNeedAfter, new LayoutAnimationListener() {
                                @Override
                                public void onAnimationEnd() {
                                    // On animation end the child is detached and dropped, and the
                                    // tag's entry leaves the map once its last pending deletion
                                    // completes.
                                    viewManager.removeView(viewGroup, viewNeedAfter);
                                    dropView(viewNeedAfter);
                                    pendingDeletionTags.remove(viewNeedAfter.getId());
                                    if (pendingDeletionTags.isEmpty()) {
                                        MListNativeViewHierarchyManager.this.getPendingDeletionsForTag().remove(tag);
                                    }

                                }
                            });
                        } else {
                            // Without animation the view is only dropped; it has been detached
                            // from viewGroup here only if its index was listed in viewsToManage.
                            this.dropView(viewNeedAfter);
                        }
                    }
                }
                if (alreadyViewList != null) {
                    View weakViewFormList;
                    for (int index = 0; index < alreadyViewList.length; ++index) {
                        final ViewAtIndexExtra viewAtIndexExtra = alreadyViewList[index];
                        // Views to add are held weakly, so a missing reference or a view that has
                        // already been collected throws.
                        if (viewAtIndexExtra.mViewWeakReference == null) {
                            weakViewFormList = null;
                        } else {
                            weakViewFormList = viewAtIndexExtra.mViewWeakReference.get();
                        }

                        if (weakViewFormList == null) {
                            throw new IllegalViewOperationException("Trying to add unknown view tag: " + viewAtIndexExtra.mTag + "\n detail: " + this.constructManageChildrenErrorMessage(viewGroup, viewManager, viewsToManage, alreadyViewList, tagsToDeleteAfter));
                        }

                        int addIndex = viewAtIndexExtra.mIndex;
                        if (!pendingDeletionTags.isEmpty()) {
                            // skip children that are pending deletion when mapping the requested index
                            childIndex = 0;
                            // For example, with children [A, B pending, C] and mIndex 2, A counts
                            // as 1, B is skipped and C counts as 2, so the view goes at raw index
                            // 3, after C. If the children run out first, the view is appended at
                            // the end.
                            for (int nowViewChildren = 0; childIndex < viewGroup.getChildCount() && nowViewChildren != viewAtIndexExtra.mIndex; ++childIndex) {
                                if (!pendingDeletionTags.contains(viewGroup.getChildAt(childIndex).getId())) {
                                    nowViewChildren++;
                                }
                            }
                            addIndex = childIndex;
                        }
                        // Without pending deletions, mIndex is used as the raw child index
                        // unchanged.
                        viewManager.addView(viewGroup, weakViewFormList, addIndex);
                    }
                }

                // Drops the map entry when nothing is pending so that empty sets do not remain;
                // animated deletions keep the entry until their listeners clear it.
                if (pendingDeletionTags.isEmpty()) {
                    this.getPendingDeletionsForTag().remove(tag);
                }
            }
        }
    }

    /**
     * Sizes and positions one view on the UI thread. When view is given, the target is searched by
     * id in that view's subtree; otherwise it is resolved through the wrapped manager. A missing
     * target is ignored.
     */
    public void updateLayoutSync(int reactTag, int x, int y, int width, int height, View view) {
        synchronized (this.mImplementation) {
            UiThreadUtil.assertOnUiThread();
            View resolveViewByReactTag = view != null ? view.findViewById(reactTag) : this.resolveView(reactTag);
            if (resolveViewByReactTag == null) {
                return;
            }
            // Measuring with EXACTLY specs fixes the measured size to the layout size before the
            // view is positioned.
            resolveViewByReactTag.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            ViewParent parent = resolveViewByReactTag.getParent();
            // A RootView parent requests a new layout pass so that it picks up the changed size.
            if (parent instanceof RootView) {
                parent.requestLayout();
            }
            // The position is applied by the wrapped manager through the updateLayout override
            // below.
            updateLayout(resolveViewByReactTag, x, y, width, height);
        }
    }

    /**
     * From here on each override forwards to the wrapped manager; those marked synchronized hold
     * this wrapper's monitor while they do.
     */
    @Override
    public void setLayoutAnimationEnabled(boolean enabled) {
        this.mImplementation.setLayoutAnimationEnabled(enabled);
    }

    @Override
    public synchronized void updateInstanceHandle(int tag, long instanceHandle) {
        this.mImplementation.updateInstanceHandle(tag, instanceHandle);
    }

    @Override
    public synchronized void updateProperties(int tag, ReactStylesDiffMap props) {
        this.mImplementation.updateProperties(tag, props);
    }

    @Override
    public synchronized void updateViewExtraData(int tag, Object extraData) {
        this.mImplementation.updateViewExtraData(tag, extraData);
    }

    @Override
    public synchronized void updateLayout(int parentTag, int tag, int x, int y, int width, int height) {
        this.mImplementation.updateLayout(parentTag, tag, x, y, width, height);
    }

    @Override
    @Nullable
    public long getInstanceHandle(int tag) {
        return this.mImplementation.getInstanceHandle(tag);
    }

    @Override
    protected void updateLayout(View view, int x, int y, int width, int height) {
        this.mImplementation.updateLayout(view, x, y, width, height);
    }

    @Override
    public synchronized void createView(ThemedReactContext themedReactContext, int tag, String className, @Nullable ReactStylesDiffMap initialProps) {
        this.mImplementation.createView(themedReactContext, tag, className, initialProps);
    }

    /**
     * Pending-deletion sets come from the wrapped manager, so the sets manageChildrenSync adds to
     * and clears belong to it.
     */
    @Override
    protected Set<Integer> getPendingDeletionsForTag(int tag) {
        return this.mImplementation.getPendingDeletionsForTag(tag);
    }

    @Override
    public synchronized void manageChildren(int tag, @Nullable int[] indicesToRemove, @Nullable ViewAtIndex[] viewsToAdd, @Nullable int[] tagsToDelete) {
        this.mImplementation.manageChildren(tag, indicesToRemove, viewsToAdd, tagsToDelete);
    }

    @Override
    protected boolean arrayContains(@Nullable int[] array, int element) {
        return this.mImplementation.arrayContains(array, element);
    }

    @Override
    public synchronized void setChildren(int tag, ReadableArray childrenTags) {
        this.mImplementation.setChildren(tag, childrenTags);
    }

    @Override
    public synchronized void addRootView(int tag, View view) {
        this.mImplementation.addRootView(tag, view);
    }

    /**
     * Views that manageChildrenSync drops, either directly or after an animation, are dropped by
     * the wrapped manager.
     */
    @Override
    protected synchronized void dropView(View view) {
        this.mImplementation.dropView(view);
    }

    @Override
    public synchronized void removeRootView(int rootViewTag) {
        this.mImplementation.removeRootView(rootViewTag);
    }

    @Override
    public synchronized void measure(int tag, int[] outputBuffer) {
        this.mImplementation.measure(tag, outputBuffer);
    }

    @Override
    public synchronized void measureInWindow(int tag, int[] outputBuffer) {
        this.mImplementation.measureInWindow(tag, outputBuffer);
    }

    @Override
    public synchronized int findTargetTagForTouch(int reactTag, float touchX, float touchY) {
        return this.mImplementation.findTargetTagForTouch(reactTag, touchX, touchY);
    }

    @Override
    public synchronized void setJSResponder(int reactTag, int initialReactTag, boolean blockNativeResponder) {
        this.mImplementation.setJSResponder(reactTag, initialReactTag, blockNativeResponder);
    }

    @Override
    public void clearJSResponder() {
        this.mImplementation.clearJSResponder();
    }

    @Override
    void configureLayoutAnimation(ReadableMap readableMap, Callback callback) {
        this.mImplementation.configureLayoutAnimation(readableMap, callback);
    }

    @Override
    void clearLayoutAnimation() {
        this.mImplementation.clearLayoutAnimation();
    }

    @Override
    public synchronized void dispatchCommand(int reactTag, int commandId, @Nullable ReadableArray args) {
        this.mImplementation.dispatchCommand(reactTag, commandId, args);
    }

    @Override
    public synchronized void dispatchCommand(int reactTag, String commandId, @Nullable ReadableArray args) {
        this.mImplementation.dispatchCommand(reactTag, commandId, args);
    }

    @Override
    public synchronized void showPopupMenu(int reactTag, ReadableArray items, Callback success, Callback error) {
        this.mImplementation.showPopupMenu(reactTag, items, success, error);
    }

    @Override
    public void dismissPopupMenu() {
        this.mImplementation.dismissPopupMenu();
    }

    @Override
    public void sendAccessibilityEvent(int tag, int eventType) {
        this.mImplementation.sendAccessibilityEvent(tag, eventType);
    }

    @Override
    public int getViewCount() {
        return this.mImplementation.getViewCount();
    }

    @Override
    protected boolean isLayoutAnimationEnabled() {
        return this.mImplementation.isLayoutAnimationEnabled();
    }

    /**
     * Returns the whole map from tag to pending set, which manageChildrenSync uses to remove a
     * tag's entry once it is empty.
     */
    @Override
    protected HashMap<Integer, Set<Integer>> getPendingDeletionsForTag() {
        return this.mImplementation.getPendingDeletionsForTag();
    }

    /**
     * The sync methods resolve managers by class name through this getter, so they see the wrapped
     * manager's registry.
     */
    @Override
    protected ViewManagerRegistry getViewManagers() {
        return this.mImplementation.getViewManagers();
    }

    @Override
    protected SparseArray<View> getTagsToViews() {
        return this.mImplementation.getTagsToViews();
    }

    /**
     * The root-tag check in manageChildrenSync reads these, which are the wrapped manager's root
     * tags.
     */
    @Override
    protected SparseBooleanArray getRootTags() {
        return this.mImplementation.getRootTags();
    }

    @Override
    protected LayoutAnimationController getLayoutAnimator() {
        return this.mImplementation.getLayoutAnimator();
    }

    @Override
    protected JSResponderHandler getJSResponderHandler() {
        return this.mImplementation.getJSResponderHandler();
    }

    /**
     * Also the fallback lookup in updateLayoutSync when no view is passed.
     */
    @Override
    public synchronized View resolveView(int tag) {
        return this.mImplementation.resolveView(tag);
    }

    @Override
    public synchronized ViewManager resolveViewManager(int tag) {
        return this.mImplementation.resolveViewManager(tag);
    }
}
