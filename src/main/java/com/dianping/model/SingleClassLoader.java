/*
 * A class loader that answers one fixed class name with the class object it was given, and sends
 * every other name to the normal ClassLoader.loadClass lookup.
 */
package com.dianping.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SingleClassLoader extends ClassLoader {
    public static ChangeQuickRedirect patchRedirect;
    private Class targetClass;
    private String targetName;

    public SingleClassLoader(Class cls) {
        Object[] objArr = new Object[]{cls};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "08194846a81bddc68a475ead3c977dcc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "08194846a81bddc68a475ead3c977dcc");
            return;
        }
        this.targetClass = cls;
        // The name is taken once here so that loadClass only compares strings; a null class fails
        // at this call with a NullPointerException.
        this.targetName = cls.getName();
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        Object[] objArr = new Object[]{name};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "06642bfd57105c1b18f5630d5d22d4a8", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "06642bfd57105c1b18f5630d5d22d4a8");
        }
        // Only an exact name match returns the stored class, so loadClass(cls.getName()) gives
        // back cls itself without asking any parent loader.
        if (this.targetName.equals(name)) {
            return this.targetClass;
        }
        return super.loadClass(name);
    }
}
