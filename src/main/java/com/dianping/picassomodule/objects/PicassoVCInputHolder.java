/*
 * Holds a PicassoVCInput for code that only sees the base type c, storing and returning it as a
 * plain Object through the two a() methods. b() and c() read the height and width fields of
 * vcInput.g.F() as ints, and return 0 when vcInput, g or F() is null.
 */
package com.dianping.picassomodule.objects;

import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoVCInputHolder extends com.dianping.shield.dynamic.objects.c {

    public static ChangeQuickRedirect changeQuickRedirect;
    public PicassoVCInput vcInput;

    @Override
    public void a(Object vcInput) {
        if (vcInput instanceof PicassoVCInput) {
            this.vcInput = (PicassoVCInput) vcInput;
        }
    }

    @Override
    public Object a() {
        return this.vcInput;
    }

    @Override
    public int b() {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it and returns its
        // value instead of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f8f05bb66b5df292570dba86bfe6b534", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f8f05bb66b5df292570dba86bfe6b534")).intValue();
        }
        if (vcInput != null && vcInput.g != null && vcInput.g.F() != null) {
            return (int) vcInput.g.F().height;
        }
        return 0;
    }

    @Override
    public int c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2003d03693862211bd283f2b1bab22b9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2003d03693862211bd283f2b1bab22b9")).intValue();
        }
        if (vcInput != null && vcInput.g != null && vcInput.g.F() != null) {
            return (int) vcInput.g.F().width;
        }
        return 0;
    }
}
