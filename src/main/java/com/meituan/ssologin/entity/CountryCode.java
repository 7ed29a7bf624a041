/*
 * Mutable holder for four string fields, en, zh, code and pyFirst, all set by the constructor and
 * each replaceable through its setter. No validation is done, so null is stored as given, and with
 * no equals or hashCode, two entries compare by identity.
 */
package com.meituan.ssologin.entity;

public class CountryCode {

    private String en;
    private String zh;
    private String code;
    private String pyFirst;

    public CountryCode(String en, String zh, String code, String pyFirst) {
        this.en = en;
        this.zh = zh;
        this.code = code;
        this.pyFirst = pyFirst;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPyFirst() {
        return pyFirst;
    }

    public void setPyFirst(String pyFirst) {
        this.pyFirst = pyFirst;
    }
}
