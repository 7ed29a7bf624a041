/*
 * Keeps one static base URL that starts at the release address and is switched by setBetaEnv.
 */
package com.meituan.epassport.network;

public class RestfulApiModule {

    public static final String BETA_URL = "http://beta.host.example";
    public static final String DEV_URL = "http://api.dev.host.example";
    public static final String RELEASE_URL = "https://online.host.example";

    /**
     * Static, so every caller shares one value and the last setBetaEnv call wins.
     */
    private static String URL = RELEASE_URL;

    public static void setBetaEnv(boolean isBetaEnv) {
        if (isBetaEnv)
            URL = DEV_URL;
        else
            URL = RELEASE_URL;
    }

}
