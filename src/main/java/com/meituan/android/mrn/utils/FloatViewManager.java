/*
 * Keeps a list of floating-view rules and attaches each rule's view to the decor view of the
 * activities it matches. Once register hooks the activity lifecycle callbacks, each activity start
 * becomes the current activity and runs checkConfig for every rule: the first time it creates,
 * positions and adds the view, and after that it re-applies the last dragged position. Activity
 * destruction drops that activity's entry from the matching rules. addConfig and removeConfig
 * change the shared rule list and post the view work to the UI thread. A draggable rule shares one
 * touch listener across all its views, so a position dragged in one activity is applied in the
 * others.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Android 悬浮窗管理器
 * 功能如下：
 * 1. 按 Activity 添加和移除悬浮窗
 * 2. 支持拖拽功能
 * 3. 支持配置起始位置
 */
public class FloatViewManager {

    /**
     * Largest movement in raw screen pixels, on either axis between down and up, that still counts
     * as a tap rather than a drag.
     */
    private static final int DRAG_THRESHOLD = 50;
    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * managers with their own rule lists.
     */
    protected static FloatViewManager mInstance = new FloatViewManager();

    public static FloatViewManager getInstance() {
        return mInstance;
    }

    /**
     * Guards register so the lifecycle callbacks are added to the application only once.
     */
    protected boolean mRegistered;
    /**
     * Last started activity, held weakly so the manager does not keep it alive; used when
     * addConfig or removeConfig get no activity.
     */
    protected WeakReference<Activity> mCurrentActivity;
    /**
     * Rules checked on every activity start, in the order they were added.
     */
    protected List<FloatViewConfig> mConfigs;

    public FloatViewManager() {
        mRegistered = false;
        mConfigs = new LinkedList<>();
    }

    /**
     * 监听 Activity 生命周期：启动时添加或更新悬浮窗，销毁时移除对应记录
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == null) {
                return;
            }

            // Recorded before the rules are checked, so a later addConfig without an activity
            // targets this one.
            mCurrentActivity = new WeakReference<>(activity);

            for (FloatViewConfig config : mConfigs) {
                checkConfig(config, activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == null) {
                return;
            }

            for (FloatViewConfig config : mConfigs) {
                if (config == null) {
                    continue;
                }

                // A null class name matches every activity; dropping the entry only forgets the
                // view, because the destroyed window takes the view with it.
                if (config.activityClassName == null || config.activityClassName.equals(activity.getClass().getName())) {
                    config.addedActivities.remove(activity);
                }
            }
        }
    };

    /**
     * 注册当前的悬浮窗规则
     */
    public void register(Application application) {
        // A repeated call, or a null application, does nothing.
        if (mRegistered || application == null) {
            return;
        }

        // 注册 ActivityLifeCycleCallback
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        mRegistered = true;

    }

    /**
     * 添加一条悬浮窗规则，如果在已经展示了的界面中，则立即显示
     *
     * @param config 配置信息
     */
    public void addConfig(final FloatViewConfig config) {
        addConfig(config, null);
    }

