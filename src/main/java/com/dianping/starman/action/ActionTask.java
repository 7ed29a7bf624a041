package com.dianping.starman.action;

/**
 * 下载任务
 */
public interface ActionTask extends Runnable {
}
