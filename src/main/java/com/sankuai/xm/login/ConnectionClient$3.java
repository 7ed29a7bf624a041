/*
 * Reloads network settings whenever MatrixConfig reports an update. It looks up the config string
 * stored for the current app id, hands it to NetConfig to store and load, then refreshes
 * HttpConfig from the HTTP_CONFIG key.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.matrix.MatrixConfig;
import com.sankuai.xm.matrix.MatrixKeys;
import com.sankuai.xm.matrix.MatrixManager;
import com.sankuai.xm.network.http.HttpConfig;
import com.sankuai.xm.network.net.config.NetConfig;

public final class ConnectionClient$3 implements MatrixConfig.OnUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConnectionClient this$0;

    public ConnectionClient$3(ConnectionClient connectionClient) {
        this.this$0 = connectionClient;
    }

    @Override
    public final void onInfoUpdate(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "a3448a241672577a042ce8f3fb9318aa", 6917529027641081856L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "a3448a241672577a042ce8f3fb9318aa", new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        MatrixManager matrixManager = MatrixManager.getInstance();
        // appId is a short and is widened to int for the key lookup.
        short appId = LoginSettings.getInstance().appId;
        String config;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(appId)}, matrixManager, MatrixManager.changeQuickRedirect, false, "850608a749692ad777de21fc5e9e4b2a", 6917529027641081856L, new Class[]{Integer.TYPE}, String.class)) {
            config = (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(appId)}, matrixManager, MatrixManager.changeQuickRedirect, false, "850608a749692ad777de21fc5e9e4b2a", new Class[]{Integer.TYPE}, String.class);
        } else {
            config = matrixManager.getValue(matrixManager.getKey((int) appId));
        }
        // setConfig runs before loadConfig. loadConfig receives a ConnectionClient$3$1, whose
        // onReady schedules any pending requests.
        NetConfig.getInstance().setConfig(config);
        NetConfig.getInstance().loadConfig(config, new ConnectionClient$3$1(this));
        HttpConfig.update(MatrixManager.getInstance().getValue(MatrixKeys.HTTP_CONFIG));
    }
}
