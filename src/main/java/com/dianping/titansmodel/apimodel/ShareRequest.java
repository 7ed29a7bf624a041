package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of share, as the performer receives them.
 */
public class ShareRequest {
}
