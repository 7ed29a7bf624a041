package com.sankuai.meituan.keepalive.util;

import java.util.concurrent.TimeUnit;

/**
 * Contract for running a task now or after a delay on a thread the implementation picks.
 */
public interface TaskDispatcher {

  /**
   * Run the task immediately.
   */
  public void execute(Runnable task);

  /**
   * Run the task after a delay.
   */ 
  public void executeDelayed(Runnable task, long delay, TimeUnit unit);
  
  /**
   * Whether run the task on the main thread.
   */
  public boolean isMainThread();
}
