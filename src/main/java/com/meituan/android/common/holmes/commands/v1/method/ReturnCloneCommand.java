/*
 * Captures a copy of the intercepted method's return value at method end, as a Data result tagged
 * "object" under previousKey and stored under the key "return". With no "objectPath" parameter the
 * whole value is copied; with one, only the part that path reaches.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodEndCommand;

import java.util.Map;

public class ReturnCloneCommand implements MethodEndCommand {
    @Override
    @NonNull
    public Data execute(@NonNull MethodEndArgs args, @NonNull String previousKey, @NonNull Map<String, String> params) throws Exception {
        Data data = new Data(previousKey, "object");
        Throwable exception = args.getReturnException();
        // A thrown exception is recorded but does not stop processing; the return value is still
        // checked below.
        if (exception != null) {
            data.addError(exception);
        }
        Object object = args.getReturnValue();
        // A null return value ends here, so the result can hold the recorded error plus this note
        // and no stored object.
        if (object == null) {
            data.addInfo("reflect result is null");
            return data;
        }
        String objectPath = params.get("objectPath");
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(data, object);
            return data;
        }
        pathClone(data, object, objectPath);
        return data;
    }

    private void defaultClone(@NonNull Data data, Object object) {
        Object clone = CloneUtil.clone(object);
        if (clone == null) {
            data.addInfo("CloneUtil.clone return is null");
        }
        // A null copy is still stored, so the "return" key is present whenever a non-null value
        // reached this point.
        data.addOriginalObject(getName(), clone);
    }

    private void pathClone(@NonNull Data data, Object object, String objectPath) throws IllegalAccessException {
        Object result = CloneUtil.clone(object, objectPath);
        if (result == null) {
            data.addInfo("CloneUtil.clone return by path is null");
        }
        data.addOriginalObject(getName(), result);
    }

    @Override
    @NonNull
    public String getName() {
        return "return";
    }
}
