/*
 * Base for a bridge module that maps method names to command classes and builds a fresh command
 * for each incoming message. Subclasses supply the business name, version and module name, and
 * register commands in onInit through addCommand, which the constructor calls after creating the
 * map. isSupport and getCommand match a message by business name, module name and method name,
 * then instantiate the registered class reflectively through its no-argument constructor.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public abstract class JsAbstractModule implements JsNativeModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ModuleInfo info;
    protected Map<String, Class<? extends JsNativeCommand>> commandMap;

    /**
     * Subclass overrides of the name and version getters and of onInit run inside this
     * constructor, before the subclass's own field initialisers have run.
     */
    public JsAbstractModule() throws Exception {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed the call is dispatched to it and the setup below is
        // skipped, so info and commandMap are not created.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f9c42927ba782a08e39a799c3b1e5c73", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f9c42927ba782a08e39a799c3b1e5c73");
            return;
        }
        this.info = new ModuleInfo();
        this.info.setBusinessName(getBusinessName());
        this.info.setVersion(getVersion());
        this.info.setName(getCurrentName());
        // The map must exist before onInit runs: addCommand does nothing while commandMap is null,
        // so registrations made in onInit would be lost if these two steps were swapped.
        this.commandMap = new HashMap();
        onInit();
    }

    public ModuleInfo getInfo() {
        return this.info;
    }

    public abstract String getVersion();

    public abstract void onInit() throws Exception;

    /**
     * A message is supported only when its business name equals this module's exactly (two nulls
     * count as equal) and getCommand can build a command; that builds an instance, so a caller
     * that then calls getCommand gets a second, separate one.
     */
    public boolean isSupport(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b0370a48cb5392ae3d94bfbe0674105e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "b0370a48cb5392ae3d94bfbe0674105e")).booleanValue();
        } else if (jsMessage == null) {
            return false;
        } else {
            if (!TextUtils.equals(jsMessage.getBusinessName(), getBusinessName())) {
                return false;
            }
            if (getCommand(jsMessage) == null) {
                return false;
            }
            return true;
        }
    }

    public JsNativeCommand getCommand(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "075f02a738cbe274edefb30cd6ede6d1", 4611686018427387904L)) {
            return (JsNativeCommand) PatchProxy.accessDispatch(objArr, this, redirect, false, "075f02a738cbe274edefb30cd6ede6d1");
        } else if (this.commandMap == null) {
            return null;
        } else {
            if (jsMessage == null) {
                return null;
            }
            // An empty module name matches any module
            String moduleName = jsMessage.getModuleName();
            if (!TextUtils.isEmpty(moduleName)) {
                // The module name is compared ignoring case, e.g. "Storage" matches a current name
                // of "storage", but the method name below is looked up as an exact, case-sensitive
                // map key.
                if (!moduleName.equalsIgnoreCase(getCurrentName())) {
                    return null;
                }
            }
            String methodName = jsMessage.getMethodName();
            if (TextUtils.isEmpty(methodName)) {
                return null;
            }
            Class cls = this.commandMap.get(methodName);
            if (cls == null) {
                return null;
            }
            Constructor constructor = null;
            try {
                // Only a declared no-argument constructor is accepted, and setAccessible lets it
                // be private; a class without one is logged and yields null.
                constructor = cls.getDeclaredConstructor(new Class[0]);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (constructor == null) {
                return null;
            }
            JsNativeCommand jsNativeCommand = null;
            try {
                // A failure to instantiate, such as a constructor that throws, is logged and null
                // is returned, which isSupport treats as unsupported.
                jsNativeCommand = (JsNativeCommand) constructor.newInstance(new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsNativeCommand;
        }
    }

    /**
     * An empty name or a null class is silently ignored, and a name already present is replaced by
     * the new class. Abstract classes, which by their modifiers include interfaces, throw
     * IllegalStateException, so getCommand is never asked to instantiate one.
     */
    public synchronized void addCommand(String commandName, Class<? extends JsNativeCommand> cls) throws Exception {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{commandName, cls}, this, redirect, false, "883969f2ad85b05fa3f60551af52323e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{commandName, cls}, this, redirect, false, "883969f2ad85b05fa3f60551af52323e");
        } else if (this.commandMap == null) {
        } else {
            if (!TextUtils.isEmpty(commandName)) {
                if (cls != null) {
                    if (!Modifier.isAbstract(cls.getModifiers())) {
                        this.commandMap.put(commandName, cls);
                        return;
                    }
                    throw new IllegalStateException("The command class [" + cls.toString() + "] you want to register cant not be abstract");
                }
            }
        }
    }

    public abstract String getBusinessName();

    public abstract String getCurrentName();
}
