/*
 * A fixed list of selectable calling codes, each with an English name, a Chinese name and the
 * digits without a plus sign. values() returns them in declaration order, with China first. Codes
 * are not unique: US and CA both carry "1", so an entry cannot be found by its code alone for
 * those two.
 */
package com.meituan.ssologin.entity;

/**
 * The international calling codes that the phone fields offer, with the English and Chinese
 * country names.
 */
public enum InterCode {
    CN("China", "中国", "86"),
    HK("Hong Kong", "中国香港", "852"),
    MO("Macao", "中国澳门", "853"),
    TW("Taiwan", "中国台湾", "886"),
    US("United States", "美国", "1"),
    CA("Canada", "加拿大", "1"),
    GB("United Kingdom", "英国", "44"),
    FR("France", "法国", "33"),
    DE("Germany", "德国", "49"),
    IT("Italy", "意大利", "39"),
    ES("Spain", "西班牙", "34"),
    RU("Russia", "俄罗斯", "7"),
    JP("Japan", "日本", "81"),
    KR("South Korea", "韩国", "82"),
    SG("Singapore", "新加坡", "65"),
    MY("Malaysia", "马来西亚", "60"),
    TH("Thailand", "泰国", "66"),
    VN("Vietnam", "越南", "84"),
    ID("Indonesia", "印度尼西亚", "62"),
    PH("Philippines", "菲律宾", "63"),
    IN("India", "印度", "91"),
    AU("Australia", "澳大利亚", "61"),
    NZ("New Zealand", "新西兰", "64"),
    AE("United Arab Emirates", "阿联酋", "971"),
    BR("Brazil", "巴西", "55");

    private final String en_name;
    private final String ch_name;
    /**
     * Digits only, for example "852" for HK.
     */
    private final String code;

    InterCode(String enName, String chName, String code) {
        this.en_name = enName;
        this.ch_name = chName;
        this.code = code;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public String getCode() {
        return code;
    }
}
