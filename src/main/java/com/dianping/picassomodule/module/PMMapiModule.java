/*
 * Carries network requests from Picasso scripts to the app. mapiRequest reads url, isPost, param,
 * jsArray, cacheType and isJson from the bridge argument and builds a URI from them. With isJson
 * set, it sends a plain HTTP request through one lazily built NVDefaultNetworkService shared by
 * every instance. Otherwise it tries two shortcuts in turn: a response the host context already
 * caches, then a page preload. If neither answers, it fetches through PicassoFetcher, stores the
 * returned script contents in the host environment and answers the script. getJSArray loads named
 * scripts the same way. Async callbacks look the host up again by its id, so they do not depend on
 * the host still being alive.
 */
package com.dianping.picassomodule.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.gcoptimize.KeyFormatter;
import com.dianping.gcoptimize.PreloadManager;
import com.dianping.gcoptimize.PreloadSource;
import com.dianping.model.Picasso;
import com.dianping.model.PicassoJS;
import com.dianping.model.SimpleMsg;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestCallback;
import com.dianping.nvnetwork.Response;
import com.dianping.picasso.PicassoManager;
import com.dianping.picassocache.CacheParams;
import com.dianping.picassoclient.PicassoClientManager;
import com.dianping.picassoclient.model.PicassoExtras;
import com.dianping.picassoclient.model.PicassoRequestParameter;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.PCSCallback;
import com.dianping.picassocontroller.vc.PCSHost;
import com.dianping.picassocontroller.vc.PCSHostExecutor;
import com.dianping.picassocontroller.vc.PCSHostManager;
import com.dianping.picassomodule.debug.DebugLogClient;
import com.dianping.picassomodule.debug.DebugLogModel;
import com.dianping.picassomodule.env.PicassoEnvironment2;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.picassomodule.utils.PicassoStatTracker;
import com.dianping.picassomodule.utils.ShieldMonitorKeys;
import com.dianping.shield.dynamic.protocols.ChassisInterface;
import com.dianping.shield.monitor.MonitorStep;
import com.dianping.shield.monitor.StepMonitor;
import com.dianping.tools.PicassoFetcher;
import com.meituan.metrics.traffic.reflection.NVTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

@PCSBModule(name = "moduleMapi", stringify = true)
public class PMMapiModule {
    /**
     * Every method of this class reads this first. When PatchProxy reports support for the call,
     * the dispatched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built by getDefaultNetworkService on the first isJson request and reused by every later one,
     * across all module instances.
     */
    private static NVDefaultNetworkService instance;

