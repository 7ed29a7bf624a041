/*
 * Builds a synchronous reply that describes the host app: its package name, version name, an app
 * id taken from the Titans context, a fixed library marker and a launch scheme. The scheme comes
 * from the container adapter, and the H5 URL parameter name is appended to it as a query fragment.
 */
package com.sankuai.titans.jsbridges.base.device;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.titans.protocol.jsbridge.DeprecatedJsBridge;
import com.sankuai.titans.protocol.jsbridge.RespResult;
import com.sankuai.titans.protocol.services.IContainerAdapter;
import com.sankuai.titans.protocol.utils.AppUtils;

/**
 * 获取当前App信息
 */
public class GetAppInfoJsHandler extends DeprecatedJsBridge<Void>  {

    @Override
    public RespResult doExecSync(Void unused) {
        Context context = jsHost().getContext();
        String appname = AppUtils.getPackageName(context);
        String appversion = AppUtils.getVersionName(context);

        IContainerAdapter containerAdapter = jsHost().getPageContext().getContainerContext().getContainerAdapter();
        String scheme = containerAdapter.scheme();
        String h5name = containerAdapter.h5UrlParameterName();

        if (!TextUtils.isEmpty(scheme)) {
            if (scheme.contains("?")){
                scheme += "&" + h5name;
            } else {
                scheme += "?" + h5name;
            }
        }

        return new RespResult.Builder()
                .append("appid", jsHost().getTitansContext().getAppInfo().titansAppId())
                .append("version", appversion)
                .append("package", appname)
                .append("TitansX", "20.5.2")
                .append("scheme",scheme)
                .create();

    }

    @Override
    public boolean isSync(Void unused) {
        return true;
    }
}
