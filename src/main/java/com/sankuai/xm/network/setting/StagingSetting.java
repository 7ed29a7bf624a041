/*
 * Fixed settings for ENV_STAGING. Unlike the dev and test settings, the API and base URLs differ
 * here, and both the LVS and signal endpoints use port 80.
 */
package com.sankuai.xm.network.setting;

public class StagingSetting extends BaseSetting {
    @Override
    public EnvType getEnv() {
        return EnvType.ENV_STAGING;
    }

    @Override
    public String getApiUrl(boolean secure) {
        // The secure flag does not change the result.
        return "http://api.staging.chat.example";
    }

    @Override
    public String getBaseUrl() {
        return "http://web.staging.service.example";
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getLvsHost() {
        return "lvs.staging.platform.example";
    }

    @Override
    public short getLvsPort() {
        return 80;
    }

    @Override
    public String getSignalHost() {
        return "signal.staging.platform.example";
    }

    @Override
    public short getSignalPort() {
        return 80;
    }
}
