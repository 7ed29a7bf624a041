/*
 * Holds one liveness-type string, set in the constructor and public afterwards.
 */
package com.meituan.android.yoda.bean;

/**
 * The kind of liveness check the server asks the front end for.
 */
public class FeLiveType {

    public String feLiveType;

    public FeLiveType(String feLiveType) {
        this.feLiveType = feLiveType;
    }
}
