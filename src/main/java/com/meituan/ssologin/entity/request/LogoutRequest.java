/*
 * Pairs a list of tgc strings with a RiskRuleLoginContext, both set by the constructor and
 * replaceable through setters.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

import java.util.ArrayList;

public class LogoutRequest {

    private ArrayList<String> tgcList;

    private RiskRuleLoginContext context;

    /**
     * The list reference is stored as given, so later changes the caller makes to that same list
     * show up in getTgcList.
     */
    public LogoutRequest(ArrayList<String> tgcList, RiskRuleLoginContext context) {
        this.tgcList = tgcList;
        this.context = context;
    }

    public ArrayList<String> getTgcList() {
        return tgcList;
    }

    public void setTgcList(ArrayList<String> tgcList) {
        this.tgcList = tgcList;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
