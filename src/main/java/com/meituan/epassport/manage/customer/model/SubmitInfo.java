package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Reply of the qualification submit; the callers only check that it succeeded.
 */
@Keep
public class SubmitInfo implements Serializable {
}
