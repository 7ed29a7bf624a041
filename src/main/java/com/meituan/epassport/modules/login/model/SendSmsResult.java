/*
 * Wraps a single integer result code, set at construction and replaceable through setResult; there
 * is no no-argument constructor.
 */
package com.meituan.epassport.modules.login.model;

import java.io.Serializable;

public class SendSmsResult implements Serializable {

    private int result;

    public SendSmsResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
