/*
 * Shows messages through b, built with the fluent Builder, and shows recent ones again on
 * whichever activity comes to the front next. Builder.show works out the text, then passes itself
 * to a single SnackBarHelper that is created on first use. A builder bound to a view is shown on
 * that view at once. Otherwise it is stamped with the current time, queued, and shown on the
 * activity's content view. Callbacks registered on the Application later show queued builders
 * again on a newly resumed activity and drop any older than one second, so the queue and the
 * builders' timestamps are shared between the show path and those callbacks.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.b;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SnackBarHelper {
    /**
     * Age limit for queued builders: one under 1000 ms since its first show is shown again on a
     * newly resumed activity, and older ones are dropped from the list.
     */
    private final static long THRESHOLD_TIME_MS = 1000;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held statically, so the registered callbacks and the queue persist across activities once
     * getInstance has created it.
     */
    private static SnackBarHelper sInstance;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Holds only builders shown through an activity rather than a bound view, newest at index 0;
     * an entry leaves only when a resume or destroy callback finds it older than
     * THRESHOLD_TIME_MS.
     */
    private List<Builder> mSnackBarBuilders;

    /**
     * The callbacks are registered on the activity's Application, so they outlive the activity
     * passed in; nothing in this class unregisters them.
     */
    public SnackBarHelper(@NonNull final Activity activity) {
        // As in the other methods that begin this way, when PatchProxy.isSupport returns true the
        // call goes to PatchProxy.accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ea3b76c190bdaee0f014e20c68c918ab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ea3b76c190bdaee0f014e20c68c918ab");
            return;
        }

        mSnackBarBuilders = new ArrayList<>();
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "4846add137d4776f0582919781e2e46a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "4846add137d4776f0582919781e2e46a");
                    return;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "9446ce9d7a1dddba2b13009e3a05c3c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "9446ce9d7a1dddba2b13009e3a05c3c7");
                    return;
                }
                // Walks from the end so remove(i) does not shift entries not yet visited; since
                // new builders go in at index 0, the oldest is handled first. Example: shown on A
                // at t=0, then B resumed at t=400 ms shows it again on B and points its reference
                // at B, so resuming B again does nothing; a resume at t=1200 ms removes it,
                // because the timestamp is never refreshed.
                for (int i = mSnackBarBuilders.size() - 1; i >= 0; i--) {
                    Builder builder = mSnackBarBuilders.get(i);
                    if ((System.currentTimeMillis() - builder.mStartTimeMs) > THRESHOLD_TIME_MS) {
                        mSnackBarBuilders.remove(i);
                    } else if (builder.mActivityReference == null || builder.mActivityReference.get() != activity) {
                        // The reference is compared by identity, so the activity the builder was
                        // last shown on is skipped and only a different one gets a new display.
                        showWithActivity(builder, activity);
                    }
                }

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
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "c87c02edb882d3751e74f365d3dd69a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "c87c02edb882d3751e74f365d3dd69a1");
                    return;
                }
                // Only prunes expired entries and shows nothing; a builder whose activity is
                // destroyed stays queued until it ages out, holding that activity only through a
                // WeakReference.
                for (int i = mSnackBarBuilders.size() - 1; i >= 0; i--) {
                    Builder builder = mSnackBarBuilders.get(i);
                    if ((System.currentTimeMillis() - builder.mStartTimeMs) > THRESHOLD_TIME_MS) {
                        mSnackBarBuilders.remove(i);
                    }
                }
            }
        };

        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    /**
     * Double-checked creation: the first caller's activity supplies the Application that receives
     * the callbacks, and activities passed on later calls play no part in construction.
     */
    @NonNull
    private static SnackBarHelper getInstance(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "3130afa8c7357b47beb65c9b4aa7a27b", 4611686018427387904L)) {
            return (SnackBarHelper) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "3130afa8c7357b47beb65c9b4aa7a27b");
        }
        if (sInstance == null) {
            synchronized (SnackBarHelper.class) {
                if (sInstance == null) {
                    sInstance = new SnackBarHelper(activity);
                }
            }
        }
        return sInstance;
    }

    /**
     * A bound view takes the direct path and is never queued, so it is not shown again on later
     * resumes; only activity-based shows are timestamped and queued.
     */
    private void show(Builder builder, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{builder, activity}, this, changeQuickRedirect, false, "a406bcbcf38d3c52772e6ce327c0d9dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, activity}, this, changeQuickRedirect, false, "a406bcbcf38d3c52772e6ce327c0d9dc");
            return;
        }
        View content = builder.mView;
        if (content != null) {
            show(builder, content);
        } else {
            // The timestamp must exist before the builder enters the list because the callbacks
            // compare against it; it is set only here, not on repeat shows.
            builder.mStartTimeMs = System.currentTimeMillis();
            mSnackBarBuilders.add(0, builder);
            showWithActivity(builder, activity);
        }
    }

    private static void showWithActivity(Builder builder, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{builder, activity}, null, changeQuickRedirect, true, "2edb5621f95c0965f3a033b879b19517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, activity}, null, changeQuickRedirect, true, "2edb5621f95c0965f3a033b879b19517");
            return;
        }
        // Replaces any earlier activity with this one; the resume callback compares against it to
        // avoid showing twice on the same activity.
        builder.mActivityReference = new WeakReference<>(activity);
        View content = activity.findViewById(android.R.id.content);
        show(builder, content);
    }

    private static void show(@NonNull Builder builder, @NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{builder, view}, null, changeQuickRedirect, true, "102d82e89730d4a8f6a00a893b362f20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder, view}, null, changeQuickRedirect, true, "102d82e89730d4a8f6a00a893b362f20");
            return;
        }
        // The third argument is 0 when longTime() was called and -1 otherwise.
        b snackBar = new b(view, builder.mMessage, (builder.mDisplayLongTime ? 0 : -1));
        // The image is added only when addTopView was called with hasView true; a stored imageId
        // alone has no effect.
        if (builder.mHasView) {
            ImageView imgMore = new ImageView(view.getContext());
            imgMore.setImageResource(builder.mImageId);
            snackBar.a(imgMore);
        }

        // A gravity of 0, the field's default when setGravity is never called, selects
        // bottom-center with a bottom value of 200 and ignores setMargins; any other gravity uses
        // the builder's margins, which default to 0.
        if (builder.mGravity == 0) {
            snackBar.d(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            snackBar.a(0, 0, 0, 200);
        } else {
            snackBar.d(builder.mGravity);
            snackBar.a(builder.mMarginsLeft, builder.mMarginsTop, builder.mMarginsRight, builder.mMarginsBottom);
        }

        // Display is triggered only after content, gravity and margins have all been applied.
        snackBar.b();
    }

    /**
     * Collects message, placement and target; each setter returns this for chaining, and
     * show(Activity) is the only Builder method that leads to a display.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String mMessage;
        private int mMessageId;
        private boolean mDisplayLongTime;
        private int mGravity;
        private int mImageId;
        private boolean mHasView;
        /**
         * Set by the helper rather than by callers, and held weakly so a queued builder does not
         * keep its activity alive.
         */
        private WeakReference<Activity> mActivityReference;
        private View mView;
        /**
         * Time of the first activity-based show, which the lifecycle callbacks compare with
         * THRESHOLD_TIME_MS.
         */
        private long mStartTimeMs;
        private int mMarginsLeft;
        private int mMarginsTop;
        private int mMarginsRight;
        private int mMarginsBottom;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81aa943fc9bb32357d0097cef05fac2f", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81aa943fc9bb32357d0097cef05fac2f");
                return;
            }
            // -1 marks that no resource id was given, which show() checks before any lookup.
            mMessageId = -1;
            mDisplayLongTime = false;
            mHasView = false;
        }

        public Builder bindActivity(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "0e98390546c1ed67e3d31e8d33d72464", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "0e98390546c1ed67e3d31e8d33d72464");
            }
            // Binds the content view directly, so unlike passing the activity only to show(), this
            // display is not queued and not repeated on other activities.
            return bindView(activity.findViewById(android.R.id.content));
        }

        /**
         * getView() can be null before the fragment's view exists; a null view sends the later
         * show down the queued activity path instead.
         */
        public Builder bindFragment(Fragment fragment) {
            if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, "88155aaf6930f015d73038ebbedb7009", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, "88155aaf6930f015d73038ebbedb7009");
            }
            return bindView(fragment.getView());
        }

        public Builder bindView(View view) {
            mView = view;
            return this;
        }

        public Builder setMessage(@NonNull String msg) {
            mMessage = msg;
            return this;
        }

        /**
         * Used only when no non-empty message was set, so setMessage takes priority.
         */
        public Builder setMessageId(@StringRes int msgId) {
            mMessageId = msgId;
            return this;
        }

        public Builder longTime() {
            mDisplayLongTime = true;
            return this;
        }

        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder addTopView(int imageId, boolean hasView) {
            mImageId = imageId;
            mHasView = hasView;
            return this;
        }

        /**
         * Arguments come in left, right, top, bottom order and are passed on as left, top, right,
         * bottom; they apply only when a nonzero gravity is set.
         */
        public Builder setMargins(int left, int right, int top, int bottom) {
            if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom)}, this, changeQuickRedirect, false, "60b943b5fe59d9c7506ebfdb02f16c35", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(right), new Integer(top), new Integer(bottom)}, this, changeQuickRedirect, false, "60b943b5fe59d9c7506ebfdb02f16c35");
            }
            mMarginsLeft = left;
            mMarginsRight = right;
            mMarginsTop = top;
            mMarginsBottom = bottom;
            return this;
        }

        public void show(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "c2ac87705c9bef52be7cd973e2905026", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "c2ac87705c9bef52be7cd973e2905026");
                return;
            }
            // A resolved string is stored in mMessage, so later show calls on the same builder
            // reuse it without another lookup.
            if (TextUtils.isEmpty(mMessage) && mMessageId != -1) {
                //config输入message资源为空时，接口只传入messageId不会抛出异常
                try {
                    mMessage = activity.getResources().getString(mMessageId);
                } catch (Resources.NotFoundException ignore) {
                }
            }

            // When neither a message nor a resolvable id produced text, nothing is shown and no
            // helper is created, so a missing resource ends here silently.
            if (TextUtils.isEmpty(mMessage)) {
                return;
            }

            // The same activity creates the helper on first use and is the display target when no
            // view is bound.
            SnackBarHelper.getInstance(activity).show(this, activity);
        }
    }
}
