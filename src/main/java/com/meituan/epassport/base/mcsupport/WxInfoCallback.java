/*
 * Callback that receives WeChat user information as a string-keyed map.
 */
package com.meituan.epassport.base.mcsupport;

import java.util.Map;

public interface WxInfoCallback {
    void onGetWechatInfo(Map<String, Object> user);
}
