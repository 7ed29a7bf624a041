package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of bind, as the performer receives them.
 */
public class BindRequest {
}
