/*
 * Data source contract: RefreshTemplateFragment calls setListener first, then load.
 */
package com.meituan.hotel.android.compat.template.base;

public interface TemplateDataProvider<D> {

    public void setListener(TemplateDataListener<D> listener);

    public void load();

}
