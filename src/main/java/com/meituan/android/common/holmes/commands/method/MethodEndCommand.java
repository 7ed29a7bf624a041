/*
 * execute gets the method's outcome, the previous key and string settings, returns a Data and may
 * throw any exception.
 */
package com.meituan.android.common.holmes.commands.method;

import com.meituan.android.common.holmes.bean.Data;

import java.util.Map;

/**
 * A diagnosis command run when a watched method ends; params are the command's settings.
 */
public interface MethodEndCommand {

    Data execute(MethodEndArgs methodEndArgs, String previousKey, Map<String, String> params) throws Exception;

    String getName();
}
