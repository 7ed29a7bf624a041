package com.meituan.epassport.libcore.network.bean;

import java.io.Serializable;

/**
 * The verification detail that an error envelope may carry (BizApiResponse.Error.verifyTO); the
 * screens of this version read none of its fields.
 */
public class VerifyTO implements Serializable {
}
