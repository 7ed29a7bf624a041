/*
 * Defines the string keys for common-info fields such as name, phone, ID card, address, school and
 * travel details. PHONE and PHONE_TRAVEL hold different strings, "phone" and "mobile", so code
 * comparing keys treats them as separate fields.
 */
package com.meituan.android.contacts.constant;

/**
 * 共同信息类型常量.
 */
public interface CommonInfoType {

    /* 姓名 */
    public static final String NAME = "name";
    /* 手机号 */
    public static final String PHONE = "phone";
    /* 手机号（出行） */
    public static final String PHONE_TRAVEL = "mobile";
    /* 地址 */
    public static final String ADDRESS = "address";
    /* 证件类型 */
    public static final String CARD_TYPE = "cardType";
    /* 证件号码 */
    public static final String CARD_NUMBER = "cardNumber";
    /* 详细地址 */
    public static final String DETAIL_ADDRESS = "detailAddress";
    /* 学校省份 */
    public static final String SCHOOL_PROVINCE = "schoolProvince";
    /* 学校名称 */
    public static final String SCHOOL_NAME = "schoolName";
    /* 学制 */
    public static final String SCHOOL_DURATION = "schoolDuration";
    /* 入学年份 */
    public static final String ENTER_SCHOOL_YEAR = "schoolYear";
    /* 学号 */
    public static final String STUDENT_NUMBER = "studentNumber";
    /* 常用出发点 */
    public static final String FROM_STATION = "fromStation";
    /* 常用终点 */
    public static final String TO_STATION = "toStation";
    /* 乘客类型 */
    public static final String PASSENGER_TYPE = "passengerType";

    /**
     * Every implementing class must supply create(); the constants above are implicitly public
     * static final and are inherited by implementers.
     */
    void create();
}
