/*
 * Holds fixed environment constants, with no logic of its own: two URL scheme names, a host list
 * and an integer table.
 */
package com.meituan.epassport.network;

public final class EnvInfoHelper {

    public static final String SCHEMA_OFFLINE = "http";

    public static final String SCHEMA_ONLINE = "https";

    public static final String hostArr[] = new String[]{
            "beta.host.example",
            "test.host.example",
            "dev.host.example",
            "st.host.example",
            "online.host.example"};

    /**
     * Has the same five-entry length as hostArr.
     */
    public static final int yodaEnvArr[] = {
            4, 5,

            3, 2,

            1};

}
