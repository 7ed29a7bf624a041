/*
 * Carries an account and a client id, both set by the constructor.
 */
package com.meituan.ssologin.entity.request;

public class AssociateAssistedRequestCodeRequestDTO {

    private String account;
    private String clientId;

    /**
     * Every instance gets "NativeScene" here, and no setter can change it.
     */
    private String sceneType = "NativeScene";

    public AssociateAssistedRequestCodeRequestDTO(String account, String clientId) {
        this.account = account;
        this.clientId = clientId;
    }
}
