package com.dianping.titansmodel.apimodel;

/**
 * The page's arguments of getFingerprint, as the performer receives them.
 */
public class FingerprintRequest {
}
