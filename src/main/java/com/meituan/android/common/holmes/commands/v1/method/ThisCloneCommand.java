/*
 * Captures a copy of the intercepted method's receiver at method start, as a Data result tagged
 * "object" under previousKey and stored under the key "this". An empty or absent "objectPath"
 * copies the whole receiver; otherwise the path is passed whole to CloneUtil, with no index prefix
 * stripped as in the argument variant.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;

import java.util.Map;

public class ThisCloneCommand implements MethodStartCommand {

    @Override
    @NonNull
    public Data execute(@NonNull MethodStartArgs methodStartArgs, @NonNull String previousKey, @NonNull Map<String, String> params) throws Exception {
        Data data = new Data(previousKey, "object");
        Object source = methodStartArgs.getSource();
        // A null receiver yields a result holding only this note and no stored object.
        if (source == null) {
            data.addInfo("methodArgs.getSource() is null");
            return data;
        }
        String objectPath = params.get("objectPath");
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(data, source);
            return data;
        }
        pathClone(data, source, objectPath);
        return data;
    }

    private void defaultClone(@NonNull Data data, Object source) {
        Object clone = CloneUtil.clone(source);
        if (clone == null) {
            data.addInfo("CloneUtil.clone this is null");
        }
        data.addOriginalObject(getName(), clone);
    }

    /**
     * Unlike defaultClone, this route can throw IllegalAccessException out of execute.
     */
    private void pathClone(@NonNull Data data, Object source, String objectPath) throws IllegalAccessException {
        Object result = CloneUtil.clone(source, objectPath);
        if (result == null) {
            data.addInfo("CloneUtil.clone this by path is null");
        }
        data.addOriginalObject(getName(), result);
    }

    @Override
    @NonNull
    public String getName() {
        return "this";
    }

}
