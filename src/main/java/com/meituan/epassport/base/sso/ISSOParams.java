/*
 * Declares one accessor, getSsoTitle, returning a single sign-on title string.
 */
package com.meituan.epassport.base.sso;

//单点登录参数
public interface ISSOParams {
    String getSsoTitle();
}
