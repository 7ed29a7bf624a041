/*
 * A plain enum with no fields, and flow code compares against its three constants.
 */
package com.meituan.epassport.manage.customer;

/**
 * Why the customer-manager flow runs: the plain flow, finding the password, or rebinding the
 * phone. The last steps read it to decide where the flow goes next.
 */
public enum WorkType {
    NORMAL,
    FORGET_PASSWORD,
    REBIND
}
