/*
 * Runs tasks on the Executor passed in, optionally after a delay. A positive delay first waits on
 * one scheduler thread shared by every instance, which then hands the task to the executor. Zero
 * or negative delays go straight to the executor.
 */
package com.sankuai.meituan.keepalive.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorTaskDispatcher implements TaskDispatcher {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Static and not shut down here, so all instances share its single thread. That thread only
   * calls executor.execute, so the task body runs wherever the supplied executor runs it.
   */
  private static final ScheduledExecutorService DELAYS = Executors.newSingleThreadScheduledExecutor();

  private Executor executor;
  
  public ExecutorTaskDispatcher(Executor executor) {
    if (PatchProxy.isSupport(new Object[]{executor}, this, patchRedirect, false, "03d2227bc314060a80956b33201844e4", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[]{executor}, this, patchRedirect, false, "03d2227bc314060a80956b33201844e4");
      return;
    }
    this.executor = executor;
  }
  
  @Override
  public void execute(Runnable task) {
    if (PatchProxy.isSupport(new Object[]{task}, this, patchRedirect, false, "03148997b6e4d8ff3258054d111bf05b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{task}, this, patchRedirect, false, "03148997b6e4d8ff3258054d111bf05b");
      return;
    }
    // Delegates with a delay of 0, which takes the direct path below.
    executeDelayed(task, 0, TimeUnit.MILLISECONDS);
  }

  @Override
  public void executeDelayed(Runnable task, long delay, TimeUnit unit) {
    if (PatchProxy.isSupport(new Object[]{task, new Long(delay), unit}, this, patchRedirect, false, "86bfc09bfb3307f8b73293bb00beb12b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{task, new Long(delay), unit}, this, patchRedirect, false, "86bfc09bfb3307f8b73293bb00beb12b");
      return;
    }
    // Negative delays also skip the scheduler; for example, a delay of -5 runs at once.
    if (delay > 0) {
      DELAYS.schedule(new Runnable() {
        @Override
        public void run() {
          executor.execute(task);
        }
      }, delay, unit);
      return;
    }
    executor.execute(task);
  }

  @Override
  public boolean isMainThread() {
    // Reports false unconditionally, whatever executor was supplied.
    return false;
  }
}
