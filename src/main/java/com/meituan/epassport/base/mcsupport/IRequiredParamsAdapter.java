/*
 * Contract for pushing and reading the SDK's required parameters as a map.
 */
package com.meituan.epassport.base.mcsupport;

import java.util.Map;

public interface IRequiredParamsAdapter {
    void setParams(Map<String, Object> params);

    Map<String, Object> getParams();
}
