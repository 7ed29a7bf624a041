package com.meituan.epassport.core.presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the int that tells an SMS presenter which login business sends the code (the factory
 * passes 2 for the mobile login).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginBusinessType {
}
