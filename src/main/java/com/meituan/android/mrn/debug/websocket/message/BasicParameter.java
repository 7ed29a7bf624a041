/*
 * Contract shared by the parameter classes here: each returns its current reading as a string.
 */
package com.meituan.android.mrn.debug.websocket.message;

public interface BasicParameter {

    String getValue();

}
