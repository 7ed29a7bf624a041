/*
 * Plain field holder that a page fills from its info answer; a field the answer lacks stays null,
 * or zero for remaincount.
 */
package com.meituan.android.yoda.bean;

/**
 * The "prompt" of a verify method's info: what the page shows the user before the answer (the
 * masked name, the payment to recall).
 */
public class Prompt {

    public String name;
    public String message;
    public String paytype;
    public String paydate;
    public String payno;
    public int remaincount;
    public String guideDesc;
    public Geolocation geolocation;
}
