package com.meituan.android.mmpaas;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Identifies a resource by its declaring class, method name and parameter string, for use as a
 * lookup key. equals compares all three fields, and a null parameter matches only another null.
 * hashCode caches its result in hash after the first computation, so the public fields must not
 * change once the object has been hashed.
 */
public final class ResourceId {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<?> declaringType;
    public String declaringMethod;
    public String declaringParameter;
    private int hash;

    public ResourceId(Class<?> declaringType, String declaringMethod, String declaringParameter) {
        Object[] args = {declaringType, declaringMethod, declaringParameter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d8397ad6f73e7f2b3e728e125ea938f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1d8397ad6f73e7f2b3e728e125ea938f");
            return;
        }
        // -1 marks the hash as not yet computed, and the loop in hashCode also starts its
        // accumulation from this -1.
        this.hash = -1;
        this.declaringType = declaringType;
        this.declaringMethod = declaringMethod;
        this.declaringParameter = declaringParameter;
    }

    @Override
    public int hashCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c4c4185069d7083ba9bb19857369650e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "c4c4185069d7083ba9bb19857369650e")).intValue();
        }
        // If the computed hash happens to equal -1, it is recomputed on every call, and each
        // recomputation gives the same value.
        int cached = this.hash;
        if (cached != -1) {
            return cached;
        }
        Object[] parts = {this.declaringType, this.declaringMethod, this.declaringParameter};
        for (Object part : parts) {
            // Accumulation starts from -1, not 0. With all three fields null, the result is
            // ((-1*31)*31)*31 = -29791, and overflow wraps as ordinary int arithmetic.
            this.hash = (this.hash * 31) + (part != null ? part.hashCode() : 0);
        }
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "baede233b67482e261784114fffd01a3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "baede233b67482e261784114fffd01a3")).booleanValue();
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResourceId)) {
            return false;
        }
        ResourceId resourceId = (ResourceId) obj;
        // declaringType and declaringMethod must be non-null here, or this throws
        // NullPointerException; only declaringParameter tolerates null.
        return this.declaringType.equals(resourceId.declaringType) && this.declaringMethod.equals(resourceId.declaringMethod) && isStringEq(this.declaringParameter, resourceId.declaringParameter);
    }

    private boolean isStringEq(String first, String second) {
        Object[] args = {first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dba7d3745181f59791d7309ccc30f373", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "dba7d3745181f59791d7309ccc30f373")).booleanValue();
        } else if (first == second) {
            return true;
        } else {
            // The length comparison rejects mismatched strings before the full equals; two nulls
            // were already matched by the identity test above.
            return first != null && second != null && first.length() == second.length() && first.equals(second);
        }
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f2d9c5b355600b9b38f8fe0f11661da6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f2d9c5b355600b9b38f8fe0f11661da6");
        }
        // Joins type, method and parameter with @, and a null part prints as "null".
        return this.declaringType + "@" + this.declaringMethod + "@" + this.declaringParameter;
    }
}
