/*
 * Keeps tasks by string id under a private lock, and cancel passes the removed entry's handle to
 * the shared static scheduler after releasing that lock. Lookups with a null or empty id return
 * null without locking. A listener is added only if it is not already registered.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.sankuai.xm.base.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TaskRegistry {
    protected static Scheduler2 scheduler;

    private Object lock;
    private Map<String, TaskEntry> tasks;
    private List<TaskListener> listeners;

    public TaskRegistry()
    {
        this.lock = new Object();
        tasks = new HashMap<String, TaskEntry>();
        listeners = new ArrayList<TaskListener>();
    }

    public void cancel(String id) {
        // The value -1 means no entry was found, so the scheduler is called only for ids that were
        // registered.
        long handle = -1;
        synchronized (lock) {
            if(tasks.containsKey(id)) {
                handle = tasks.get(id).handle;
            }
            tasks.remove(id);
        }

        if(handle != -1) {
            scheduler.cancel(handle);
        }
    }

    public TaskEntry getTask(String id) {
        if(StringUtils2.isEmpty(id)) {
            return null;
        }
        synchronized (lock) {
            return tasks.get(id);
        }
    }

    public void addListener(TaskRegistry.TaskListener listener) {
        synchronized (this) {
            if (listeners.contains(listener)) {
                return;
            }

            listeners.add(listener);
        }
    }

    public class TaskEntry {
        public Object payload;
        private long handle;
    }

    public interface TaskListener {
    }
}
