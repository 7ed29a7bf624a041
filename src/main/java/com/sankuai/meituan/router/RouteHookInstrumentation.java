package com.sankuai.meituan.router;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.arbiter.hook.Utils;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteHookInstrumentation extends MTInstrumentation {
    /**
     * Static hook checked at the top of every method. When PatchProxy.isSupport accepts the call,
     * the method body is skipped and the value from PatchProxy.accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static HashMap<String, PageRouter> interceptors = new HashMap<>();
    /**
     * Set before any loading happens, so initInterceptors queries ServiceLoader at most once, even
     * when that query returns null or throws.
     */
    private static boolean interceptorsLoaded = false;
    /**
     * Boolean extra that processIntent adds after it transforms an intent. If processIntent sees
     * it again, it removes the extra instead of transforming a second time.
     * callActivityOnNewIntent also strips it.
     */
    private static final String intentProcessedKey = RouteHookInstrumentation.class.getSimpleName() + "_intent_processed";
    /**
     * Handed to RouteResolver.resolve whenever resolveConfig looks up the route for an intent.
     */
    private volatile RouteConfigProvider configProvider;
    /**
     * Copied into every intent as the cold-launch flag by the launch and instantiation hooks. Each
     * newActivity overload resets it to false, so launches after the first instantiation carry
     * false unless something sets it again.
     */
    private volatile boolean pendingIntentFlag;
    /**
     * Called by resolveRedirect for any intent with a data URI, even when no path-specific
     * interceptor matches. Only the matched interceptor's answer decides whether a redirect intent
     * is built.
     */
    private volatile PageRouter defaultInterceptor;
    /**
     * Used by newActivity(ClassLoader, String, Intent), which gets no Context argument. It is
     * needed there for config resolution, component resolution and the package name.
     */
    private volatile Context context;

    /**
     * Six-argument launch hook. The flags are set before the locked block so that config
     * resolution, processIntent and the interceptors all see the marked intent. The lock keeps one
     * launch's resolve, rewrite and redirect steps from interleaving with another launch on this
     * instance. This overload has no options, so the seven-argument parent call gets null.
     */
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode) {
        // requestCode is boxed only so it fits into the argument array handed to PatchProxy.
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7ba6352e304679889d26fb836a7de26d", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7ba6352e304679889d26fb836a7de26d");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode)");
        // newActivity(ClassLoader, String, Intent) checks this mark and skips its own routing pass
        // for intents that already went through a launch hook.
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            // When the config is null, or has no activity section, processIntent leaves the intent
            // unchanged.
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            // Runs after processIntent, so interceptors are matched against the rewritten data URI
            // rather than the caller's original one.
            alterIntent = resolveRedirect(who, intent, requestCode, null);
        }
        ActivityResult result;
        if (alterIntent != null) {
            // The replacement intent is marked as well, so creating its activity does not trigger
            // a second routing pass.
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, null);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Same pipeline as the six-argument overload. The caller's options go both to the interceptors
     * and to the parent launch.
     */
    @Override
    @TargetApi(16)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "842aed31164484e1b361e0152c6b20b5", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "842aed31164484e1b361e0152c6b20b5");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle bundle)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            alterIntent = resolveRedirect(who, intent, requestCode, options);
        }
        ActivityResult result;
        if (alterIntent != null) {
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.execStartActivity");
        return result;
    }

    /**
     * Variant for a String target with a user handle. It runs the same pipeline and passes target,
     * options and user through unchanged to the parent.
     */
    @Override
    @TargetApi(17)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                   String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f76703f5a3d7d91607bc83da5e50efa", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f76703f5a3d7d91607bc83da5e50efa");
        }
        Utils.debugExecTimeBegin("JELLY_BEAN_MR1.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  String target, Intent intent, int requestCode)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            alterIntent = resolveRedirect(who, intent, requestCode, options);
        }
        ActivityResult result;
        if (alterIntent != null) {
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, options, user);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
        Utils.debugExecTimeEnd("JELLY_BEAN_MR1.execStartActivity");
        return result;
    }


    /**
     * Variant for an Activity target with a user handle. It runs the same pipeline and passes
     * options and user through to the parent.
     */
    @Override
    @TargetApi(17)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                   Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options, user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46816f4a0af816ad7a89f628f61fc57f", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46816f4a0af816ad7a89f628f61fc57f");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token,  Activity target, Intent intent, int requestCode)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            alterIntent = resolveRedirect(who, intent, requestCode, options);
        }
        ActivityResult result;
        if (alterIntent != null) {
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, options, user);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }


    /**
     * Instantiation hook that only rewrites the intent through processIntent; it does not check
     * for redirects. Changes land on the same intent object given to super.newActivity, so the new
     * activity sees the rewritten data.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Object[] objArr = {clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35cdf8b87297042254816889d8c0d905", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35cdf8b87297042254816889d8c0d905");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance)");
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        synchronized (this) {
            RouteConfig cfg = resolveConfig(context, intent);
            processIntent(context, intent, cfg);
        }
        // Cleared once this activity's intent has taken the flag, so later launches are no longer
        // marked as cold.
        this.pendingIntentFlag = false;
        Activity result = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return result;
    }

    /**
     * Instantiation hook for intents that did not pass through a launch hook, which it detects by
     * the missing inner-jump mark. It resolves the intent with the field context, and the outcome
     * is one of three cases. If there is a redirect with a component, that component's class is
     * created. If processIntent changed the intent, the class is created either directly or
     * through ArbiterLoadingActivity. Otherwise className is created from the unchanged intent.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className,
                                       Intent intent) throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        Object[] objArr = {cl, className, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e2a272b65260e468968af3188d0684e", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e2a272b65260e468968af3188d0684e");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.newActivity");
        DebugLogUtil.d("newActivity(ClassLoader cl, String className, Intent intent)");
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        // Snapshot taken before processing. The filterEquals check below compares it with the
        // processed intent on fields such as action, data, type, package, component and categories
        // to tell whether processIntent changed anything.
        Intent newIntent = new Intent(intent);
        boolean isInnerJump = LaunchFlags.isInnerJump(intent);
        Activity result = null;
        Intent tmpIntent;
        // Inner jumps were already routed in execStartActivity, so they fall straight through to
        // the plain instantiation at the end.
        if (!isInnerJump) {
            synchronized (this) {
                RouteConfig cfg = resolveConfig(context, intent);
                processIntent(context, intent, cfg);
                tmpIntent = resolveRedirect(context, intent, -1, null);
            }
            this.pendingIntentFlag = false;
            if (tmpIntent != null) {
                // Copy of the intent as processed, taken before its component is swapped. It is
                // embedded under the same extra key that resolveRedirect uses for the intent it
                // redirects.
                Intent origIntent = new Intent(intent);
                ComponentName realComponent = tmpIntent.getComponent();
                if (realComponent != null) {
                    // Clears the copy's component if processing left the component as it was, so
                    // the embedded intent names a component only when processIntent changed it.
                    clearSameComponent(origIntent, newIntent);
                    // The system-supplied intent object is kept, but it now names the redirect's
                    // component, normally ArbiterLoadingActivity. The route key string is copied
                    // over from the redirect. If resolveRedirect had no context, the redirect has
                    // no component and this branch is skipped.
                    intent.setComponent(realComponent);
                    intent.putExtra(":k:i:e:o:i:", origIntent);
                    intent.putExtra(":k:i:r:", tmpIntent.getStringExtra(":k:i:r:"));
                    return super.newActivity(cl, realComponent.getClassName(), intent);
                }
            }
            // Reached only when no usable redirect exists. An unchanged intent skips this block
            // and is created as requested.
            if (!newIntent.filterEquals(intent)) {
                ComponentName cn = newIntent.getComponent();
                // Removing a component that processing did not change lets resolveComponent pick a
                // target from the new action, data and package. For example, an http target
                // rewritten to a VIEW intent pinned to this package may resolve to a different
                // activity.
                clearSameComponent(intent, newIntent);
                ComponentName newCn = RouteResolver.resolveComponent(context, intent);
                // If nothing resolves, or the original class still matches, the original component
                // is put back and the requested class is created with the rewritten data.
                if (newCn == null || cn.equals(newCn)) {
                    intent.setComponent(cn);
                    result = super.newActivity(cl, className, intent);
                } else {
                    // The processed intent now resolves elsewhere: go through the loading activity
                    ComponentName loadingActivity = new ComponentName(context.getPackageName(), ArbiterLoadingActivity.class.getName());
                    intent.setComponent(loadingActivity);
                    // The copy is taken after the loading component is set and then has its
                    // component cleared, so the embedded intent can be resolved afresh. It is
                    // copied before "componentChanged" is added, so the embedded intent does not
                    // carry that flag.
                    Intent originIntent = new Intent(intent);
                    originIntent.setComponent(null);
                    intent.putExtra("componentChanged", true);
                    intent.putExtra("originIntent", originIntent);
                    result = super.newActivity(cl, loadingActivity.getClassName(), intent);
                }
            }
        }
        // Also resets the flag for inner jumps, which skip the reset inside the branch above.
        this.pendingIntentFlag = false;
        // Still null for inner jumps, for intents that processing left filter-equal, and for
        // redirects without a component. All of these create className from the intent as it now
        // stands.
        if (result == null) {
            result = super.newActivity(cl, className, intent);
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.newActivity");
        return result;
    }

    /**
     * Nulls left's component only when it is non-null and equal to right's component. right is
     * never modified, and a null component on left never matches.
     */
    private void clearSameComponent(Intent left, Intent right) {
        Object[] objArr = {left, right};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38002bb9123253d0213c5ab4169e2241", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38002bb9123253d0213c5ab4169e2241");
        } else if (left.getComponent() != null && left.getComponent().equals(right.getComponent())) {
            left.setComponent(null);
        }
    }

    /**
     * Fragment-target launch hook. It runs the same pipeline without options, so the parent call
     * gets null.
     */
    @Override
    @TargetApi(14)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                                   Fragment target, Intent intent, int requestCode) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03613460f54a2f4c37cc846e0d9693d7", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03613460f54a2f4c37cc846e0d9693d7");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            alterIntent = resolveRedirect(who, intent, requestCode, null);
        }
        ActivityResult result;
        if (alterIntent != null) {
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, null);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Fragment-target launch hook with options. It runs the same pipeline and forwards options to
     * the interceptors and the parent.
     */
    @Override
    @TargetApi(16)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38c05a68c46ff1fab7188e58abc018d4", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38c05a68c46ff1fab7188e58abc018d4");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment fragment, Intent intent, int requestCode)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent alterIntent;
        synchronized (this) {
            RouteConfig cfg = resolveConfig(who, intent);
            processIntent(who, intent, cfg);
            alterIntent = resolveRedirect(who, intent, requestCode, options);
        }
        ActivityResult result;
        if (alterIntent != null) {
            LaunchFlags.setInnerJump(alterIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, alterIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * String-target launch hook with options but no user handle. It runs the same pipeline as the
     * other launch hooks.
     */
    @Override
    @TargetApi(23)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {who, contextThread, token, target, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69771e6e949a5dd9eed7ac85f2b7942c", 4611686018427387904L)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69771e6e949a5dd9eed7ac85f2b7942c");
        }
        Utils.debugExecTimeBegin("HookedInstrumentationHoneycomb.execStartActivity");
        DebugLogUtil.d("execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode)");
        LaunchFlags.setInnerJump(intent, true);
        LaunchFlags.setColdLaunch(intent, this.pendingIntentFlag);
        Intent tmpIntent;
        synchronized (this) {
            RouteConfig tmpCfg = resolveConfig(who, intent);
            processIntent(who, intent, tmpCfg);
            tmpIntent = resolveRedirect(who, intent, requestCode, options);
        }
        ActivityResult result;
        if (tmpIntent != null) {
            LaunchFlags.setInnerJump(tmpIntent, true);
            result = super.execStartActivity(who, contextThread, token, target, tmpIntent, requestCode, options);
        } else {
            result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        Utils.debugExecTimeEnd("HookedInstrumentationHoneycomb.execStartActivity");
        return result;
    }

    /**
     * Finds the route config for an intent. It keys the lookup by the explicit component's class
     * name, or by the class name RouteResolver resolves from the intent when there is no
     * component. It returns null for a null intent, and in debug builds it logs what was found.
     */
    public RouteConfig resolveConfig(Context ctx, Intent intent) {
        Object[] objArr = {ctx, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ed18cf4e6afdbfb30adaa645a23e0ad", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ed18cf4e6afdbfb30adaa645a23e0ad");
        }
        Utils.debugExecTimeBegin("HookedInstrumentation.getConfig");
        if (intent == null) {
            return null;
        }
        String originalClassName = intent.getComponent() != null ? intent.getComponent().getClassName() : RouteResolver.resolveActivityName(ctx, intent);
        RouteConfig config = RouteResolver.resolve(ctx, originalClassName, intent, this.configProvider);
        Utils.debugExecTimeEnd("HookedInstrumentation.getConfig");
        logConfig(originalClassName, config);
        return config;
    }

    /**
     * Debug-only dump of the config. It logs the activity's src, target and targetActivity, and
     * the params as "key : value," pairs. A null config is logged as "no config".
     */
    private void logConfig(String originalClassName, RouteConfig config) {
        Object[] objArr = {originalClassName, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "470184b25ec075c4388c6c6d06f2afbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "470184b25ec075c4388c6c6d06f2afbc");
        } else if (ArbiterHook.isDebug()) {
            DebugLogUtil.d("getConfig(); originalClassName : " + originalClassName);
            if (config != null) {
                StringBuffer activityInfo = new StringBuffer();
                if (config.activity != null) {
                    activityInfo.append("config.activity.src : ");
                    activityInfo.append(config.activity.src);
                    activityInfo.append(", config.activity.target : ");
                    activityInfo.append(config.activity.target);
                    activityInfo.append(", config.activity.targetActivity : ");
                    activityInfo.append(config.activity.targetActivity);
                }
                StringBuffer configInfo = new StringBuffer();
                if (config.params != null) {
                    for (Map.Entry entry : config.params.entrySet()) {
                        configInfo.append(((String) entry.getKey()) + " : " + ((String) entry.getValue()));
                        configInfo.append(",");
                    }
                }
                DebugLogUtil.d("getConfig(); config.activity = " + activityInfo + "; config.params = " + configInfo);
                return;
            }
            DebugLogUtil.d("getConfig(); no config");
        }
    }

    /**
     * Rewrites the intent's data URI using the config and the intent's own extras. It returns true
     * whenever a config with an activity section was applied without throwing, including the case
     * where only the marker was removed. It returns false when there is no config or activity
     * section, or when an error was caught; in the error case the intent may already be partly
     * modified.
     */
    public boolean processIntent(Context context, Intent intent, RouteConfig config) {
        Object[] objArr = {context, intent, config};
        boolean processed = false;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b6c438e26e9dfd7440abb8ba181d2de6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b6c438e26e9dfd7440abb8ba181d2de6")).booleanValue();
        }
        logIntent(false, intent);
        Utils.debugExecTimeBegin("HookedInstrumentation.processIntent");
        if (config != null && config.activity != null) {
            try {
                // The marker extra keeps the same intent from being transformed twice
                if (!intent.hasExtra(intentProcessedKey)) {
                    // Extras are read before any change so the URI transform sees the caller's
                    // parameters.
                    Bundle extras = intent.getExtras();
                    Map<String, String> params;
                    if (extras != null) {
                        Set<String> keys = extras.keySet();
                        // The map is sized to the number of extras so filling it does not trigger
                        // a resize.
                        params = new HashMap<>(keys.size());
                        for (String key : keys) {
                            // Each value is turned into text with String.valueOf; for example an
                            // int extra 3 becomes "3" and a null extra becomes "null".
                            params.put(key, String.valueOf(extras.get(key)));
                        }
                    } else {
                        // An intent without extras passes an empty map that cannot be modified.
                        params = Collections.emptyMap();
                    }
                    // The config may return null, in which case the data URI is left as it was.
                    // The last argument is passed as true.
                    Uri uri = config.transformURIIfNeed(intent.getData(), params, true);
                    if (uri != null) {
                        intent.setData(uri);
                        String target = config.activity.target;
                        // Applies to targets beginning with "http", which covers both http and
                        // https. TextUtils.isEmpty guards against a null target.
                        if (!TextUtils.isEmpty(target) && target.startsWith("http")) {
                            intent.setAction("android.intent.action.VIEW");
                            // Pinning the package keeps the VIEW intent resolving inside this app
                            // rather than in other apps.
                            intent.setPackage(context.getPackageName());
                        }
                    }
                    // The marker is added even when no URI was returned, so the next pass over
                    // this intent is skipped either way.
                    intent.putExtra(intentProcessedKey, true);
                } else {
                    // The marker only toggles. A first pass transforms the intent and adds the
                    // marker, a second pass just removes it, and a third pass would transform
                    // again.
                    intent.removeExtra(intentProcessedKey);
                }
                processed = true;
                logIntent(true, intent);
            } catch (Throwable e) {
                DebugLogUtil.e("processIntent error", e);
                Uri data = intent.getData();
                String path = data != null ? data.getScheme() + "://" + data.getAuthority() + data.getPath() : "default";
                ArbiterHook.reportError(e.getClass().getSimpleName() + "-" + path,
                        new RuntimeException("processIntent error", e));
            }
        }
        Utils.debugExecTimeEnd("HookedInstrumentation.processIntent");
        return processed;
    }

    /**
     * Removes the processing marker before the intent is delivered to an already running activity,
     * so that activity never sees the extra. A null intent is passed on untouched.
     */
    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        Object[] objArr = {activity, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1966351182853c83b88f7db70c4a1e00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1966351182853c83b88f7db70c4a1e00");
            return;
        }
        if (intent != null) {
            intent.removeExtra(intentProcessedKey);
        }
        super.callActivityOnNewIntent(activity, intent);
    }

    /**
     * Debug-only logging of the intent's data, called before processing with isNew false
     * ("originalIntent") and after with isNew true ("new Intent"). It covers a null intent and
     * null data separately.
     */
    private void logIntent(boolean isNew, Intent intent) {
        String tag;
        // The boolean is boxed as a Byte, 1 or 0, to fit the argument array.
        Object[] objArr = {new Byte(isNew ? (byte) 1 : 0), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20031d056379f8c117c72feab6e791c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20031d056379f8c117c72feab6e791c0");
        } else if (ArbiterHook.isDebug()) {
            if (isNew) {
                tag = "new Intent";
            } else {
                tag = "originalIntent";
            }
            if (intent == null) {
                DebugLogUtil.d("processIntent();" + tag + ", " + tag + " == null ");
            } else if (intent.getData() == null) {
                DebugLogUtil.d("processIntent(); " + tag + ", " + tag + ".getData() == null ");
            } else {
                DebugLogUtil.d("processIntent(); " + tag + ", " + tag + ".getData() = " + intent.getData().toString());
            }
        }
    }

    /**
     * Loads every PageRouter service once and registers each one. It is called on every
     * resolveRedirect that has a data URI, so the flag check is what keeps that call cheap. A null
     * service list leaves the map empty.
     */
    public static void initInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "83f06c03e3f3bb743bbdc317357320b1", 4611686018427387904L)) {
            if (interceptorsLoaded) {
                return;
            }
            interceptorsLoaded = true;
            List<PageRouter> instInterceptors = ServiceLoader.loadServices(PageRouter.class, null);
            if (instInterceptors != null) {
                for (PageRouter inst : instInterceptors) {
                    registerInterceptor(inst);
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "83f06c03e3f3bb743bbdc317357320b1");
    }

    public static boolean registerInterceptor(PageRouter router) {
        Object[] objArr = {router};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "71397346d4d03610fe077218f03a21f6", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "71397346d4d03610fe077218f03a21f6")).booleanValue();
        }
        if (router == null) {
            return false;
        }
        String[] permissions = router.getRequiredPermissions();
        if (permissions == null || permissions.length < 1) {
            return false;
        }
        for (String perm : permissions) {
            interceptors.put(perm, router);
        }
        return true;
    }

    /**
     * Exact string lookup against the registered keys; it returns null when no router owns the
     * path.
     */
    public static PageRouter findInterceptor(String perm) {
        Object[] objArr = {perm};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b66a07c2e647c81f12b0bba7c8ca0c9a", 4611686018427387904L)) {
            return (PageRouter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b66a07c2e647c81f12b0bba7c8ca0c9a");
        }
        return interceptors.get(perm);
    }

    /**
     * Decides whether a launch should be replaced by the loading activity. It returns null when
     * the intent has no data URI, when neither a matching interceptor nor a default exists, or
     * when the matching interceptor declines. Otherwise it returns a new intent carrying the route
     * key and the (already processed) original intent as extras.
     */
    private Intent resolveRedirect(Context ctx, Intent intent, int requestCode, Bundle options) {
        Object[] objArr = {ctx, intent, new Integer(requestCode), options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9d84ca3c49015348f87b0809a489739", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9d84ca3c49015348f87b0809a489739");
        }
        Uri u = intent.getData();
        if (u == null) {
            return null;
        }
        // Ensures the services are registered before the first lookup.
        initInterceptors();
        String perm = u.getScheme() + "://" + u.getAuthority() + u.getPath();
        PageRouter interceptor = findInterceptor(perm);
        if (interceptor == null && this.defaultInterceptor == null) {
            return null;
        }
        boolean shouldIntercept = false;
        if (interceptor != null) {
            // Only this answer decides the redirect; with no matching interceptor, shouldIntercept
            // stays false and null is returned.
            shouldIntercept = interceptor.shouldIntercept(ctx, intent, requestCode, options);
            if (this.defaultInterceptor != null) {
                this.defaultInterceptor.shouldIntercept(ctx, intent, requestCode, options);
            }
        } else if (this.defaultInterceptor != null) {
            this.defaultInterceptor.shouldIntercept(ctx, intent, requestCode, options);
        }
        if (!shouldIntercept) {
            return null;
        }
        Intent loading = new Intent();
        // Without a context the loading intent has no component, and newActivity's redirect branch
        // then ignores it.
        if (ctx != null) {
            loading.setComponent(new ComponentName(ctx, ArbiterLoadingActivity.class));
        }
        loading.putExtra(":k:i:r:", perm);
        loading.putExtra(":k:i:e:o:i:", intent);
        return loading;
    }
}
