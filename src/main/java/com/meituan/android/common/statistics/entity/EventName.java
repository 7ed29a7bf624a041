/*
 * The five event kinds, stored in EventInfo.nm and logged by their constant names.
 */
package com.meituan.android.common.statistics.entity;

/**
 * The kind of an analytics event: a custom event (MGE), a module click or view, a page view or a
 * page's disappearance.
 */
public enum EventName {
    MGE,
    CLICK,
    MODEL_VIEW,
    PAGE_VIEW,
    PAGE_DISAPPEAR
}
