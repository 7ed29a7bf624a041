/*
 * Supplies a per-install identifier for network logging: a random UUID kept in a hidden file under
 * the app's files directory and read back on later runs. getInstanceId tries the static field
 * first, then the file, and only when both give nothing does createInstanceId make, persist and
 * cache a new value.
 */
package com.dianping.networklog;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.UUID;

public class InstanceIdProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String instanceId;

    public static String getInstanceId(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect claims this method, its result is returned and the lookup below is
        // skipped.
        if (PatchProxy.isSupport(args, null, redirect, true, "949c06707bb9a3b8a84ed3843970172a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "949c06707bb9a3b8a84ed3843970172a");
        } else if (instanceId != null) {
            return instanceId;
        } else {
            String storedId = FileUtil2.readFileToString(getInstanceIdFile(context));
            // An empty or unreadable file counts as absent, so a new UUID is generated and
            // written; a value read from the file is returned without being stored in instanceId.
            return TextUtils.isEmpty(storedId) ? createInstanceId(context) : storedId;
        }
    }

    private static String createInstanceId(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "5d66b5cf7cc92628c5ffd6618925ab42", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "5d66b5cf7cc92628c5ffd6618925ab42");
        }
        String uuid = UUID.randomUUID().toString();
        FileUtil2.writeStringToFile(getInstanceIdFile(context), uuid);
        instanceId = uuid;
        return uuid;
    }

    private static File getInstanceIdFile(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6e68b4be14ea6f50b3a4cb34ed4075b3", 6917529027641081856L)) {
            return (File) PatchProxy.accessDispatch(args, null, redirect, true, "6e68b4be14ea6f50b3a4cb34ed4075b3");
        }
        File file = new File(context.getFilesDir(), "networklog_v3");
        // Creating the directory first lets the later write in createInstanceId succeed on a fresh
        // install.
        file.mkdirs();
        return new File(file, ".logan_instance_id");
    }
}
