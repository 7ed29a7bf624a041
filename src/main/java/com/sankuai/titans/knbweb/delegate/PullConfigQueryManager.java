/*
 * Implements the KNB config-query hook by handing the environment parameters to ConfigManager and
 * returning its pull-query map directly.
 */
package com.sankuai.titans.knbweb.delegate;

import com.sankuai.meituan.android.knb.IConfigQuery;
import com.sankuai.titans.config.ConfigManager;

import java.util.Map;

public class PullConfigQueryManager extends IConfigQuery {
    @Override
    public Map<String, Object> makePullConfigQuery(Map<String, Object> envParams) {
        return ConfigManager.makePullConfigQuery(envParams);
    }
}
