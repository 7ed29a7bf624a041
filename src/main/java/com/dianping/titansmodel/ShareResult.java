package com.dianping.titansmodel;

/**
 * The answer to a share call.
 */
public class ShareResult extends BaseResult {
}
