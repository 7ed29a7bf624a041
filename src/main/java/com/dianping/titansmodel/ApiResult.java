package com.dianping.titansmodel;

/**
 * The answer to a call that only succeeds or fails, such as playing a voice message.
 */
public class ApiResult extends BaseResult {
}
