/*
 * Carries the outcome of a download round: the set of DynFile entries that failed or only partly
 * succeeded, and the channel number that ties the callback to the network request it answers.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Set;

/**
* 封装了部分失败的通知 转化而成的Bean
*
* */

public class DynDownloadCallBackBean {
    public static ChangeQuickRedirect changeQuickRedirect;
//返回失败或者部分失败的dyn Set
    public Set<DynFile> faileDynFile;


    public Set<DynFile> getFaileDynFile() {
        return faileDynFile;
    }

    public void setFaileDynFile(Set<DynFile> faileDynFile) {
        this.faileDynFile = faileDynFile;
    }



    //回调时的channel用于判断此次回调属于哪一个网络请求
    public int channel ;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
