/*
 * Entry point marked with @Init. It skips a null context and otherwise passes the context to
 * RemoteHandler.init, which acts only once.
 */
package com.google.zxing.client.android;

import android.content.Context;

import com.meituan.android.mmpaas.annotation.Init;

/**
 * ZXing初始化入口
 */
public class ZXing {

    /**
     * mmp初始化
     */
    @Init(id = "zxing-init", mustFinishOnStage = false)
    public static void init(Context ctx) {

        if (ctx == null)
            return;

        RemoteHandler.init(ctx);

    }

}
