/*
 * Unit of work the task queue runs through execute.
 */
package com.sankuai.xm.login.net.taskqueue.base;

public interface TaskRunnable {

    void execute();
}
