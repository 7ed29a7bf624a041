/*
 * An enum singleton holding two mutable strings behind plain getters and setters. Both read null
 * until set.
 */
package com.meituan.epassport.base.network;

/**
 * Scheme and host that the passport requests go to. Empty until the app picks an environment;
 * an http scheme marks an offline (beta) environment.
 */
public enum EPassportEnv {
    INSTANCE;

    private String scheme;
    private String host;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isBeta() {
        // Called on the constant, so a scheme that is still null gives false rather than an
        // exception.
        return EnvInfoHelper.SCHEMA_OFFLINE.equals(scheme);
    }
}
