/*
 * Marker type for items placed in the task queue.
 */
package com.sankuai.xm.login.net.taskqueue.base;

public interface QueueItem {

}
