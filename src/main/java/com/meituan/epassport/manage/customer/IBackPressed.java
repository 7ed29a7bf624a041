/*
 * Lets a step fragment handle back itself; true stops goBack.
 */
package com.meituan.epassport.manage.customer;

/**
 * desc:由Fragment自行处理返回事件，返回true表示已处理
 */
public interface IBackPressed {
    boolean doBack();
}
