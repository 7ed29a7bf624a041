/*
 * Builds the "@dp/cnb" module by reading cnb.js from assets, appending a statement that sets
 * temp.navigator.userAgent to the escaped user agent, and registering the combined source with
 * PicassoJsEvaluator.
 */
package com.dianping.base;

import android.content.Context;

import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.PicassoJsEvaluator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将cnb.js脚本与注入的userAgent一并注册为"@dp/cnb"
 */
public class CnbScriptLoader {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * 读取cnb.js并在末尾追加userAgent赋值语句后注册
     *
     * @param userAgent 需要注入的UserString
     */
    public static void injectUserAgent(Context context, String userAgent) {
        Object[] objArr = {context, userAgent};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b58289f0969a074165f4c2b79d247780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b58289f0969a074165f4c2b79d247780");
            return;
        }
        // A null userAgent stays null through escaping and is concatenated as the text null,
        // giving temp.navigator.userAgent = 'null';.
        String userAgentScript = ("temp.navigator.userAgent = '" + escapeJsString(userAgent)) + "';";
        String cnbScript = PicassoUtils.readAssetFile(context, "cnb.js");
        PicassoJsEvaluator.registerScript("@dp/cnb", cnbScript + userAgentScript);
    }

    /**
     * 转义单引号JS字符串中的特殊字符，null原样返回
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; if this came later, the backslashes added for quotes and
        // line breaks would be doubled too. Example: a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
