/*
 * Serializable record of one balance entry, whose five fields match the columns BalanceDao
 * creates.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class Balance implements Serializable{
    private String detail;
    private Double value;
    private String time;
    private String status;

    /**
     * Gson maps the JSON key withdraw_id onto this field.
     */
    @SerializedName("withdraw_id")
    private Long withdrawid;

    public static ChangeQuickRedirect changeQuickRedirect;
}
