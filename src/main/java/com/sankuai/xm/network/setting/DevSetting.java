/*
 * Fixed settings for ENV_DEVELOP. The API and base URLs are the same string, there is no LVS
 * endpoint (null host, port 0), and signalling uses port 80.
 */
package com.sankuai.xm.network.setting;

public class DevSetting extends BaseSetting {
    @Override
    public EnvType getEnv() {
        return EnvType.ENV_DEVELOP;
    }

    @Override
    public String getApiUrl(boolean secure) {
        // The secure flag does not change the result.
        return "http://api.dev.service.example";
    }

    @Override
    public String getBaseUrl() {
        return "http://api.dev.service.example";
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getLvsHost() {
        // Unlike the staging and test settings, no LVS host is given.
        return null;
    }

    @Override
    public short getLvsPort() {
        return 0;
    }

    @Override
    public String getSignalHost() {
        return "signal.test.platform.example";
    }

    @Override
    public short getSignalPort() {
        return 80;
    }
}
