/*
 * Holds the experiment key to strategy map from the A/B test answer.
 */
package com.sankuai.meituan.model.datarequest.abtest;

import java.util.Map;

/**
 * The A/B test service's answer: the strategy this device gets for each experiment key.
 */
public class ABTestList {
    /**
     * Null when the answer carries no data.
     */
    public Map<String, String> data;
}
