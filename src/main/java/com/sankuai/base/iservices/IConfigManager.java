/*
 * Declares the string key/value setter for configuration and a source-only CacheLevel marker for
 * int mode arguments.
 */
package com.sankuai.base.iservices;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IConfigManager {
    @Retention(RetentionPolicy.SOURCE)
    @interface CacheLevel {
    }

    void setProperty(String key, String value);
}
