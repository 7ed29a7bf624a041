/*
 * Numeric codes for the two customer types: personal and enterprise.
 */
package com.meituan.epassport.manage.customer;

public class Constants {

    public static final int PERSONAL_TYPE = 1; //个人
    public static final int ENTERPRISE_TYPE = 2; //企业

}
