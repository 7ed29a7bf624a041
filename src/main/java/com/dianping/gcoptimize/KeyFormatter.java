/*
 * Contract for turning a bundle name, module name and url into one string key.
 */
package com.dianping.gcoptimize;

public interface KeyFormatter {
    String format(String bundleName, String moduleName, String url);
}
