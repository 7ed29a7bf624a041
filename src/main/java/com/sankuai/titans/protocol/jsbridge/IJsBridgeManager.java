/*
 * Base bridge manager whose defaults permit everything: access requests are ignored, verify and
 * the signature check return true, and no signature is required, so subclasses override only the
 * checks they enforce.
 */
package com.sankuai.titans.protocol.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 【标准】Bridge代理
 */
public abstract class IJsBridgeManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 请求Bridge权限，默认不做处理
    public void requestBridgeAccess(AbsJsHandler handler, boolean strictMode, final IBridgeAccessCallback callback) {}

    /**
     * 校验Bridge是否允许运行，默认允许
     */
    public boolean verify(AbsJsHandler handler, boolean authListEnable) {
        return true;
    }

    /**
     * 是否需要签名
     */
    public boolean isNeedSignature() {
        return false;
    }

    /**
     * 校验Bridge签名，默认通过
     */
    public boolean checkBridgeSignature(String appKey, String signature) {
        return true;
    }

    /**
     * Receives an access outcome: a list of bridge names on success, or a bare failure.
     */
    public interface IBridgeAccessCallback {

        void onGetBridge(List<String> bridgeList);

        void onFailed();
    }

    /**
     * Non-static inner class, so an instance needs an enclosing manager.
     */
    public class BridgeAccessResult {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int status;
        public List<String> result;
    }
}
