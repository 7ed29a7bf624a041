/*
 * Schedules download tasks into cells keyed by task key and starts at most a configured number of
 * picture cells and of big-stream cells at once, each type on its own thread pool. submit lazily
 * builds both pools and then schedule places the task. It can join the task to an existing cell
 * for the same key or start a new cell. When the type is at its limit, it parks the new cell in
 * the ready queue instead. When a running cell for the key refuses the task, it parks the cell in
 * a sync map. When onCellFinished is called for a running cell, that cell leaves its maps, a
 * parked sync cell for the same key moves to the ready queue, and the next ready cell of the same
 * type is started. Each map and queue change in schedule and onCellFinished happens while holding
 * lock.
 */
package com.dianping.starman;

import com.dianping.starman.util.StarmanLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TaskScheduler
 */
public class TaskScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by task key; holds cells handed to an executor that have not yet been passed to
     * onCellFinished.
     */
    private HashMap<String, TaskCell> runningCells;
    /**
     * Cells waiting for a free slot of their type; cellQueue holds the same cells in the order
     * pollCell picks from.
     */
    private HashMap<String, TaskCell> readyCells;
    /**
     * Cells for a key whose running cell would not accept a new task; each one waits until that
     * running cell finishes.
     */
    private HashMap<String, TaskCell> syncCells;
    /**
     * Every add and remove here is paired with one on readyCells, so both hold the same cells.
     */
    private List<TaskCell> cellQueue;

    /**
     * Guards the three maps, cellQueue, and the check-then-increment of the running counters in
     * schedule and onCellFinished.
     */
    private Object lock;

    private AtomicInteger bigStreamRunningCount;//大文件下载受限 bigStreamExecutor线程数量的同时的表示当前正在下载的大文件数量 pictureRunningCount similar
    private AtomicInteger pictureRunningCount;
    /**
     * Both executors stay null until initExecutors runs on the first submit.
     */
    public volatile ThreadPoolExecutor bigStreamExecutor;
    public volatile ThreadPoolExecutor pictureExecutor;
    /**
     * Copied from StarmanConfig once at initialisation, so later config changes do not alter the
     * limits of a scheduler that has already started.
     */
    public volatile int pictureThreadCount;
    public volatile int bigStreamThreadCount;
    /**
     * Set true only after both executors are assigned.
     */
    public AtomicBoolean initialized;

    public TaskScheduler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e0e0425d64f090f6ab2779472c66ef9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e0e0425d64f090f6ab2779472c66ef9");
            return;
        }
        runningCells = new HashMap<>();
        readyCells = new HashMap<>();
        syncCells = new HashMap<>();
        cellQueue = new LinkedList<>();
        lock = new Object();
        bigStreamRunningCount = new AtomicInteger();
        pictureRunningCount = new AtomicInteger();
        bigStreamExecutor = null;
        pictureExecutor = null;
        pictureThreadCount = 0;
        bigStreamThreadCount = 0;
        initialized = new AtomicBoolean(false);
    }

    /**
     * 提交一个任务
     */
    public void submit(DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "8d6c76b6cd75e0b240ff9951321b5223", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "8d6c76b6cd75e0b240ff9951321b5223");
            return;
        }
        // The pools must exist before schedule runs, because schedule may execute a cell at once.
        initExecutors();
        schedule(task);
    }

    private void reportStatus(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, "e25d3d5d0dacaa76986a231fadc556d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, "e25d3d5d0dacaa76986a231fadc556d8");
            return;
        }
        // Called only from inside the lock in schedule and onCellFinished, so the three sizes are
        // read together.
        if (StarmanConfig.isLogEnabled()) {
            int readyCount = readyCells.size();
            int syncCount = syncCells.size();
            int runningCount = runningCells.size();
            // Reads the picture pool's active thread count, or uses 0 before initExecutors has
            // assigned the executors.
            int activityCount = bigStreamExecutor != null ? pictureExecutor.getActiveCount() : 0;
            StarmanReporter.getInstance().logStatus(status, readyCount, syncCount, runningCount, activityCount, pictureRunningCount.get());
        }
    }

    //one-time, singleton
    private void initExecutors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5be50ac152f1d0a549678892cd4e55c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5be50ac152f1d0a549678892cd4e55c9");
            return;
        }
        // The lock is on the class object, so initialisation is serialised across all
        // TaskScheduler instances. The inner check stops a thread that waited on the lock from
        // building the pools a second time.
        if (!initialized.get())
            synchronized (TaskScheduler.class) {
                if (!initialized.get()) {
                    bigStreamThreadCount = StarmanConfig.getBigStreamThreadCount();
                    pictureThreadCount = StarmanConfig.getPictureThreadCount();
                    // Each pool gets one and a half times the configured count, truncated: 4
                    // picture threads give 6 and 2 big-stream threads give 3. schedule still
                    // starts no more than the configured count of cells.
                    int picCorePoolSize = (int) (1.5F * pictureThreadCount);
                    int bigCorePoolSize = (int) (1.5F * bigStreamThreadCount);
                    // picCorePoolSize is passed twice, together with a 300-second keep-alive, an
                    // unbounded LinkedBlockingDeque and a factory that names each thread
                    // Starman-PictureService.
                    pictureExecutor = com.sankuai.android.jarvis.b.a("Starman-PictureService", picCorePoolSize,
                            picCorePoolSize, 300L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Thread newThread(Runnable r) {
                                    if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "5999f63b73ab799734f100b1cac86893", 4611686018427387904L)) {
                                        return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "5999f63b73ab799734f100b1cac86893");
                                    }
                                    return new Thread(r, "Starman-PictureService");
                                }
                            });
                    // Lets even core threads end after 300 idle seconds, so an idle scheduler
                    // holds no threads.
                    pictureExecutor.allowCoreThreadTimeOut(true);
                    bigStreamExecutor = com.sankuai.android.jarvis.b.a("Starman-BigStreamService", bigCorePoolSize,
                            bigCorePoolSize, 300L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new ThreadFactory() {

                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public Thread newThread(Runnable r) {
                                    if (PatchProxy.isSupport(new Object[]{r}, this, changeQuickRedirect, false, "9eac10b5c43ed7dc7ddf4bdfd190d6a8", 4611686018427387904L)) {
                                        return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, changeQuickRedirect, false, "9eac10b5c43ed7dc7ddf4bdfd190d6a8");
                                    }
                                    return new Thread(r, "Starman-BigStreamService");
                                }

                            });
                    bigStreamExecutor.allowCoreThreadTimeOut(true);
                    // Published after both pools are assigned, so a caller that sees true on the
                    // unlocked check also sees the executors.
                    initialized.compareAndSet(false, true);
                }
            }
    }

    private void schedule(DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "1a92f26e550150173b8f6f4becbe7915", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "1a92f26e550150173b8f6f4becbe7915");
            return;
        }
        // A task that is already running is not placed a second time.
        if (task.isRunning()) {
            StarmanLog.log("DownloadTask > task is running");
            return;
        }
        // prepare runs before the lock is taken.
        task.prepare();

        synchronized (lock) {
            reportStatus("exec");
            // The state is reset to NONE first, and every path that creates a new cell then sets
            // it to READY.
            task.setState(DownloadTask.TaskState.NONE);

            // All three lookups use the same key, so tasks with equal keys end up sharing a cell.
            TaskCell runningInCell = runningCells.get(task.getKey());//看看有沒有相同的在下载
            TaskCell readyInCell = readyCells.get(task.getKey());
            TaskCell syncInCell = syncCells.get(task.getKey());
            //1.add task to current running task if possible
            boolean isNewCell = true;
            boolean isAddToSyncCell = false;
            // Cancelling a task whose key is running cancels the whole running cell; the task
            // itself is then handled as one that the running cell did not take.
            if (runningInCell != null) {
                if (task.isCanceled()) {//针对取消操作
                    runningInCell.cancelAll();
                    StarmanLog.log("starman > restore cancel all : " + task.getUrl());
                } else if (runningInCell.addTask(task)) { // add task to running cell
                    StarmanLog.log("starman > addTask to running success :  " + task.getUrl());
                    isNewCell = false;
                }
                // True exactly when a running cell exists but the task did not join it, either
                // after a cancel or because addTask returned false.
                isAddToSyncCell = isNewCell;
            }
            //2.add task to ready cell if possible
            if (isNewCell && readyInCell != null && readyInCell.addTask(task)) {
                // A task that joins a waiting cell starts when that cell does.
                StarmanLog.log("starman > add to ready queue : " + task.getUrl());
                isNewCell = false;
            }
            //3.add task to sync cell if possible
            if (isAddToSyncCell && syncInCell != null && syncInCell.addTask(task)) {
                // A sync cell already waiting for this key takes the task, so no second sync cell
                // is created.
                StarmanLog.log("starman > add to sync queue : " + task.getUrl());
                isNewCell = false;
                isAddToSyncCell = false;
            }
            //4.add task to new Cell
            if (isNewCell) {
                // Reached only when no existing cell took the task.
                StarmanLog.log("starman > is NewCell : " + task.getUrl());
                TaskCell cell = new TaskCell(task);
                cell.addTask(task);
                cell.setDownloadType(task.getDownloadType());
                // For example, with pictureThreadCount 4 and four picture cells running, a fifth
                // picture task with a new key is parked in readyCells and cellQueue instead of
                // being executed.
                if (!isAddToSyncCell) {//根据任务类型增加到ready或running队列
                    boolean flag = false;
                    if (cell.getDownloadType() == DownloadTask.DownloadType.BIGFILE_STREAM) {
                        // The counter is raised right after execute while the lock is held, so it
                        // matches the big-stream cells in runningCells.
                        if (bigStreamRunningCount.get() < bigStreamThreadCount) {
                            cell.setQueue(TaskCell.CellQueue.RUNNING_QUEUE);
                            task.setState(DownloadTask.TaskState.READY);
                            bigStreamExecutor.execute(cell);
                            bigStreamRunningCount.incrementAndGet();
                            runningCells.put(task.getKey(), cell);
                        } else {
                            flag = true;
                        }
                    } else if (task.getDownloadType() == DownloadTask.DownloadType.PICTURE_STREAM) {
                        if (pictureRunningCount.get() < pictureThreadCount) {
                            cell.setQueue(TaskCell.CellQueue.RUNNING_QUEUE);
                            task.setState(DownloadTask.TaskState.READY);
                            pictureExecutor.execute(cell);
                            pictureRunningCount.incrementAndGet();
                            runningCells.put(task.getKey(), cell);
                        } else {
                            flag = true;
                        }
                    }
                    if (flag) {
                        cell.setQueue(TaskCell.CellQueue.READY_QUEUE);
                        task.setState(DownloadTask.TaskState.READY);
                        // The cell goes into both readyCells and cellQueue so that pollCell can
                        // find it later.
                        readyCells.put(task.getKey(), cell);
                        //添加到队列列表后，排序
                        cellQueue.add(cell);
                        // The queue is re-sorted on every insert, so cellQueue stays ordered by
                        // TaskCell's compareTo.
                        sortReadyCells();
                    }
                } else {
                    cell.setQueue(TaskCell.CellQueue.SYNC_QUEUE);
                    task.setState(DownloadTask.TaskState.READY);
                    // Held here until the running cell with this key finishes, when onCellFinished
                    // moves it to the ready queue.
                    syncCells.put(task.getKey(), cell);
                }
            }
        }
    }

    private void sortReadyCells() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d8099041171b45b616447acf8232fe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d8099041171b45b616447acf8232fe5");
            return;
        }
        // pollCell takes the first matching cell, so this order decides which waiting cell runs
        // next.
        Collections.sort(cellQueue);//升序排，value的compareTo 方法
    }

    public void updateCellTask(DownloadTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "69dc9aa73cc0ec306208d9da50f79f31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "69dc9aa73cc0ec306208d9da50f79f31");
            return;
        }
        // Every cell found under the task's key in any of the three maps receives the update; a
        // key with no cell leaves everything unchanged.
        synchronized (lock) {
            TaskCell runningInCell = runningCells.get(task.getKey());
            TaskCell readyInCell = readyCells.get(task.getKey());
            TaskCell syncInCell = syncCells.get(task.getKey());
            if (runningInCell != null) {
                runningInCell.updateTask(task);
            }
            if (readyInCell != null) {
                readyInCell.updateTask(task);
            }
            if (syncInCell != null) {
                syncInCell.updateTask(task);
            }
        }
    }

    public void onCellFinished(TaskCell cell) {
        if (PatchProxy.isSupport(new Object[]{cell}, this, changeQuickRedirect, false, "04edf760d353895f96fe6c2de2b2b9d5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cell}, this, changeQuickRedirect, false, "04edf760d353895f96fe6c2de2b2b9d5");
            return;
        }
        synchronized (lock) {
            // containsValue scans the map's values, so a finished cell is removed only from the
            // maps that actually hold it, whichever queue it ended in.
            if (readyCells.containsValue(cell)) {
                readyCells.remove(cell.getKey());
                cellQueue.remove(cell);
            }
            if (syncCells.containsValue(cell)) {
                syncCells.remove(cell.getKey());
            }
            if (runningCells.containsValue(cell)) {
                runningCells.remove(cell.getKey());

                //有相同的url任务提交时在syncCells中增加任务，在这里是放在ready task列表的头部，试图下载。
                TaskCell syncCell = syncCells.remove(cell.getKey());
                // A sync cell is promoted only when the finished cell was running. The parked cell
                // for the same key joins cellQueue at index 0, and because Collections.sort is
                // stable it stays ahead of cells that compare equal to it.
                if (syncCell != null) {
                    StarmanLog.log("starman > sync cell add to ready cell : " + syncCell.url);
                    syncCell.setQueue(TaskCell.CellQueue.READY_QUEUE);
                    readyCells.put(cell.getKey(), syncCell);
                    cellQueue.add(0, syncCell);
                    sortReadyCells();
                }

                // The slot freed by a finished running cell is filled straight away from the ready
                // queue with a cell of the same type, which keeps the counter equal to the running
                // cells of that type.
                if (cell.getDownloadType() == DownloadTask.DownloadType.BIGFILE_STREAM) {
                    bigStreamRunningCount.getAndDecrement();

                    //从readyCells移除并返回一个type类型的TaskCell
                    TaskCell bigFileCell = pollCell(DownloadTask.DownloadType.BIGFILE_STREAM);
                    // The polled cell may be the sync cell promoted just above, so a follow-up
                    // download for the same key can start in the freed slot.
                    if (bigFileCell != null) {
                        bigFileCell.setQueue(TaskCell.CellQueue.RUNNING_QUEUE);
                        bigStreamExecutor.execute(bigFileCell);
                        runningCells.put(bigFileCell.getKey(), bigFileCell);

                        bigStreamRunningCount.getAndIncrement();
                    }
                } else if (cell.getDownloadType() == DownloadTask.DownloadType.PICTURE_STREAM) {
                    pictureRunningCount.getAndDecrement();

                    TaskCell pictureCell = pollCell(DownloadTask.DownloadType.PICTURE_STREAM);
                    if (pictureCell != null) {
                        pictureCell.setQueue(TaskCell.CellQueue.RUNNING_QUEUE);
                        pictureExecutor.execute(pictureCell);
                        runningCells.put(pictureCell.getKey(), pictureCell);

                        pictureRunningCount.getAndIncrement();
                    }
                }
            }
            // This status line is logged for every finished cell, including one that was not
            // running.
            reportStatus("finish");
        }
    }

    public TaskCell pollCell(DownloadTask.DownloadType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "12708dee52bbf29c124c7710c4d53df8", 4611686018427387904L)) {
            return (TaskCell) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "12708dee52bbf29c124c7710c4d53df8");
        }
        // Scans in cellQueue order and returns the first cell of the requested type that is not
        // canceled; canceled cells are skipped but left in the queue.
        TaskCell result = null;
        for (TaskCell cell : cellQueue) {
            if (cell.getDownloadType() == type && !cell.isCanceled()) {
                result = cell;
                break;
            }
        }
        // The cell is removed from both readyCells and cellQueue to keep them in step. Callers
        // must hold lock, as onCellFinished does, because this method changes these structures
        // without taking it.
        if (result != null) {
            readyCells.remove(result.getKey());
            cellQueue.remove(result);
        }
        // Null when no uncanceled cell of that type is waiting.
        return result;
    }

}
