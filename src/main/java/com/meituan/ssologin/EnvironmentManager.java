/*
 * Chooses one EnvConfig by EnvironmentType and exposes its hosts and credentials through static
 * getters. TEST maps to ItTestEnvConfig, PPE to StagingEnvConfig, and any other value, null
 * included, to ProdEnvConfig. Each config gives only a host and an identity-service URL. The SSO
 * server URL and the login API URL are built from the host. The client id and secret always come
 * from SsoManager's current Config2, not from the environment.
 */
package com.meituan.ssologin;

/**
 * The server addresses and client credentials of the chosen environment. SsoManager sets the
 * environment at start; production until then.
 */
public final class EnvironmentManager {

    /**
     * Public and not final, so any code can assign it besides setEnvironment. The getters always
     * read its current value.
     */
    public static EnvConfig config = new ProdEnvConfig();

    private EnvironmentManager() {
    }

    /**
     * Each call creates a fresh config, so switching environments affects only later getter calls.
     */
    public static void setEnvironment(EnvironmentType type) {
        if (type == EnvironmentType.TEST) {
            config = new ItTestEnvConfig();
        } else if (type == EnvironmentType.PPE) {
            config = new StagingEnvConfig();
        } else {
            config = new ProdEnvConfig();
        }
    }

    public static EnvConfig getConfig() {
        return config;
    }

    public static String getSsoHost() {
        return config.getSsoHost();
    }

    public static String getClientId() {
        return config.getClientId();
    }

    /**
     * One environment's servers. The client id and secret are the host app's, from SsoManager's
     * configuration.
     */
    public abstract static class EnvConfig {

        /**
         * The host of the SSO server, e.g. "ssosv.example".
         */
        public abstract String getSsoHost();

        /**
         * The SSO server's address, without a trailing slash.
         */
        public String getSsoServerUrl() {
            // Always HTTPS and built on each call from getSsoHost, so a subclass changes both this
            // URL and getSsonUrl by overriding only the host.
            return "https://" + getSsoHost();
        }

        /**
         * Base URL of the native login API.
         */
        public String getSsonUrl() {
            return getSsoServerUrl() + "/sson/";
        }

        /**
         * Base URL of the identity service (captcha, SMS, password reset, devices).
         */
        public abstract String getIamDcUrl();

        public String getClientId() {
            SsoManager.Config2 config = SsoManager.instance.getConfig();
            // Returns an empty string while SsoManager has no configuration; otherwise it returns
            // whatever the configuration holds.
            return config == null ? "" : config.getClientId();
        }

        public String getClientSecret() {
            SsoManager.Config2 config = SsoManager.instance.getConfig();
            return config == null ? "" : config.getAppSecret();
        }
    }

    public static class ProdEnvConfig extends EnvConfig {

        @Override
        public String getSsoHost() {
            return "ssosv.example";
        }

        @Override
        public String getIamDcUrl() {
            return "https://iam.example/";
        }
    }

    public static class StagingEnvConfig extends EnvConfig {

        @Override
        public String getSsoHost() {
            return "ssosv.st.example";
        }

        @Override
        public String getIamDcUrl() {
            return "https://iam.st.example/";
        }
    }

    /**
     * Chosen for TEST. ItTestEnvConfigCopy inherits all of its values.
     */
    public static class ItTestEnvConfig extends EnvConfig {

        @Override
        public String getSsoHost() {
            return "ssosv.test.example";
        }

        @Override
        public String getIamDcUrl() {
            return "https://iam.test.example/";
        }
    }

    /**
     * A second test environment.
     */
    public static class ItTestEnvConfigCopy extends ItTestEnvConfig {
    }

    public static class DevEnvConfig extends EnvConfig {

        @Override
        public String getSsoHost() {
            return "ssosv.dev.example";
        }

        @Override
        public String getIamDcUrl() {
            return "https://iam.dev.example/";
        }
    }
}
