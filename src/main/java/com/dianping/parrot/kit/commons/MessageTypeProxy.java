/*
 * Lets generated message-type enums stand in for the built-in IMsgType values. The single
 * instance, created lazily by getInstence, scans class names from ClassUtils once in its
 * constructor. It indexes the constants of each class ending in MessageTypeGenerate by the string
 * their getName returns. get then swaps an incoming type for the registered constant with the same
 * name, or returns the incoming one unchanged.
 */
package com.dianping.parrot.kit.commons;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.utils.ClassUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageTypeProxy {

    private static final String TAG = MessageTypeProxy.class.getSimpleName();
    /**
     * 扫描指定包下所有类名后缀为MessageTypeGenerate的枚举类，NOTE：请不要混淆该类！
     */
    private static final String FLAG_TYPE = "MessageTypeGenerate";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static MessageTypeProxy instance;

    /**
     * A name-to-constant index filled only by the constructor. When two constants share a name,
     * the one put last wins.
     */
    public Map<String, IMsgType> extraEnums;

    public MessageTypeProxy() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "c138bcf829c860acc90984502ef6a37f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "c138bcf829c860acc90984502ef6a37f");
            return;
        }
        // The map is created before the scan, so it is never null, even when the scan fails and
        // leaves it empty or partly filled.
        extraEnums = new HashMap<>();
        try {
            Set<String> names = ClassUtils.getFileNameByPackageName();
            if (names != null && names.size() > 0) {
                Class<?> cls;
                for (String className : names) {
                    if (!TextUtils.isEmpty(className) && className.endsWith(FLAG_TYPE)) {
                        cls = Class.forName(className);
                        // getName is looked up on the class and called reflectively on each
                        // constant, so it must be a public method taking no arguments.
                        Method getNameMethod = cls.getMethod("getName");
                        for (IMsgType extra : (IMsgType[]) cls.getEnumConstants()) {
                            extraEnums.put((String) getNameMethod.invoke(extra), extra);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure stops the scan. Entries already put stay, and get falls back to the
            // incoming types for everything else.
            Log.e(TAG, "has no generate Enum . Will  use default");
        }
    }

    public static MessageTypeProxy getInstence() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "64a7fd6cbfd8c8fd925f26e9fef3a9ed", 4611686018427387904L)) {
            return (MessageTypeProxy) PatchProxy.accessDispatch(objects, null, redirect, true, "64a7fd6cbfd8c8fd925f26e9fef3a9ed");
        }
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // check keeps two threads from both building one.
        if (instance == null) {
            synchronized (MessageTypeProxy.class) {
                if (instance == null) {
                    instance = new MessageTypeProxy();
                }
            }
        }
        return instance;
    }

    public boolean isHasExtra() {
        Object[] objects = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "2c593d6372297c02efb19d54c62751f3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, this, redirect, false, "2c593d6372297c02efb19d54c62751f3");
        }
        return extraEnums.size() > 0;
    }

    public IMsgType get(IMsgType extra) {
        Object[] objects = {extra};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "06e8c7d5c754bd5c62f548f26b3cc9a4", 4611686018427387904L)) {
            return (IMsgType) PatchProxy.accessDispatch(objects, this, redirect, false, "06e8c7d5c754bd5c62f548f26b3cc9a4");
        }
        // A null type in gives null out.
        if (extra == null) {
            return null;
        }
        // For example, an incoming type whose getName is "text" comes back as the generated
        // constant registered under "text" if there is one. Otherwise, or when nothing was
        // registered, the incoming type itself is returned.
        if (isHasExtra()) {
            IMsgType ntype = extraEnums.get(extra.getName());
            if (ntype != null) {
                return ntype;
            }
            return extra;
        } else {
            return extra;
        }
    }
}
