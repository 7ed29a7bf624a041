/*
 * Base for the step views in these contracts, adding a shared string map and an OnStepCallBack
 * setter to BaseView.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.base.BaseView;

import java.util.Map;

public interface FindPasswordBaseView extends BaseView {

    Map<String,String> getMap();

    void setMap(Map<String, String> map);

    void setOnStepCallBack(OnStepCallBack onStepCallBack);

}
