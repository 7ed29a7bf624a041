/*
 * Fixed settings for ENV_TEST. The API and base URLs are the same string, the LVS endpoint uses
 * port 8400 and signalling uses port 80.
 */
package com.sankuai.xm.network.setting;

public class TestSetting extends BaseSetting {
    @Override
    public EnvType getEnv() {
        return EnvType.ENV_TEST;
    }

    /**
     * The secure flag does not change the result.
     */
    @Override
    public String getApiUrl(boolean secure) {
        return "http://api.test.service.example";
    }

    @Override
    public String getBaseUrl() {
        return "http://api.test.service.example";
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    @Override
    public String getLvsHost() {
        return "lvs.test.service.example";
    }

    @Override
    public short getLvsPort() {
        // 8400 fits the short return type, whose maximum is 32767.
        return 8400;
    }

    @Override
    public String getSignalHost() {
        return "signal.test.service.example";
    }

    @Override
    public short getSignalPort() {
        return 80;
    }
}