    /**
     * 添加一条悬浮窗规则，如果在已经展示了的界面中，则立即显示
     *
     * @param config 配置信息
     * @param activity 要添加view的activity
     */
    public void addConfig(final FloatViewConfig config, Activity activity) {

        if (config == null) {
            return;
        }

        // Added on the caller's thread before the UI work is posted, so an activity start in
        // between also sees the rule.
        mConfigs.add(config);

        // An explicit activity wins; otherwise the last started one, which may already have been
        // collected and so be null, making checkConfig return early.
        final Activity finalCurrentActivity = activity == null && mCurrentActivity != null ? mCurrentActivity.get() : activity;
        // View creation and decor view changes must happen on the UI thread.
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.this.checkConfig(config, finalCurrentActivity);
            }
        });
    }

    /**
     * 移除一条悬浮窗规则及其已添加的 View
     *
     * @param config 配置
     */
    public void removeConfig(FloatViewConfig config) {
        removeConfig(config, null);
    }


    /**
     * 移除一条悬浮窗规则及其已添加的 View
     * 优先移除指定 activity 上的 View
     * @param config 配置
     * @param activity 需要移除的activity
     */
    public void removeConfig(FloatViewConfig config, Activity activity) {
        // Unknown or null rules are ignored, so removing twice is harmless.
        if (config == null || !mConfigs.contains(config)) {
            return;
        }

        if (activity == null && mCurrentActivity != null) {
            activity = mCurrentActivity.get();
        }

        // With no view attached anywhere, the rule is dropped at once without posting UI work.
        if (config.addedActivities == null || config.addedActivities.size() == 0) {
            mConfigs.remove(config);
            return;
        }

        final Activity finalCurrentActivity = activity;
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The given or current activity is cleared first, even if it is finishing, which
                // the loop below skips.
                if (finalCurrentActivity != null) {
                    // remove manager current activity view
                    View addedView = config.addedActivities.get(finalCurrentActivity);
                    if (addedView != null) {
                        ((ViewGroup) (finalCurrentActivity.getWindow().getDecorView())).removeView(addedView);
                    }
                }

                for (Map.Entry<Activity, View> entry : config.addedActivities.entrySet()) {
                    View addedView = entry.getValue();
                    Activity activity = entry.getKey();
                    // Only live activities have their decor view touched; the map's entries are
                    // all cleared afterwards regardless.
                    if (addedView != null && activity != null && !activity.isFinishing()) {
                        ViewGroup rootView = (ViewGroup) (activity.getWindow().getDecorView());
                        if (rootView != null) {
                            rootView.removeView(addedView);
                        }
                    }
                }
                // The rule leaves the list only after its views are detached, so until then
                // lifecycle callbacks still see it.
                config.addedActivities.clear();
                mConfigs.remove(config);
            }
        });
    }

    /**
     * 配置了拖拽时，为 View 启用拖拽
     */
    public void enableDraggableFeature(View view, FloatViewConfig config) {
        // Non-draggable rules have no listener, so their views keep the default touch handling.
        if (config == null || config.draggableListener == null) {
            return;
        }

        // 监听拖拽事件
        view.setOnTouchListener(config.draggableListener);
        // Applied after the start location, so a position the user already dragged overrides the
        // configured start point.
        updateDraggableViewLocation(view, config);
    }

    /**
     * 更新 draggable view 的位置
     */
    public void updateDraggableViewLocation(View view, FloatViewConfig config) {
        DraggableTouchListener listener = config.draggableListener;

        if (listener == null) {
            return;
        }

        // Float.MIN_VALUE means the user has not dragged yet, so the current position is left
        // alone.
        if (listener.currentX != Float.MIN_VALUE) {
            view.setX(listener.currentX);
        }

        if (listener.currentY != Float.MIN_VALUE) {
            view.setY(listener.currentY);
        }
    }

    /**
     * 设置 View 的起始位置
     */
    public void handleStartLocation(View view, FloatViewConfig config) {
        BehaviorConfig behaviorConfig = config.behaviorConfig;

        if (behaviorConfig == null) {
            return;
        }

        // Each axis is set independently; an axis left at Float.MIN_VALUE keeps the layout's
        // default position.
        if (behaviorConfig.x != Float.MIN_VALUE) {
            view.setX(behaviorConfig.x);
        }

        if (behaviorConfig.y != Float.MIN_VALUE) {
            view.setY(behaviorConfig.y);
        }
    }

    /**
     * 检查配置规则，如果当前容器不存在，则创建；如果存在，则更新状态
     *
     * @param config  配置
     * @param context 当前的 Activity
     */
    public void checkConfig(FloatViewConfig config, Activity context) {
        if (config == null || context == null) {
            return;
        }

        // Rules with a class name apply only to activities with that exact fully qualified class
        // name.
        if (config.activityClassName == null || config.activityClassName.equals(context.getClass().getName())) {
            // add floater view
            View addedView = config.addedActivities.get(context);
            // One view per activity per rule; a second start of the same activity only repositions
            // it.
            if (addedView == null) {
                // The creator may return null, in which case nothing is added or recorded and the
                // next start tries again.
                addedView = config.viewCreator.onCreateView(context);
                if (addedView != null) {

                    handleStartLocation(addedView, config);
                    enableDraggableFeature(addedView, config);

                    ((ViewGroup) (context.getWindow().getDecorView())).addView(addedView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    // Recorded after adding, so removeConfig can find this view and detach it from
                    // this activity's decor view.
                    config.addedActivities.put(context, addedView);
                }
            } else {
                // update addedView
                updateDraggableViewLocation(addedView, config);
            }
        }
    }

    /**
     * 视图的创建需要通过传入一个 {@link IViewCreator} 来实现，为每个 Activity 创建悬浮 View
     */
    public interface IViewCreator {
        View onCreateView(Activity context);
    }

    /**
     * 一条悬浮窗的配置规则，可能支持一些行为配置
     * 如果不配置目标 activityClassName，表示全局生效
     */
    public static class FloatViewConfig {

        /**
         * Null means the rule applies to every activity.
         */
        private String activityClassName;
        private BehaviorConfig behaviorConfig;
        /**
         * Weak keys let an activity and its map entry be collected without waiting for
         * onActivityDestroyed.
         */
        public Map<Activity, View> addedActivities;

        public FloatViewConfig(IViewCreator viewCreator) {
            this(null, null, viewCreator);
        }

        public FloatViewConfig(String activityClassName, IViewCreator viewCreator) {
            this(activityClassName, null, viewCreator);
        }

        public FloatViewConfig(BehaviorConfig behaviorConfig, IViewCreator viewCreator) {
            this(null, behaviorConfig, viewCreator);
        }

        public FloatViewConfig(String activityClassName, BehaviorConfig behaviorConfig, IViewCreator viewCreator) {
            addedActivities = new WeakHashMap<>();
            this.viewCreator = viewCreator;
            this.activityClassName = activityClassName;
            this.behaviorConfig = behaviorConfig;

            // The listener is created once per rule, so all of the rule's views share one drag
            // position.
            if (behaviorConfig != null && behaviorConfig.draggable) {
                draggableListener = new DraggableTouchListener();
            }
        }

        private DraggableTouchListener draggableListener;

        // 允许自定义的 View 构造器
        private IViewCreator viewCreator;
    }

    /**
     * 悬浮窗行为配置
     */
    public static class BehaviorConfig {
        // 起始位置，Float.MIN_VALUE 表示不设置
        public float x = Float.MIN_VALUE;
        public float y = Float.MIN_VALUE;

        public boolean draggable;
    }

    /**
     * View 拖拽事件
     */
    protected static class DraggableTouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates at touch down, compared with those at touch up to tell a tap from
         * a drag.
         */
        private float downX;
        private float downY;
        /**
         * Offset from the view's origin to the finger, kept so the view does not jump to put its
         * corner under the finger.
         */
        private float relativeX;
        private float relativeY;
        /**
         * Last dragged position, Float.MIN_VALUE until the first move; read by
         * updateDraggableViewLocation.
         */
        private float currentX;
        private float currentY;

        public DraggableTouchListener() {
            currentX = Float.MIN_VALUE;
            currentY = Float.MIN_VALUE;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    relativeX = event.getRawX() - view.getX();
                    relativeY = event.getRawY() - view.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at raw (300, 500) with the view at (100, 200) gives an offset
                    // of (200, 300); a move to (350, 560) puts the view at (150, 260).
                    currentX = event.getRawX() - relativeX;
                    currentY = event.getRawY() - relativeY;
                    view.setX(currentX);
                    view.setY(currentY);
                    break;
                // Continuing that example, lifting at (350, 560) gives dx 50 and dy 60; since dy
                // exceeds 50, this is a drag and no click fires.
                case MotionEvent.ACTION_UP:
                    // 判断点击位置与按下位置
                    boolean click = Math.abs(event.getRawX() - downX) <= DRAG_THRESHOLD &&
                            Math.abs(event.getRawY() - downY) <= DRAG_THRESHOLD;

                    if (click) {
                        view.performClick();
                    }

                    break;
                default:
                    break;
            }

            // Every event is consumed, so clicks reach the view only through performClick above.
            return true;
        }
    }
}
