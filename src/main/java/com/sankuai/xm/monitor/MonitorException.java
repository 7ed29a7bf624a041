/*
 * Declares an empty checked exception type for the monitor package.
 */
package com.sankuai.xm.monitor;

public class MonitorException extends Exception {
}
