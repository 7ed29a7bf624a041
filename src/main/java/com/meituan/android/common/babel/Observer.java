package com.meituan.android.common.babel;

import java.util.Map;

public interface Observer {
    /**
     * Callback that is handed a map of named values.
     */
    public void notify(Map<String, Object> map);
}
