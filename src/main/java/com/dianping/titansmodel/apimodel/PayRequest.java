package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of pay, as the performer receives them.
 */
public class PayRequest {
}
