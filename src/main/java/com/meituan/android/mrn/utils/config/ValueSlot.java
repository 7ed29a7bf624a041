/*
 * Abstract carrier of one configuration item. Subclasses decide whether a value exists, fetch it,
 * and register or unregister themselves. Change notification, value type and description are
 * forwarded to the ValueStorage attached by setRegistrationInfo. That storage must be attached
 * before those three forwarding methods run, because each one dereferences it without a null
 * check.
 */
package com.meituan.android.mrn.utils.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

/**
 * 配置信息项携带者。
 */
public abstract class ValueSlot {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否存在value值。
     *
     * @return 是否存在value值
     */
    public abstract boolean existsValue();

    /**
     * 获取value值。
     *
     * @return value值
     */
    public abstract Object getValue();

    /**
     * 注册当前的ValueSlot。
     */
    public abstract void register();

    /**
     * 反注册当前的ValueSlot。
     */
    public abstract void unregister();

    /**
     * 通知value值发生了变化。
     */
    public void notifyValueChanged() {
        // When PatchProxy reports a patch for this method through the shared changeQuickRedirect
        // hook, the patch's dispatched code runs instead of the body and its result is returned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55f915933f7f7f714da81bd7cc3b2072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55f915933f7f7f714da81bd7cc3b2072");
            return;
        }
        mValueStorage.notifyValueChanged();
    }

    public ValueStorage getValueStorage() {
        return mValueStorage;
    }

    /**
     * 获取value的数据类型。
     *
     * @return value的数据类型
     */
    public Type getValueType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "541eaa266a4294631043a6cbfe80a46d", 4611686018427387904L)) {
            return (Type) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "541eaa266a4294631043a6cbfe80a46d");
        }
        return mValueStorage.getValueType();
    }

    /**
     * 获取value的描述信息。
     */
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "827348db793950de7f8246577e2566c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "827348db793950de7f8246577e2566c0");
        }
        return mValueStorage.getDescription();
    }

    /**
     * 设置value的注册信息。
     *
     * @param valueStorage 注册信息
     */
    public void setRegistrationInfo(ValueStorage valueStorage) {
        // Overwrites any earlier storage; until this is first called, getValueStorage returns
        // null.
        mValueStorage = valueStorage;
    }

    private ValueStorage mValueStorage;
}
