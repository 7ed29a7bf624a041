/*
 * Holds two parallel tables of environments: the same index in hostArr and yodaEnvArr describes
 * one environment.
 */
package com.meituan.epassport.base.network;

public final class EnvInfoHelper {
    public static final String SCHEMA_ONLINE = "https";
    public static final String SCHEMA_OFFLINE = "http";

    public final static String[] hostArr = {
            "beta.auth.example",
            "test.auth.example",
            "dev.auth.example",
            "st.auth.example",
            "auth.example"
    };

    /**
     * For example, index 4 pairs "auth.example" with 1, and index 0 pairs "beta.auth.example" with
     * 4.
     */
    public final static int[] yodaEnvArr = {
            4,    //beta
            5, //test
            3, //dev
            2, //st
            1   //线上
    };
}
