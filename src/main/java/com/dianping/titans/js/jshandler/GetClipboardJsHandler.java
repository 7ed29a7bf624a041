/*
 * Reads the system clipboard text and returns it to the JavaScript caller as {"data": text}. exec
 * passes the host activity and a callback to getClipBoardText. On Android Q and later, the read is
 * deferred by posting a Runnable on the activity's decor view; on older versions it runs
 * immediately. Both paths go through getTextFromClip, which turns a null or empty paste into "". A
 * lifecycle callback registered on the Application drops the pending Runnable when an activity is
 * destroyed, and unregisters itself once the host activity is destroyed.
 */
package com.dianping.titans.js.jshandler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.clipboard.ClipboardUtil;

import org.json.JSONObject;

public class GetClipboardJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        getClipBoardText(jsHost().getActivity(), new Function() {
            @Override
            public void invoke(String text) {
                JSONObject resData = new JSONObject();
                try {
                    // JSONObject.put can throw, and any exception here becomes an error callback
                    // with code 3200 and the exception message instead of a result.
                    resData.put("data", text);
                    jsCallback(resData);
                } catch (Exception e) {
                    jsCallbackError(3200, e.getMessage());
                }
            }
        });
    }

    public void getClipBoardText(@Nullable Activity activity, Function function) {
        // With no activity the callback is never invoked, so the JS caller gets no reply at all.
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getTextFroClipFromAndroidQ(activity, function);
        } else {
            function.invoke(getTextFromClip(activity.getApplicationContext()));
        }
    }

    /**
     * Android Q 获取系统剪切板信息
     */
    private void getTextFroClipFromAndroidQ(@NonNull Activity activity, Function function){
        // Lifecycle callbacks can only be registered on an Application, so any other application
        // context ends the call without invoking function.
        if (!(activity.getApplicationContext() instanceof Application))return;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String paste = getTextFromClip(activity.getApplicationContext());
                if (TextUtils.isEmpty(paste)){
                    function.invoke("");
                }else {
                    function.invoke(paste);
                }
            }
        };
        // The outer activity is kept as host so the destroy callback can tell it apart from its
        // own activity parameter.
        final Activity host = activity;
        ((Application) activity.getApplicationContext())
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        // This runs for every destroyed activity, so a read pending on that
                        // activity's decor view is cancelled rather than run after destruction.
                        activity.getWindow().getDecorView().removeCallbacks(runnable);
                        if (activity == host) {
                            ((Application) activity.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
                        }
                    }
                });
        // Posting defers the read until the decor view's message queue reaches it, after this
        // method has returned.
        activity.getWindow().getDecorView().post(runnable);
    }

    interface Function {
        void invoke(String text);
    }

    /**
     * ClipboardUtil.init is called with the context before every read, not once.
     */
    private String getTextFromClip(Context context) {
        ClipboardUtil.init(context);
        CharSequence pasteText = ClipboardUtil.getPasteText("knb");
        return TextUtils.isEmpty(pasteText) ? "" : pasteText.toString();
    }

}
