/*
 * Read by EnvironmentManager.setEnvironment, where only TEST and PPE move away from production.
 */
package com.meituan.ssologin;

/**
 * The SSO server environment that the host app chooses: production, the pre-release (PPE)
 * staging servers, or test.
 */
public enum EnvironmentType {
    PROD,
    PPE,
    TEST
}
