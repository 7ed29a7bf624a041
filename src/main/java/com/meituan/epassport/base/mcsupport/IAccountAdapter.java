/*
 * Contract for reading and writing the account record as a string-keyed map.
 */
package com.meituan.epassport.base.mcsupport;

import java.util.Map;

public interface IAccountAdapter {
    Map<String, Object> getUserInfo();
    boolean setUserInfo(Map<String, Object> userInfo);
}
