package com.meituan.android.common.moon;

/**
 * Generic callback taking any number of Params and returning one Result.
 */
public interface LuaFunction<Params, Result> {
    Result execute(Params... params);
}
