/*
 * Declares the navigation contract a host can hand to MRNPageRouter through setPageRouter; its
 * methods mirror the bridge methods, but without Activity or context arguments. Because it extends
 * ActivityEventListener and LifecycleEventListener, implementations must also handle activity
 * results and host lifecycle callbacks. The constants give implementations shared scheme and
 * action strings.
 */
package com.meituan.android.mrn.module;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * 路由接口
 */
@Deprecated
public interface MRNPageRouterInterface extends ActivityEventListener, LifecycleEventListener {
    /**
     * Interface fields are implicitly public, static and final, so implementations and callers can
     * read them without an instance.
     */
    final String MRN_I = "web";
    final String PROTOCOL_HTTP = "http";
    final String PROTOCOL_HTTPS = "https";
    /**
     * These action strings match the names of the backPressed, closeWithRootTag and setResult
     * operations.
     */
    final String MRN_ACTION_BACK_PRESSED = "backPressed";
    final String MRN_ACTION_CLOSE_WITH_ROOTTAG = "closeWithRootTag";
    final String MRN_ACTION_SET_RESULT = "setResult";

    /**
     * 根据url路由跳转页面的方法
     */
    void openUrl(String actionURL, ReadableMap params, ReadableMap customParams);

    /**
     * 根据url路由跳转页面,结果通过promise返回
     */
    void openUrlWithResultCustom(final String actionURL, final ReadableMap params, final ReadableMap customParams,
                                 final Promise promise);

    /**
     * 根据android activity路由启动页面的方法
     */
    void startActivity(final String nativeUri, final String params);

    /**
     * 根据android activity路由启动页面,并携带requestCode
     */
    void startActivityForResult(final String nativeUri, final String params, int requestCode);

    /**
     * 退出页面
     */
    void backPressed();

    /**
     * 设置页面返回结果
     */
    void setResult(final String data);


    /**
     * 以web路由启动页面
     */
    void go(final String webUri);

    /**
     * 发送电子邮件
     */
    void sendMail(final String email);

}
