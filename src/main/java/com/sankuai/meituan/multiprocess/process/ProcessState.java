/*
 * The states a pooled child process can be in.
 */
package com.sankuai.meituan.multiprocess.process;

/**
 * State of a registered child process in the pool: PENDING until started, PRELOAD while it is
 * kept started ahead of use (the heartbeat restarts it when it dies).
 */
public enum ProcessState {
    PENDING,
    PRELOAD
}
