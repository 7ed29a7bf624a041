/*
 * Holds a single integer read from the JSON key "result", with a plain getter and setter.
 */
package com.meituan.epassport.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IntResult implements Serializable {
    @SerializedName("result")
    private int result;

    public IntResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
