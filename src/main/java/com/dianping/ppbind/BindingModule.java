/*
 * Bridges script calls named Pbinding to a BindingX core kept per Picasso host id. prepare, bind,
 * unbind and unbindAll post their work to one lazily started worker thread, so they run in posting
 * order. bind blocks its caller until the worker hands back a source id or two seconds pass. Each
 * core is built with six event handler factories and a platform manager whose view finder resolves
 * tags through a cache, host lookups and the Picasso view tree. A debug config in the bind
 * arguments installs a property interceptor that shows the latest update in an overlay on the
 * activity's decor view, and getComputedStyle reads a view's current transform and colours back as
 * JSON.
 */
package com.dianping.ppbind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.bindingx.core.internal.t;
import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.CallbackElement;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoViewHost;
import com.dianping.picassocontroller.widget.PicassoWidgetView;
import com.dianping.ppbind.internal.PropertyBinder;
import com.dianping.xpbinderagent.XPBinderScrollSource;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold per-host state in two maps and one lazily created worker thread. Every bridge
 * method except supportFeatures and getComputedStyle hands its work to that thread, so their map
 * updates happen in posting order.
 */
@PCSBModule(name = "Pbinding")
@Keep
public class BindingModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag that findViewBy treats as a request for the page container RecyclerView rather than as a
     * Picasso view tag.
     */
    private String SheildTag = "PModuleContainer";

    /**
     * Created on first use by executeAsynchronously and reused afterwards; nothing in this class
     * replaces or quits it.
     */
    public WorkerThread2 mWorkerThread = null;

    /**
     * One core per host id. prepareInternal adds an entry, and unbindAll removes it. A
     * later bind or prepare then builds a fresh core with an empty view cache.
     */
    public Map<String, com.alibaba.android.bindingx.core.a> binderCoreMap = new HashMap<>();

    /**
     * Debug interceptors keyed by host id, an underscore and the event type: host "h1" with
     * eventType "scroll" gives "h1_scroll", and a missing eventType gives "h1_null". Entries are
     * added and removed only in resetInterceptor, at most one per key.
     */
    public Map<String, com.alibaba.android.bindingx.core.b.a> interceptors = new HashMap<>();

    @Keep
    @PCSModel
    public static class BindArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * JSON object text. bind and unbind parse it with JSONObject and then convert it through
         * Gson into a HashMap, so invalid JSON makes them throw before the core is reached.
         */
        public String args;
    }

    /**
     * Creates the core for the host only when none is stored, so repeated calls keep the existing
     * core and its factories. Each factory passes the context, manager and configs straight to the
     * handler constructor.
     */
    private void prepareInternal(final PicassoHost viewController) {
        if (viewController == null) return;
        com.alibaba.android.bindingx.core.a bindingxCore = binderCoreMap.get(viewController.getHostId());

        if (bindingxCore == null) {
            com.alibaba.android.bindingx.core.e platformManager = createPlatformManager(viewController);
            bindingxCore = new com.alibaba.android.bindingx.core.a(platformManager);

            // Event type names are matched to handler classes one by one; "watch" builds a
            // StubScrollHandler and "extend" a ViewPagerExpressionHandler, so the type name alone
            // does not tell which handler runs.
            bindingxCore.a("scroll", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new ScrollExpressionHandler(context, manager, configs);
                }
            });
            bindingxCore.a("input", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new EditTextBinding(context, manager, configs);
                }
            });
            bindingxCore.a("pagechanged", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new ViewPagerBinding(context, manager, configs);
                }
            });
            bindingxCore.a("update", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new ViewUpdateBinding(context, manager, configs);
                }
            });
            bindingxCore.a("watch", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new StubScrollHandler(context, manager, configs);
                }
            });
            bindingxCore.a("extend", new com.alibaba.android.bindingx.core.a.b<com.alibaba.android.bindingx.core.c, Context, com.alibaba.android.bindingx.core.e>() {
                @Override
                public com.alibaba.android.bindingx.core.c createWith(@NonNull Context context, @NonNull com.alibaba.android.bindingx.core.e manager, Object... configs) {
                    return new ViewPagerExpressionHandler(context, manager, configs);
                }
            });
            // Stored only after all six factories are attached, so a core looked up by host id
            // already carries them.
            binderCoreMap.put(viewController.getHostId(), bindingxCore);
        }
    }

    /**
     * Installs or removes the debug overlay interceptor for one host and event type. When isDebug
     * finds no debug config, any interceptor for the key is passed to b.a().b and dropped from the
     * map, and the overlay is removed; otherwise an interceptor is added once per key.
     */
    private void resetInterceptor(final PicassoHost viewController, Map map) {
        Log.e("MJJ", map.size() + "");
        String key = viewController.getHostId() + "_" + map.get("eventType");
        if (!isDebug(map)) {
            com.alibaba.android.bindingx.core.b.a interceptor = interceptors.get(key);
            if (interceptor != null) {
                com.alibaba.android.bindingx.core.b.a().b(interceptor);
                interceptors.remove(key);
            }
            final Activity activity = (Activity) viewController.getContext();
            if (activity != null) {
                // View removal is posted to the UI thread because this method is called from bind
                // on the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
                        TextView view = root.findViewWithTag("xpb_debug");
                        if (view != null) {
                            root.removeView(view);
                        }
                    }
                });
            }
        } else {
            // Skipped when an interceptor already exists for the key, so repeated debug binds do
            // not stack duplicates.
            if (interceptors.get(key) == null) {
                com.alibaba.android.bindingx.core.b.a interceptor = new com.alibaba.android.bindingx.core.b.a() {

                    @Override
                    public boolean a(@Nullable View element, @NonNull String property, @NonNull Object value, @NonNull com.alibaba.android.bindingx.core.e.b eventType, @NonNull Map<String, Object> props, final Object... tags) {
                        final Activity activity = (Activity) viewController.getContext();
                        final boolean debug = props.containsKey("debug");

                        Log.e("MJJ", "BindingXPropertyInterceptor =" + this.toString());

                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
                                    final TextView view = root.findViewWithTag("xpb_debug");
                                    // Overlay text shows the property name, its value and the
                                    // first tag, each on its own line.
                                    final String debugInfo = "propertyName:" + property +
                                            "\npropertyValue:" + value.toString() +
                                            "\ntag:" + tags[0];
                                    if (debug) {
                                        // One overlay per decor view: the first update creates a
                                        // TextView tagged xpb_debug, later updates only replace
                                        // its text, and resetInterceptor removes it by that same
                                        // tag.
                                        if (view == null) {
                                            TextView textView = new TextView(viewController.getContext());
                                            textView.setText(debugInfo);
                                            textView.setTag("xpb_debug");
                                            textView.setTextSize(12);
                                            textView.setBackgroundColor(Color.parseColor("#A0000000"));
                                            textView.setTextColor(Color.WHITE);

                                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                            // The top offset is webToNative(100) from the
                                            // converter passed into the interceptor, so it follows
                                            // that converter's units.
                                            lp.topMargin = (int) eventType.webToNative(100);
                                            textView.setLayoutParams(lp);
                                            root.addView(textView);
                                        } else {
                                            view.setText(debugInfo);
                                        }
                                    }

                                }
                            });
                        }
                        return false;
                    }
                };
                com.alibaba.android.bindingx.core.b.a().a(interceptor);
                interceptors.put(key, interceptor);
            }
        }
    }

    /**
     * Returns true when any Map in the "props" list has a "config" map containing a "debug" key;
     * props [{config:{debug:1}}] gives true. The casts rely on Gson turning JSON objects into Maps
     * and arrays into Lists; a different shape throws ClassCastException, which is caught, and the
     * result is false.
     */
    private boolean isDebug(Map args) {
        try {
            List props = (List) args.get("props");
            if (props != null) {
                for (Object object : props) {
                    if (object instanceof Map) {
                        Map map = (Map) object;
                        Map config = (Map) map.get("config");
                        if (config != null && config.containsKey("debug")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the host's core on the worker thread without waiting; param is not read.
     */
    @PCSBMethod(name = "prepare")
    @Keep
    public void prepare(final PicassoHost viewController, Map<String, Object> param) {
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                prepareInternal(viewController);
            }
        });
    }

    @PCSBMethod(name = "bind")
    @Keep
    public Value bind(final PicassoHost viewController, final BindArgument args, final CallbackElement pcsCallbackElement) {

        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        // Written by the worker and read by the caller after the latch; it receives at most one
        // entry.
        final List<String> result = new ArrayList<>(2);
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("MJJ", "bind");
                    // Called again here so a bind with no earlier prepare still finds a core.
                    prepareInternal(viewController);
                    Map<String, Object> map = new HashMap<>();
                    JSONObject obj = new JSONObject(args.args);
                    Gson gson = new Gson();
                    // The text is parsed by JSONObject and serialized again, then Gson reads it
                    // into a HashMap, turning nested objects into Maps, arrays into Lists and
                    // numbers into Doubles.
                    map = gson.fromJson(obj.toString(), map.getClass());
                    com.alibaba.android.bindingx.core.a binderCore = binderCoreMap.get(viewController.getHostId());
                    // Runs before the core sees the map, so the debug interceptor is installed or
                    // removed before this binding produces any update.
                    resetInterceptor(viewController, map);

                    if (binderCore != null) {
                        String sourceId = binderCore.a(viewController.getContext(), null, map, new com.alibaba.android.bindingx.core.a.a_2() {
                            @Override
                            public void callback(Object o) {
                                // Each callback value arrives as a Map and is forwarded to the
                                // script as a JSONObject through onNext.
                                pcsCallbackElement.onNext(new JSONObject((Map) o));
                            }
                        });
                        result.add(sourceId);
                    } else {
                        result.add("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mCountDownLatch.countDown();
                }
            }
        });
        try {
            // A timeout or interrupt is ignored; if the worker has not added the id yet, the
            // method returns null even though the bind may still complete later.
            mCountDownLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

        }
        String ret = null;
        if (result.size() > 0) ret = result.get(0);
        Log.e("MJJ", String.valueOf(ret));

        return new Value(ret);
    }

    /**
     * Posts the unbind to the worker thread, so it runs after any bind posted earlier through this
     * module and the caller never waits for it.
     */
    @PCSBMethod(name = "unbind")
    @Keep
    public void unbind(final PicassoHost viewController, final BindArgument args) {
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                if (binderCoreMap != null) {
                    // The core is looked up before the arguments are parsed. If parsing throws,
                    // map is never passed to it.
                    com.alibaba.android.bindingx.core.a binderCore = binderCoreMap.get(viewController.getHostId());
                    if (binderCore != null) {
                        try {
                            Map<String, Object> map = new HashMap<>();
                            JSONObject obj = new JSONObject(args.args);
                            Gson gson = new Gson();
                            map = gson.fromJson(obj.toString(), map.getClass());
                            binderCore.a(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Removes the host's core on the worker thread, after any earlier posted binds, and calls b on
     * the removed core. Entries in interceptors are left in place.
     */
    @PCSBMethod(name = "unbindAll")
    @Keep
    public void unbindAll(final PicassoHost viewController) {
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                if (binderCoreMap != null) binderCoreMap.remove(viewController.getHostId()).b();
            }
        });
    }

    @Keep
    @PCSBMethod(name = "supportFeatures")
    public Value supportFeatures() {
        // Fixed string, returned without touching any host state.
        return new Value("pan,orientation,timing,scroll");
    }

    @Keep
    @PCSBMethod(name = "getComputedStyle")
    public Value getComputedStyle(PicassoHost viewController, String param) {
        prepareInternal(viewController);
        JSONObject value = new JSONObject();
        com.alibaba.android.bindingx.core.a binderCore = binderCoreMap.get(viewController.getHostId());

        // An empty Value means no core or manager; an empty JSON object means the tag matched no
        // view.
        if (binderCore == null) return new Value();
        com.alibaba.android.bindingx.core.e platformManager = binderCore.a();
        if (platformManager == null) return new Value();

        com.alibaba.android.bindingx.core.e.b transformer = platformManager.a();
        com.alibaba.android.bindingx.core.e.c bindingXViewFinder = platformManager.b();

        View v = bindingXViewFinder.findViewBy(param);
        if (v == null) return new Value(value);

        try {
            // Translations go through the converter's nativeToWeb; scale and alpha are reported as
            // raw floats.
            value.put("translateX", transformer.nativeToWeb(v.getTranslationX()));
            value.put("translateY", transformer.nativeToWeb(v.getTranslationY()));
            value.put("rotateX", t.a(v.getRotationX()));
            value.put("rotateY", t.a(v.getRotationY()));
            value.put("rotateZ", t.a(v.getRotation()));
            value.put("scaleX", v.getScaleX());
            value.put("scaleY", v.getScaleY());
            value.put("opacity", v.getAlpha());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Drawable drawable = v.getBackground();
        if (drawable != null) {

            // Only a ColorDrawable yields its real colour; any other background drawable is
            // reported as opaque black, rgba(0,0,0,1.000000).
            int color = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor() : Color.BLACK;
            // Alpha is scaled to 0..1 and printed with %f, giving six decimals: colour 0x80FF0000
            // becomes rgba(255,0,0,0.501961). The default locale formats the number, so the
            // decimal separator follows it.
            double opacity = Color.alpha(color) / 255.0;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            String format = String.format(Locale.getDefault(),
                    "rgba(%d,%d,%d,%f)", red, green, blue, opacity);

            try {
                value.put("background-color", format);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Text colour uses the same rgba format as the background; only a TextView or subclass
        // gets a color key.
        if (v instanceof TextView) {
            int color = ((TextView) v).getCurrentTextColor();
            double opacity = Color.alpha(color) / 255.0;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);

            String format = String.format(Locale.getDefault(),
                    "rgba(%d,%d,%d,%f)", red, green, blue, opacity);

            try {
                value.put("color", format);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new Value(value);
    }

    /**
     * Builds the platform manager for one host from four pieces chained on the builder: the host
     * id, a view finder, a view updater and a unit converter. The finder reads binderCoreMap by
     * host id at call time, so it sees the core that prepareInternal stores after this returns.
     */
    private com.alibaba.android.bindingx.core.e createPlatformManager(final PicassoHost viewController) {

        com.alibaba.android.bindingx.core.e platformManager =
                new com.alibaba.android.bindingx.core.e.a()
                        .a(viewController.getHostId())
                        .a(new com.alibaba.android.bindingx.core.e.c() {
                            @Override
                            @Nullable
                            public View findViewBy(String tag, Object... extras) {

                                try {
                                    boolean expand = false;
                                    String arrayIndex = null;
                                    // Extras are scanned by type: a Boolean sets expand and a
                                    // String sets the list index; when several of one type are
                                    // given, the last one wins.
                                    if (extras != null && extras.length > 0) {
                                        int len = extras.length;
                                        for (int i = 0; i < len; i++) {
                                            Object ex = extras[i];
                                            if (ex instanceof Boolean) expand = (Boolean) ex;
                                            else if (ex instanceof String) arrayIndex = (String) ex;
                                        }
                                    }

                                    // Trimmed so cache keys and lookups ignore surrounding spaces.
                                    tag = tag.trim();
                                    View container = null;
                                    com.alibaba.android.bindingx.core.a bindingxCore = binderCoreMap.get(viewController.getHostId());
                                    if (bindingxCore != null && TextUtils.isEmpty(arrayIndex)) {
                                        container = bindingxCore.a(viewController.getHostId(), tag);
                                    }

                                    // not cached yet: look the view up and cache it
                                    if (container == null) {
                                        //find inner view
                                        if (tag.contains(".")) {
                                            // Only the first two dot-separated parts are used:
                                            // "binder_customer.header.x" gives cardtag
                                            // binder_customer and innertag header, and the rest is
                                            // ignored.
                                            String cardtag = tag.split("\\.")[0];
                                            String innertag = tag.split("\\.")[1];

                                            // Delegation happens only when the host also
                                            // implements ViewFinder, and the original extras are
                                            // forwarded to it.
                                            if (cardtag != null && cardtag.equals("binder_customer") && viewController instanceof ViewFinder) {
                                                container = ((ViewFinder) viewController).findView(innertag, extras);
                                            }
                                        }

                                        //find the page container recycler view
                                        if (container == null) {
                                            if (tag.equals(SheildTag) && viewController.getContext() instanceof Activity) {
                                                // The id is looked up by name in the application
                                                // package's resources; when no view is found or it
                                                // is not a RecyclerView, the search falls through to
                                                // the Picasso view.
                                                int pagecontainer_recyclerview_id = viewController.getContext().getResources().getIdentifier("pagecontainer_recyclerview", "id", viewController.getContext().getApplicationContext().getPackageName());
                                                View recyclerview = ((Activity) viewController.getContext()).findViewById(pagecontainer_recyclerview_id);
                                                if (recyclerview instanceof RecyclerView) {
                                                    container = recyclerview;
                                                }
                                            }
                                        }

                                        //last try pcv root view
                                        if (container == null) {
                                            if (viewController instanceof PicassoViewHost) {
                                                if (TextUtils.isEmpty(arrayIndex)) {
                                                    container = ((PicassoViewHost) viewController).getPicassoView().viewWithTag(tag);
                                                } else {
                                                    try {
                                                        // A non-numeric index throws NumberFormatException,
                                                        // which is caught, leaving container null.
                                                        int listItemIndex = Integer.parseInt(arrayIndex);
                                                        container = ((PicassoViewHost) viewController).getItemView(listItemIndex).viewWithTag(tag);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        if (container == null) com.alibaba.android.bindingx.core.d.c("can not find the view with tag:" + tag);
                                        else com.alibaba.android.bindingx.core.d.c("find the view with tag:" + tag);

                                        // The cache key is the trimmed tag only, so views found
                                        // inside a list item by index are not cached.
                                        if (container != null && bindingxCore != null && TextUtils.isEmpty(arrayIndex)) {
                                            bindingxCore.a(viewController.getHostId(), tag, container);
                                        }
                                    }

                                    // With expand set, a PicassoWidgetView yields its inner view
                                    // and an XPBinderScrollSource yields getXpbInnerView().get()
                                    // cast to View. These returns skip the ViewTransformer step
                                    // below; when getXpbInnerView() is null, the container itself
                                    // goes on to that step.
                                    if (container != null && expand) {
                                        if (container instanceof PicassoWidgetView) {
                                            return ((PicassoWidgetView) container).getInnerView();
                                        } else if (container instanceof XPBinderScrollSource) {
                                            if (((XPBinderScrollSource) container).getXpbInnerView() != null)
                                                return (View) ((XPBinderScrollSource) container).getXpbInnerView().get();
                                        }
                                    }

                                    // When the host context implements ViewTransformer, the found
                                    // view is replaced by its transform. The cache holds the
                                    // untransformed view, so the transform is applied again on
                                    // every lookup.
                                    if (container != null && viewController.getContext() instanceof ViewTransformer) {
                                        ViewTransformer viewTransformer = (ViewTransformer) viewController.getContext();
                                        container = viewTransformer.transform(container);
                                    }

                                    return container;

                                } catch (Exception e) {
                                    // Any exception during the search ends in null rather than
                                    // reaching the caller.
                                    com.alibaba.android.bindingx.core.d.a("findViewWithTag  error", e);
                                    return null;
                                }
                            }
                        })
                        .a(new com.alibaba.android.bindingx.core.e.d() {
                            @Override
                            public void synchronouslyUpdateViewOnUIThread(@NonNull View element, @NonNull String expressionProperty, @NonNull Object propertyValue, @NonNull com.alibaba.android.bindingx.core.e.b transformer, @NonNull Map<String, Object> context, Object... extras) {
                                // The tag comes from the first extra when it is a String. Updates
                                // with no tag, or for a host whose context is not an Activity, are
                                // dropped without being applied.
                                String tag = extras != null && extras.length >= 1 && extras[0] instanceof String ? (String) extras[0] : null;

                                if (viewController.getContext() instanceof Activity && !TextUtils.isEmpty(tag)) {
                                    // PropertyBinder applies the value to the view with the
                                    // converter, the context map and the host.
                                    PropertyBinder.applyProperty(element, propertyValue, expressionProperty, transformer, context, viewController);
                                }
                            }
                        })
                        .a(new com.alibaba.android.bindingx.core.e.b() {
                            @Override
                            public double webToNative(double size, Object... bindings) {
                                // Converts script sizes to pixels with PicassoUtils.dip2px on the
                                // host context; nativeToWeb below does the reverse with px2dip.
                                return PicassoUtils.dip2px(viewController.getContext(), (float) size);
                            }

                            @Override
                            public double nativeToWeb(double size, Object... bindings) {
                                return PicassoUtils.px2dip(viewController.getContext(), (float) size);
                            }
                        }).a();

        return platformManager;
    }

    /**
     * Every posted task runs on the one worker thread in posting order, which keeps prepare, bind,
     * unbind and unbindAll ordered and keeps their map updates on one thread. A null runnable is
     * dropped by postTask.
     */
    private void executeAsynchronously(@Nullable Runnable runnable) {
        if (mWorkerThread == null) {
            mWorkerThread = new WorkerThread2("binder-thread");
        }
        mWorkerThread.postTask(runnable);
    }

    /**
     * HandlerThread that starts itself in the constructor and runs each posted task inside a
     * try/catch, so one failing task does not stop later ones.
     */
    static class WorkerThread2 extends HandlerThread {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Handler handler;

        public WorkerThread2(String name) {
            super(name);
            // start() must come before getLooper(), which returns null for a thread never started
            // and otherwise waits until the looper is ready.
            start();
            handler = new Handler(getLooper());
        }

        public void postTask(final Runnable runnable) {
            // Tasks are dropped silently when the runnable is null or the thread is no longer
            // alive, as after quit.
            if (null != runnable && handler != null && isAlive()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            com.alibaba.android.bindingx.core.d.a("unexpected internal error", e);
                        }
                    }
                });
            }
        }

        @Override
        public boolean quit() {
            if (handler != null) {
                // Queued tasks are removed before the looper stops, so none of them run after
                // quit.
                handler.removeCallbacksAndMessages(null);
            }
            return super.quit();
        }
    }
}
