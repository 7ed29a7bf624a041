/*
 * Captures copies of the intercepted method's arguments at method start, as a Data result tagged
 * "object" under the caller's previousKey. The "objectPath" parameter picks the route: with none,
 * defaultClone copies each argument under an indexed key; with one, pathClone copies a single
 * argument reached through that path. A null copy is still stored, with an info note beside it.
 */
package com.meituan.android.common.holmes.commands.v1.method;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.cloner.CloneUtil;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartCommand;

import java.util.Map;

public class ArgsCloneCommand implements MethodStartCommand {
    @Override
    @NonNull
    public Data execute(@NonNull MethodStartArgs methodStartArgs, @NonNull String previousKey, @NonNull Map<String, String> params) throws Exception {
        Data data = new Data(previousKey, "object");
        Object[] args = methodStartArgs.getArgs();
        if (args == null) {
            data.addInfo("This method has no args.");
            return data;
        }

        String objectPath = params.get("objectPath");
        if (TextUtils.isEmpty(objectPath)) {
            defaultClone(args, data);
            return data;
        }
        pathClone(data, args, objectPath);
        return data;
    }

    // objectPath has the form "<argIndex>-><path inside that arg>"
    private void pathClone(@NonNull Data data, Object[] args, String objectPath) throws IllegalAccessException {
        // The split limit of 2 keeps later arrows in the path: "0->a->b" gives index 0 and path
        // "a->b". The path must contain "->" or reading split[1] throws, and a non-numeric or
        // out-of-range index also throws out of execute.
        String[] split = objectPath.split("->", 2);
        int index = Integer.parseInt(split[0]);
        objectPath = split[1];
        Object result = CloneUtil.clone(args[index], objectPath);
        if (result == null) {
            data.addInfo("CloneUtil.clone args[" + index + "] by path is null");
        }
        // The fixed key "args" holds only the one selected argument in this mode.
        data.addOriginalObject("args", result);
    }

    private void defaultClone(Object[] args, Data data) {
        for (int i = 0; i < args.length; i++) {
            Object o = args[i];
            String keyStr = getName() + "[" + i + "]";
            // A null argument still gets a null entry, so the keys "args[0]", "args[1]" and so on
            // stay aligned with argument positions.
            if (o == null) {
                data.addInfo(keyStr + " is null");
                data.addOriginalObject(keyStr, null);
            } else {
                Object result = CloneUtil.clone(o);
                if (result == null) {
                    data.addInfo("CloneUtil.clone args[" + i + "] is null");
                }
                data.addOriginalObject(keyStr, result);
            }
        }
    }

    @Override
    @NonNull
    public String getName() {
        return "args";
    }
}
