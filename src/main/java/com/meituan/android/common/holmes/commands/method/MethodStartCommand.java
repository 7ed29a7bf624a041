/*
 * Start-side twin of MethodEndCommand with the same shape: execute returns a Data and may throw
 * any exception.
 */
package com.meituan.android.common.holmes.commands.method;

import com.meituan.android.common.holmes.bean.Data;

import java.util.Map;

/**
 * A diagnosis command run when a watched method starts; params are the command's settings.
 */
public interface MethodStartCommand {

    Data execute(MethodStartArgs methodStartArgs, String previousKey, Map<String, String> params) throws Exception;

    String getName();
}
