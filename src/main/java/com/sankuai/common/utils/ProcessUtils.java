package com.sankuai.common.utils;

/**
 * The process helpers under the name that the application's start imports; the work is done by
 * the log-report switcher's ProcessUtils, which holds the same helpers.
 */
public class ProcessUtils extends com.dianping.logreportswitcher.utils.ProcessUtils {
}