    /**
     * Builds the service only when none exists yet. Only the context passed on that first call is
     * used; later contexts are ignored. mapiRequest passes the application context.
     */
    public static NVDefaultNetworkService getDefaultNetworkService(Context context) {

        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "ddc3058f66a669deb77dc4494d2f8bb7", 4611686018427387904L)) {
            return (NVDefaultNetworkService) PatchProxy.accessDispatch(objArr, null, redirect, true, "ddc3058f66a669deb77dc4494d2f8bb7");
        }
        if (instance == null) {
            NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(context);
            // The hook is attached to the builder, so it has to run before build() for the built
            // service to carry it.
            NVTrafficHook.attach(builder);
            instance = builder.setEnabled(true).build();
        }
        return instance;
    }

    /**
     * Exactly one completion reaches the script for each accepted request: the JSON callbacks, a
     * preload shortcut, or the fetch callbacks. A setup exception is only printed, and the script
     * never hears back.
     */
    @PCSBMethod
    public void mapiRequest(PCSHost host,
                            final JSONObject param,
                            final PCSCallback callback) {
        Object[] objArr = {host, param, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f594dfb117c7a8a1896ff8c11c05800d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f594dfb117c7a8a1896ff8c11c05800d");
            return;
        }
        // A host that does not implement PicassoModuleProtocol is ignored, and the callback is
        // never called.
        if (!(host instanceof PicassoModuleProtocol)) {
            return;
        }
        // Only the id is captured for the fetch callbacks, which resolve the live host again
        // through PCSHostManager when the response arrives.
        final String tag = host.getHostId();
        final PicassoModuleProtocol protocol = (PicassoModuleProtocol) host;
        try {
            final String url = param.optString("url");
            // isPost decides where the param entries go. For GET they become query parameters, so
            // url "/y" with param {"a":1} becomes "/y?a=1", since optString turns 1 into "1". For
            // POST they stay out of the URL and go into argsList and argsMap instead.
            boolean isPost = param.optBoolean("isPost");
            String _method = "GET";
            if (isPost) {
                _method = "POST";
            }
            Uri.Builder builder = Uri.parse(url).buildUpon();
            JSONObject js = param.optJSONObject("param");
            ArrayList<String> argsList = new ArrayList<String>();
            HashMap<String, String> argsMap = new HashMap<String, String>();
            if (js != null) {
                Iterator<String> jit = js.keys();
                while (jit.hasNext()) {
                    String key = jit.next();
                    if (isPost) {
                        // argsList holds flattened key, value pairs in iteration order and goes to
                        // PicassoFetcher.fetch. argsMap feeds Request.createPost on the isJson
                        // path.
                        argsList.add(key);
                        argsList.add(js.optString(key));
                        argsMap.put(key, js.optString(key));
                    } else {
                        builder.appendQueryParameter(key, js.optString(key));
                    }
                }
            }
            // A missing or empty jsArray falls back to the host's own Picasso name. If that name
            // is also empty, jsArrayStr stays null.
            String[] jsArrayStr = changeJsonArrayToArray(param.optJSONArray("jsArray"));
            if (jsArrayStr == null || jsArrayStr.length == 0) {
                String jsName = ((PicassoModuleProtocol) host).getPicassoName();
                if (!TextUtils.isEmpty(jsName)) {
                    jsArrayStr = new String[]{jsName};
                }
            }
            // A missing cacheType or 0 gives DISABLED, 1 NORMAL, 2 CRITICAL and 3 DAILY. Any other
            // value keeps the DISABLED default. The option is used only on the fetch path.
            int cacheType = param.optInt("cacheType");

            MapiRequestOptions mapiRequestOptions = MapiRequestOptions.DISABLED;
            switch (cacheType) {
                case 0:
                    mapiRequestOptions = MapiRequestOptions.DISABLED;
                    break;
                case 1:
                    mapiRequestOptions = MapiRequestOptions.NORMAL;
                    break;
                case 2:
                    mapiRequestOptions = MapiRequestOptions.CRITICAL;
                    break;
                case 3:
                    mapiRequestOptions = MapiRequestOptions.DAILY;
                    break;
            }

            if (protocol.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                ((PicassoStatTracker.StatEventListener) protocol.getEnvironment()).onRequestStart(url);
            }
            // Started before branching. Each network callback below adds the first step and
            // reports it. The two preload shortcuts return without touching it.
            final StepMonitor stepMonitor = StepMonitor.create(ShieldMonitorKeys.buildKey(protocol.getMonitorTag(), "moduleRequest"), 2).addTag("url", url).start();

            // The JSON path skips cacheType, jsArray and both preload checks, and sends the built
            // URL as is.
            if (param.optBoolean("isJson")) {
                Request httpsRequest = null;
                if (isPost) {
                    httpsRequest = Request.createPost(builder.build().toString(), argsMap);
                } else {
                    httpsRequest = Request.createGet(builder.build().toString());
                }

                Context context = host.getContext().getApplicationContext();
                getDefaultNetworkService(context).exec(httpsRequest, new RequestCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onRequestFinish(Request request, Response response) {
                        Object[] objArr = {request, response};
                        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55e30c9758e8ee273106b4fc1ba71ee7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55e30c9758e8ee273106b4fc1ba71ee7");
                            return;
                        }

                        stepMonitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();
                        try {
                            // The body is decoded with the platform default charset. Any decode or
                            // parse failure still answers with success, carrying an empty object
                            // rather than a failure.
                            String str = new String(response.result());
                            JSONObject json = new JSONObject(str);
                            callback.sendSuccess(json);
                        } catch (Exception e) {
                            callback.sendSuccess(new JSONObject());
                        }
                    }

                    @Override
                    public void onRequestFailed(Request request, Response response) {
                        Object[] objArr = {request, response};
                        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "16ca16f4e125e991bf57f2e04151180f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "16ca16f4e125e991bf57f2e04151180f");
                            return;
                        }

                        stepMonitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();
                        // The failure carries no status or message, only an empty object.
                        callback.sendFail(new JSONObject());
                    }
                });
            } else {
                // Order matters. A context-held cached response wins over a page preload, and
                // either one ends the request before any fetch. When a shortcut answers, no fetch
                // callback will run.
                if (judgeBFFPreload(host, callback, builder, isPost ? "POST" : "GET")) {
                    return;
                }

                if (judgeNeedPreLoadMapi(host, callback, builder)) {
                    return;
                }

                // The script names travel with the fetch, so the response can carry their contents
                // in jsList next to data.
                CacheParams cacheParams = new CacheParams();
                cacheParams.setJsNames(jsArrayStr);
                PicassoFetcher.getInstance().fetch(builder.build().toString(), cacheParams, mapiRequestOptions, new PicassoFetcher.FetchCallback() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onFetchSuccess(MapiRequest<Picasso> request, Picasso response) {
                        Object[] objArr = {request, response};
                        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4531131edd1c7c6de67a24db0e9d3a71", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4531131edd1c7c6de67a24db0e9d3a71");
                            return;
                        }
                        // The monitor is reported before the host check. If the host is gone or no
                        // longer a PicassoModuleProtocol, the script callback is never invoked.
                        PCSHost cd = PCSHostManager.getHost(tag);
                        stepMonitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();
                        if (!(cd instanceof PicassoModuleProtocol)) {
                            return;
                        }
                        final PicassoModuleProtocol smc = (PicassoModuleProtocol) cd;
                        ((PCSHostExecutor) cd).post(new Runnable() {
                            public static ChangeQuickRedirect quickRedirect;

                            @Override
                            public void run() {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a62541d589e5f22960c234d8f2a6eb0c", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a62541d589e5f22960c234d8f2a6eb0c");
                                    return;
                                }
                                try {
                                    Map<String, String> map = new HashMap<String, String>();
                                    // Entries with empty content are skipped, so only loaded
                                    // scripts are put into the environment's JS contents.
                                    for (PicassoJS js : response.jsList) {
                                        if (!TextUtils.isEmpty(js.content)) {
                                            map.put(js.name, js.content);
                                        }
                                    }
                                    // The script contents are stored before the success callback
                                    // fires.
                                    if(smc.getEnvironment() instanceof PicassoEnvironment2){
                                        ((PicassoEnvironment2) smc.getEnvironment()).putJSContents(map);
                                    }

                                    // A failure anywhere in this block, such as unparseable data,
                                    // is printed, and the script gets success with an empty
                                    // object.
                                    JSONObject json = new JSONObject(response.data);
                                    callback.sendSuccess(json);

                                    if (smc.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                                        ((PicassoStatTracker.StatEventListener)smc.getEnvironment()).onRequestSuccess(url);
                                    }

                                    // Only in debuggable builds. The status is fixed at 200
                                    // because only the success path reaches here.
                                    if(PicassoManager.isDebuggable()) {
                                        DebugLogModel debugLogModel = new DebugLogModel();
                                        debugLogModel.request = DebugLogClient.formatText(param.toString());
                                        debugLogModel.hostId = tag;
                                        debugLogModel.type = "network";
                                        debugLogModel.statusCode = 200;
                                        debugLogModel.picassoName = smc.getPicassoName();
                                        debugLogModel.response = DebugLogClient.formatText(json.toString());

                                        DebugLogClient.getInstance().addLog(debugLogModel);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.sendSuccess(new JSONObject());
                                }
                            }
                        });
                    }

                    @Override
                    public void onFetchFailed(MapiRequest<Picasso> request, SimpleMsg simpleMsg) {
                        Object[] objArr = {request, simpleMsg};
                        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f00919592197496b6e76a1ad5512184a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f00919592197496b6e76a1ad5512184a");
                            return;
                        }
                        stepMonitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).report();
                        // The failure payload has the shape {errCode, errMsg, info:{flag,
                        // statusCode, title, content, data}}. A put that throws is swallowed, so a
                        // partly filled object may be sent.
                        JSONObject json = new JSONObject();
                        try {
                            json.put("errCode", simpleMsg.getStatusCode());
                            json.put("errMsg", simpleMsg.getContent());

                            JSONObject mJSONObject = new JSONObject();
                            mJSONObject.put("flag", simpleMsg.getFlag());
                            mJSONObject.put("statusCode", simpleMsg.getStatusCode());
                            mJSONObject.put("title", simpleMsg.getTitle());
                            mJSONObject.put("content", simpleMsg.getContent());
                            mJSONObject.put("data", simpleMsg.getData());

                            json.put("info", mJSONObject);

                        } catch (Exception e) {
                        }
                        // The failure is sent before the host lookup, so the script hears about it
                        // even when the host is gone. The stat event is raised only if the host
                        // still exists.
                        callback.sendFail(json);

                        PCSHost cd = PCSHostManager.getHost(tag);
                        if (cd instanceof PicassoModuleProtocol) {
                            final PicassoModuleProtocol smc = (PicassoModuleProtocol) cd;

                            if (smc.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                                ((PicassoStatTracker.StatEventListener)smc.getEnvironment()).onRequestFail(url);
                            }
                        }
                    }
                }, _method, argsList);
            }

        } catch (Exception e) {
            // Setup failures, such as a JSON or URI error, are only printed, and the callback is
            // never called.
            e.printStackTrace();
        }
    }

    /**
     * Fetches scripts by name and hands their contents to the host environment. onFetchJSStart
     * fires before the name check. So a missing or empty jsArray reports a start and then returns
     * with no callback and no success or fail event.
     */
    @PCSBMethod
    public void getJSArray(PCSHost host, final JSONObject param, final PCSCallback callback) {
        Object[] objArr = {host, param, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6dbca1a1e2eb26a2383c18da4145f944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6dbca1a1e2eb26a2383c18da4145f944");
            return;
        }
        if (!(host instanceof PicassoModuleProtocol)) {
            return;
        }
        final String tag = host.getHostId();
        try {
            final PicassoModuleProtocol smc = (PicassoModuleProtocol) host;

            if (smc.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                ((PicassoStatTracker.StatEventListener) smc.getEnvironment()).onFetchJSStart();
            }

            String[] jsArrayStr = changeJsonArrayToArray(param.optJSONArray("jsArray"));

            if (jsArrayStr == null) {
                return;
            }

            // Only the script names are supplied to the request parameter. The first Action1
            // handles the emitted PicassoExtras, and the second handles errors.
            PicassoClientManager.getInstance()
                    .fetchJS(new PicassoRequestParameter(null, null, Arrays.asList(jsArrayStr)))
                    .subscribe(new Action1() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void call(Object o) {
                            handleResult((PicassoExtras) o);
                        }

                        public void handleResult(final PicassoExtras picassoExtras) {
                            Object[] objArr = {picassoExtras};
                            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "24711e894d9ca5e0dd215edd26351e2f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "24711e894d9ca5e0dd215edd26351e2f");
                                return;
                            }

                            // The script is answered with null before the contents are stored. The
                            // environment update and stat event still need the host to be found
                            // again by tag.
                            callback.sendSuccess(null);
                            PCSHost cd = PCSHostManager.getHost(tag);
                            if (!(cd instanceof PicassoModuleProtocol)) {
                                return;
                            }
                            final PicassoModuleProtocol smc = (PicassoModuleProtocol) cd;
                            if (smc.getEnvironment() instanceof PicassoEnvironment2) {
                                ((PicassoEnvironment2) smc.getEnvironment()).putJSContents(picassoExtras.jsContents);
                            }

                            if (smc.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                                ((PicassoStatTracker.StatEventListener) smc.getEnvironment()).onFetchJSSuccess();
                            }

                        }
                    }, new Action1() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(final Throwable error) {
                            Object[] objArr = {error};
                            ChangeQuickRedirect changeQuickRedirect = quickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1a5125a80e1efedb0ab6cfef11e5b300", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1a5125a80e1efedb0ab6cfef11e5b300");
                                return;
                            }

                            // Failure carries null, and onFetchJSFail fires only if the host still
                            // resolves.
                            callback.sendFail(null);
                            PCSHost cd = PCSHostManager.getHost(tag);
                            if (!(cd instanceof PicassoModuleProtocol)) {
                                return;
                            }
                            final PicassoModuleProtocol smc = (PicassoModuleProtocol) cd;

                            if (smc.getEnvironment() instanceof PicassoStatTracker.StatEventListener) {
                                ((PicassoStatTracker.StatEventListener) smc.getEnvironment()).onFetchJSFail();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a JSON array into a string array, so ["a","b"] gives {"a","b"}. A null or empty array
     * gives null rather than an empty array, which is why callers test for null. Any JSONException
     * drops the whole result to null.
     */
    private String[] changeJsonArrayToArray(JSONArray jsonArray) {
        Object[] objArr = {jsonArray};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d61fb847d1a6aaa1b8712f3fba7e13bc", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(objArr, this, redirect, false, "d61fb847d1a6aaa1b8712f3fba7e13bc");
        }
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }

        String[] stringArray = new String[jsonArray.length()];
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                stringArray[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            return null;
        }

        return stringArray;
    }

    /**
     * 是否需要优先预加载 mapi
     */
    private boolean judgeNeedPreLoadMapi(PCSHost host, PCSCallback callback, Uri.Builder builder) {
        Object[] objArr = {host, callback, builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ab2c234e8b24bc7d66be3e32a1a4822b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "ab2c234e8b24bc7d66be3e32a1a4822b");
        }

        // Becomes true only when PreloadManager holds a preload for this exact request and has
        // taken the callback. In that case this method never answers the script itself.
        boolean hasPreload = false;
        // Needs the host to be a ChassisInterface whose page container is a PreloadSource that
        // asks for preloading. Every other case gives false, and the same chain below gives pageId
        // -1.
        boolean needPreloadMapi = (host instanceof ChassisInterface) ? (((ChassisInterface) host).getPageContainer() != null && ((ChassisInterface) host).getPageContainer() instanceof PreloadSource) ? ((PreloadSource) ((ChassisInterface) host).getPageContainer()).needPreloadMapi() : false : false;
        if (needPreloadMapi) {
            int pageId = ((host instanceof ChassisInterface) ? (((ChassisInterface) host).getPageContainer() != null && ((ChassisInterface) host).getPageContainer() instanceof PreloadSource) ? ((PreloadSource) ((ChassisInterface) host).getPageContainer()).getPageId() : -1 : -1);
            String bizName = "";
            if (host instanceof PicassoHostWrapper) {
                bizName = ((PicassoHostWrapper) host).getBizName();
            }

            // Only PicassoHostWrapper hosts supply a bizName. The lookup key is the page id, the
            // bizName and the full URL, query included, so GET parameters must match exactly.
            if (!TextUtils.isEmpty(bizName) && pageId != -1) {
                if (PreloadManager.getInstance().hasPreload(pageId, bizName, builder.build().toString())) {
                    PreloadManager.getInstance().attachCallback(pageId, bizName, builder.build().toString(), callback);
                    hasPreload = true;
                }
            }
        }

        // Logs at error level on every call with the URL and a hit or miss marker, including when
        // no preload was asked for.
        if (hasPreload) {
            Log.e("preloadmapi", builder.build().toString() + "命中");
        } else {
            Log.e("preloadmapi", builder.build().toString() + "未命中");
        }

        return hasPreload;
    }


    /**
     * Answers the request from a response the host context already holds, if there is one.
     */
    private boolean judgeBFFPreload(PCSHost host, PCSCallback callback, Uri.Builder builder, String method) {
        Object[] objArr = {host, callback, builder, method};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c8b5885cae9ce872f5ad1cba2ce7862c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "c8b5885cae9ce872f5ad1cba2ce7862c");
        }

        // Only a PicassoHostWrapper host with a non-empty bizName can be answered from cache.
        // Every other host goes on to the network.
        String bizName = "";
        if (host instanceof PicassoHostWrapper) {
            bizName = ((PicassoHostWrapper) host).getBizName();
        }

        if (TextUtils.isEmpty(bizName)) {
            return false;
        }

        if (host.getContext() instanceof KeyFormatter) {
            // The cache is keyed by bizName, the full URL and the method string ("GET" or "POST")
            // passed by mapiRequest.
            String cacheStr = ((KeyFormatter) host.getContext()).getCachedResponse(bizName, builder.build().toString(), method);
            // Any non-empty cached string counts as a hit. Unparseable text is answered as an
            // empty object, and true is returned even when callback is null, so the fetch is
            // skipped either way.
            if (!TextUtils.isEmpty(cacheStr)) {
                if (callback != null) {
                    JSONObject json;
                    try {
                        json = new JSONObject(cacheStr);
                    } catch (Exception e) {
                        json = new JSONObject();
                    }
                    callback.sendSuccess(json);
                }
                return true;
            }
        }
        return false;
    }

}
