/*
 * Volatile, so a bean published by deploy on one thread is seen by readers on others.
 */
package com.meituan.android.common.kitefly;

/**
 * The log types' settings that the uploader goes by: set by {@link KiteFly#deploy}, null until then.
 */
public class TypeConfig {

    public static volatile ConfigBean configBean;

    private TypeConfig() {
    }
}
