/*
 * Declares a marker type with no methods, passed to providers through setListener.
 */
package com.meituan.hotel.android.compat.template.base;

public interface TemplateDataListener<D> {

}
