package com.dianping.base.push.medusa;

/**
 * Declares no members, so implementing it adds no methods to provide.
 */
public interface MedusaPushHandler {
}
