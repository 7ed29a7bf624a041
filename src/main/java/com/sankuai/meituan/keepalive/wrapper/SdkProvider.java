/*
 * Supplies host objects from the xm SDK: a type code, a network environment setting, a login
 * listener and a core data processor.
 */
package com.sankuai.meituan.keepalive.wrapper;

import com.sankuai.xm.coredata.processor.base.DataProcessor;
import com.sankuai.xm.login.manager.LoginListener;
import com.sankuai.xm.network.setting.EnvType;

public interface SdkProvider {
    public short getSdkType();
    public EnvType getNetworkSetting();
    public LoginListener getLoginManager();
    public DataProcessor getCoreDataProcessor();
}
