/*
 * Holds the uid of a user session and exposes it read-only through getUid.
 */
package com.sankuai.xm.live.base;

/**
 * 用户鉴权保存
 *
 */
public class UserSession {

    private long uid;

    public long getUid() {
        return uid;
    }
}
