package com.meituan.epassport.manage.plugins.callbacks;

import com.meituan.epassport.plugins.callbacks.EPassportModifyPasswordHookV2;

/**
 * Host hook for changing and resetting the password: the same callbacks as the V2 hook, which
 * return true when the host takes over.
 */
public class EPassportModifyPasswordHook extends EPassportModifyPasswordHookV2 {
}
