/*
 * Writes live-module messages to Logger2 at info level under a fixed tag. log is a static
 * pass-through with no buffering or filtering of its own.
 */
package com.sankuai.xm.live.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

/**
 * 日志记录
 *
 */
public class LiveLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String msg){
        Object[] args = {msg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "820adc1ddc120fea3898eb79759f2709", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "820adc1ddc120fea3898eb79759f2709");
            return;
        }
        // Every live message shares the "mt_live:" tag, so the module's output can be filtered as
        // one group.
        Logger2.info("mt_live:",msg);
    }

}
