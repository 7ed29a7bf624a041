/*
 * Declares a receiver for a named event plus its key-value attribute map.
 */
package com.sankuai.xm.extend;

import java.util.Map;

public interface EventReporter2 {
    void reportEvent(String eventName, Map<String, Object> map);
}
