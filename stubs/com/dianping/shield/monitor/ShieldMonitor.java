/*
 * Stand-in for the Shield page framework's page monitor (speed and error reports of a Shield page).
 * Shield and its monitor service are not in the tree; only the type is named by the files built.
 */
package com.dianping.shield.monitor;

/** The monitor of one Shield page. */
public class ShieldMonitor {
}
