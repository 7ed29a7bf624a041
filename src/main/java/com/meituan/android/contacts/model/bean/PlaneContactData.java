/*
 * A mutable holder of one phone-book contact. Both fields start null, and the setters accept any
 * value, null or empty text included, without checks.
 */
package com.meituan.android.contacts.model.bean;

/**
 * A contact picked from the phone book: name and phone number.
 */
public class PlaneContactData {
    private String name;
    private String phoneNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
