/*
 * Carries lt and st strings together with a RiskRuleLoginContext; all three are set by the
 * constructor and each has a getter and setter.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

public class CheckTodoRequest {

    private String lt;
    private String st;

    private RiskRuleLoginContext context;


    /**
     * No null checks: each argument is stored exactly as given.
     */
    public CheckTodoRequest(String lt, String st, RiskRuleLoginContext context) {
        this.lt = lt;
        this.st = st;
        this.context = context;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }
}
