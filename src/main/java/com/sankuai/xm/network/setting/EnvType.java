/*
 * Lists four environments: develop, test, staging and release.
 */
package com.sankuai.xm.network.setting;

/**
 * The IM server environment a client connects to; each NetworkSetting names one.
 */
public enum EnvType {
    ENV_DEVELOP,
    ENV_TEST,
    ENV_STAGING,
    ENV_RELEASE
}
