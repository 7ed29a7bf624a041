package com.meituan.android.common.locate;

/**
 * A caller's own location strategy, handed to the locator's loaders. No member of it is read.
 */
public class LoadConfig {
}
