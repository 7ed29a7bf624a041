/*
 * Exposes page navigation to JavaScript as the bridge module MRNPageRouter: opening URLs, starting
 * activities, closing pages, setting results, web routing and mail. Each bridge method forwards to
 * a host-supplied MRNPageRouterInterface when one has been set. Otherwise it uses the
 * MRNPageRouterImpl built in the constructor, passing it the current activity and the React
 * context. The close variants all go through closeWithParams, which finishes a page by root tag
 * when one is given and otherwise performs a back press.
 */
package com.meituan.android.mrn.module;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.android.mrn.container.MRNBaseDelegate;
import com.meituan.android.mrn.module.utils.MRNModuleCallback;
import com.meituan.android.mrn.router.MRNPageRouterImpl;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.MRNUtils;

import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = MRNPageRouter.MODULE_NAME, canOverrideExistingModule = true)
@Deprecated
public class MRNPageRouter extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNPageRouter";

    /**
     * Optional router set through setPageRouter; when non-null it takes precedence over
     * pageRouterImpl in every bridge method.
     */
    private MRNPageRouterInterface pageRouter;
    private MRNPageRouterImpl pageRouterImpl;

    public MRNPageRouter(ReactApplicationContext reactContext) {
        super(reactContext);

        // The default router is created once per module instance, so the fallback branch in each
        // bridge method has a target from construction on.
        if (pageRouterImpl == null) {
            pageRouterImpl = new MRNPageRouterImpl();
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    public ReactApplicationContext getReactContext() {
        return this.getReactApplicationContext();
    }

    /**
     * Returns whatever activity the React context currently holds, which can be null when none is
     * attached.
     */
    public Activity getActivty() {
        return getCurrentActivity();
    }

    /**
     * Together with the annotation flag, this lets this module replace another native module
     * registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Deprecated
    public void setPageRouter(MRNPageRouterInterface pageRouter) {
        this.pageRouter = pageRouter;
    }

    @ReactMethod
    public void openUrl(final String actionURL, final ReadableMap params) {
        if (pageRouter != null) {
            // The override router is always called with null custom params from this entry point.
            pageRouter.openUrl(actionURL, params, null);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.openUrl(getCurrentActivity(), getReactContext(), actionURL, params, null);
        }
    }

    @ReactMethod
    public void openUrlWithResult(final String actionURL, final ReadableMap params, final Promise promise) {
        // Passes null custom params so both result-returning entry points share one routing path.
        openUrlWithResultCustom(actionURL, params, null, promise);
    }

    @ReactMethod
    public void openUrlWithResultCustom(final String actionURL, final ReadableMap params, final
    ReadableMap customPrams, final Promise promise) {
        if (pageRouter != null) {
            pageRouter.openUrlWithResultCustom(actionURL, params, customPrams, promise);
        } else if (pageRouterImpl != null) {
            // Bridge maps are turned into JSON through a plain Map for the default router; a null
            // map stays null rather than becoming an empty object.
            JSONObject jsonObject = params == null ? null : new JSONObject(ConversionUtil.toMap(params));
            JSONObject jsCustomObject = customPrams == null ? null : new JSONObject(ConversionUtil.toMap(customPrams));
            // The promise is registered with the delegate for the current activity before routing,
            // because the success callback below is empty and never settles it.
            MRNBaseDelegate.addPromise(getActivty(), promise);
            pageRouterImpl.openUrlWithResultCustom(getCurrentActivity(), getReactContext(), actionURL, jsonObject,
                    jsCustomObject, new MRNModuleCallback() {
                @Override
                public void onSuccessResult(final JSONObject resultData) {
                }

                @Override
                public void onFailResult(String errMsg, Throwable e, final JSONObject errObj) {
                    try {
                        // Rejects with the message, the cause and errObj converted to a React map;
                        // if that conversion throws JSONException, only a stack trace is printed
                        // and the promise is not settled here.
                        promise.reject(errMsg, e, ConversionUtil.jsonToReact(errObj));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }


    @ReactMethod
    public void startActivity(final String activityName, final String data) {
        if (pageRouter != null) {
            pageRouter.startActivity(activityName, data);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.startActivity(getCurrentActivity(), getReactContext(), activityName, data);
        }
    }

    @ReactMethod
    public void startActivityForResult(final String activityName, final String data, int requestCode) {
        if (pageRouter != null) {
            pageRouter.startActivityForResult(activityName, data, requestCode);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.startActivityForResult(getCurrentActivity(), getReactContext(), activityName, data,
                    requestCode);
        }
    }

    @ReactMethod
    public void closeWithParams(final ReadableMap params) {
        if (params != null) {
            // A rootTag key short-circuits both routers: for example, closeWithRootTag(11) builds
            // {rootTag: 11}, and the page with root tag 11 is finished here.
            if (params.hasKey("rootTag")) {
                int rootTag = params.getInt("rootTag");
                MRNUtils.finishActivityWithRootTag(rootTag);
                return;
            }
        }
        // Without a rootTag, closing falls back to the same back press that backPressed()
        // performs.
        if (pageRouter != null) {
            pageRouter.backPressed();
        } else if (pageRouterImpl != null) {
            pageRouterImpl.backPressed(getCurrentActivity());
        }
    }

    /**
     * 退出当前Activity
     */
    @ReactMethod
    public void close() {
        // Null params skip the root-tag branch and go straight to the back press.
        closeWithParams(null);
    }

    @ReactMethod
    public void closeWithRootTag(int rootTag) {
        // The tag is wrapped in a map so that it takes the rootTag branch of closeWithParams.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putInt("rootTag", rootTag);
        closeWithParams(writableMap);
    }

    @ReactMethod
    public void backPressed() {
        if (pageRouter != null) {
            pageRouter.backPressed();
        } else if (pageRouterImpl != null) {
            pageRouterImpl.backPressed(getCurrentActivity());
        }

    }

    @ReactMethod
    public void setResult(final String data) {
        if (pageRouter != null) {
            pageRouter.setResult(data);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.setResult(getCurrentActivity(), data);
        }
    }

    @ReactMethod
    public void go(final String data) {
        if (pageRouter != null) {
            pageRouter.go(data);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.go(getCurrentActivity(), getReactContext(), data);
        }
    }

    @ReactMethod
    public void sendMail(final String content) {
        if (pageRouter != null) {
            pageRouter.sendMail(content);
        } else if (pageRouterImpl != null) {
            pageRouterImpl.sendMail(getCurrentActivity(), getReactContext(), content);
        }
    }
}
