/*
 * Forwards script log messages to CodeLogApp, at error level through bridge method e or info level
 * through bridge method i. Each entry is tagged with CodeLogModule as its source class. Both
 * methods drop a null argument or an empty message without logging, and neither calls the
 * callback.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.codelog.CodeLogApp;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;

/**
 * 日志添加接口
 */
@PCSBModule(name = "codeLog")
@Keep
public class CodeLogModule {

    @Keep
    @PCSBMethod(name = "e")
    public void e(PicassoHost adapter, CodeLoggerArgument arg, BridgeCallback bridgeCallback) {
        // Nothing is logged for a null argument or a null or empty message; i applies the same
        // guard.
        if (arg == null || TextUtils.isEmpty(arg.message)) {
            return;
        }
        CodeLogApp.error(CodeLogModule.class, arg.message);
    }

    @Keep
    @PCSBMethod(name = "i")
    public void i(PicassoHost adapter, CodeLoggerArgument arg, BridgeCallback bridgeCallback) {
        if (arg == null || TextUtils.isEmpty(arg.message)) {
            return;
        }
        CodeLogApp.info(CodeLogModule.class, arg.message);
    }


    /**
     * This model is filled from the script's call arguments, and message is the only field either
     * method reads.
     */
    @PCSModel
    @Keep
    public static class CodeLoggerArgument {
        public String message;
    }

}
