package com.meituan.epassport.manage.plugins.callbacks;

import com.meituan.epassport.plugins.callbacks.EPassportModifyAccountHookV2;

/**
 * Host hook for changing the login name: the same callbacks as the V2 hook (changeSuccess,
 * changeFailed), which return true when the host takes over.
 */
public class EPassportModifyAccountHook extends EPassportModifyAccountHookV2 {
}
