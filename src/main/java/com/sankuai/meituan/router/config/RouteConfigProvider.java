/*
 * Source of the router's route configurations.
 */
package com.sankuai.meituan.router.config;

import java.util.List;

/**
 * Supplies the route table: the configs that turn a page or URI that is opened into another.
 */
public interface RouteConfigProvider {
    List<RouteConfig> getConfigs();
}
