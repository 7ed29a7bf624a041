/*
 * Gson target for one module group of the downgrade config; DowngradeConfigManager turns each
 * top-level JSON object into one of these. It carries a list of Module switches, a request-limit
 * setting read from the limitInfo key and a flag read from the openLowerLevel key. Fields absent
 * from the JSON keep their Java defaults, null or false.
 */
package com.meituan.hotel.android.compat.downgrade;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.hotel.android.compat.requestlimit.RequestLimitSetting;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class DowngradeBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Module> modules;


    public List<Module> getModules() {
        return modules;
    }

    @Keep
    class Module implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String createDate;
        private String updateDate;
        private String moduleId;
        private String moduleName;
        private String moduleLevel;
        // 是否需要开启降级
        @SerializedName("androidDegradeSwitch")
        private boolean needDowngrade;

        public Module() {}

        public String getCreateDate() {
            return createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getModuleLevel() {
            return moduleLevel;
        }

        /**
         * Backed by the JSON key androidDegradeSwitch, not by a key named after the field.
         */
        public boolean needDowngrade() {
            return needDowngrade;
        }
    }


    @SerializedName("limitInfo")
    private RequestLimitSetting.LimitBean limitBean;

    public RequestLimitSetting.LimitBean getLimitBean() {
        return limitBean;
    }

    @SerializedName("openLowerLevel")
    private boolean isOpenManoeuvreTerminal;

    public boolean isOpenManoeuvreTerminal(){
        return isOpenManoeuvreTerminal;
    }

}
