/*
 * Pairs a clientId with a tgc string, both set by the constructor; unlike most requests here, it
 * carries no RiskRuleLoginContext.
 */
package com.meituan.ssologin.entity.request;

public class TgcLoginRequest {

    private String clientId;
    private String tgc;

    public TgcLoginRequest(String clientId, String tgc) {
        this.clientId = clientId;
        this.tgc = tgc;
    }


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTgc() {
        return tgc;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }
}
