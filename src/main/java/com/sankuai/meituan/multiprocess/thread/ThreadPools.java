/*
 * Builds shared static executors: a bounded parallel pool with a custom rejection rule, and a
 * serial executor that feeds one task at a time into that same pool. Threads from the shared
 * factory are named from a rising counter. The serial executor keeps its own queue and starts the
 * next task only when the previous one ends. The pool's rejection handler checks that executor's
 * current task so the chain does not stall.
 */
package com.sankuai.meituan.multiprocess.thread;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 专用线程池类
 */
public class ThreadPools {

  public static ChangeQuickRedirect patchRedirect;

  /* 避免内部线程名重复 */
  public static AtomicInteger getThreadNumber() {
    return threadNumber;
  }

  private static final AtomicInteger threadNumber = new AtomicInteger(1);
  private static final int cpuCount = Runtime.getRuntime().availableProcessors();
  private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
  /**
   * For example, with 8 processors this allows up to 17 threads.
   */
  private static final int maxPoolSize = cpuCount * 2 + 1;

  public static final ThreadFactory threadFactory = new ThreadFactory() {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Thread newThread(@NonNull Runnable r) {
        if (PatchProxy.isSupport(new Object[]{r}, this, patchRedirect, false, "35821418975eecc840e5f9c2982329eb", 4611686018427387904L)) {
            return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, patchRedirect, false, "35821418975eecc840e5f9c2982329eb");
        }
        // The counter starts at 1 and is shared by every thread this factory makes, so the first
        // is MPThread #1 and names do not repeat across pools.
        Thread thread = new Thread(r, "MPThread #" + getThreadNumber().getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
  };

  /*
   * An {@link Executor} that executes tasks in parallel as {@link ThreadPoolExecutor}.
   */
  public static final Executor threadPoolExecutor;

  /*
   * An {@link Executor} that executes tasks one at a time in serial
   * order.  This serialization is global to a particular process.
   */
  public static final Executor serialExecutor;

  static {
    // One core thread, so tasks handed on from the main thread run in order, plus a 256-slot
    // queue. Extra threads up to maxPoolSize start only once the queue is full. When both are
    // full, the task is dropped silently, except the serial executor's next task, which gets its
    // own thread so the serial chain keeps going.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(
        1,
        maxPoolSize,
        90,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(256),
        threadFactory,
        new RejectedExecutionHandler() {
          @Override
          public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // A rejection handler runs on the thread that called execute. For the serial chain
            // that is scheduleNext, which has just stored the task in activeTask while holding the
            // lock, so this comparison matches it.
            if (ThreadPools.serialExecutor instanceof SerialExecutor
                && r == ((SerialExecutor) ThreadPools.serialExecutor).activeTask) {
              // Started outside the pool, so this thread does not count against maxPoolSize.
              threadFactory.newThread(r).start();
            }
          }
        });

    // Lets even the single core thread end after 90 idle seconds, so an idle process holds no pool
    // threads.
    executor.allowCoreThreadTimeOut(true);
    threadPoolExecutor = executor;
    serialExecutor = new SerialExecutor();
  }

  private ThreadPoolExecutor cachedExecutor;

  public ThreadPools() {
    if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "bd65e807581e66f9d023297f5f979331", 6917529027641081856L)) {
      PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "bd65e807581e66f9d023297f5f979331");
      return;
    }
    cachedExecutor = new ThreadPoolExecutor(
        0,
        maxPoolSize,
        60,
        TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(),
        threadFactory,
        new ThreadPoolExecutor.DiscardPolicy()
    );
  }

  private static class SerialExecutor implements Executor {
    public static ChangeQuickRedirect patchRedirect;
    public ArrayDeque<Runnable> tasks;
    public Runnable activeTask;

    private SerialExecutor() {
      if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "8139f676c8830f634bc3f34d96dfe66c", 6917529027641081856L)) {
        PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "8139f676c8830f634bc3f34d96dfe66c");
        return;
      }
      tasks = new ArrayDeque<Runnable>();
    }

    /**
     * Holding the lock keeps tasks and activeTask consistent between callers and the finishing
     * task's call to scheduleNext.
     */
    public synchronized void execute(final Runnable runnable) {
      if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, "f7013727aab6402b5a3868fc36fc0909", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, "f7013727aab6402b5a3868fc36fc0909");
        return;
      }
      // Each task is wrapped so that its completion, normal or by exception, calls scheduleNext,
      // which keeps the chain moving.
      tasks.offer(new Runnable() {
        public static ChangeQuickRedirect patchRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cfa69a47955cd820dfafaf47f19ba975", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cfa69a47955cd820dfafaf47f19ba975");
                return;
            }
          try {
            runnable.run();
          } finally {
            scheduleNext();
          }
        }
      });
      // A null activeTask means no chain is running; otherwise the running task picks this one up
      // when it ends. Example: A submitted while idle starts at once; B submitted while A runs
      // waits in tasks until A's finally polls it.
      if (activeTask == null) {
        scheduleNext();
      }
    }

    public synchronized void scheduleNext() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6887827262b221c5c5e57571431f305a", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6887827262b221c5c5e57571431f305a");
        return;
      }
      // When the queue is empty, activeTask becomes null, which lets the next execute restart the
      // chain.
      if ((activeTask = tasks.poll()) != null) {
        threadPoolExecutor.execute(activeTask);
      }
    }
  }
}
