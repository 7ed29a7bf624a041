/*
 * Mutable request description carrying a group name, a script name, a list of script names, a tag
 * and a timestamp. Both constructors set tag to an empty string, while the other fields stay null
 * unless assigned. Each method first checks PatchProxy for a redirect before running its own body.
 */
package com.dianping.picassoclient.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PicassoRequestParameter {
    public static ChangeQuickRedirect patchRedirect;
    public String groupName;
    public List<String> jsList;
    public String jsName;
    public String tag;
    /**
     * Boxed, so it can be null, and neither constructor sets it.
     */
    public Long timestamp;

    public PicassoRequestParameter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "25000a826d38f8b7a20b9dd6bd8c5e23", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "25000a826d38f8b7a20b9dd6bd8c5e23");
            return;
        }
        this.tag = "";
    }

    /**
     * Keeps the list reference as passed rather than copying it, so later changes to that list
     * show through this object.
     */
    public PicassoRequestParameter(String groupName, String jsName, List<String> list) {
        Object[] objArr = new Object[]{groupName, jsName, list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b9a1e4a025fb20435709f7ebebeb30f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b9a1e4a025fb20435709f7ebebeb30f5");
            return;
        }
        this.tag = "";
        this.groupName = groupName;
        this.jsName = jsName;
        this.jsList = list;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9a685b0f9af74e90905c7ed23c406b12", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9a685b0f9af74e90905c7ed23c406b12");
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (this.jsList != null) {
            stringBuilder.append("[");
            for (String js : this.jsList) {
                stringBuilder.append(js);
                stringBuilder.append(", ");
            }
            stringBuilder.append("]");
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("PicassoRequestParameter{groupName='");
        stringBuilder2.append(this.groupName);
        stringBuilder2.append('\'');
        stringBuilder2.append(", jsName='");
        stringBuilder2.append(this.jsName);
        stringBuilder2.append('\'');
        stringBuilder2.append(", tag='");
        stringBuilder2.append(this.tag);
        stringBuilder2.append('\'');
        stringBuilder2.append(", jsList=");
        stringBuilder2.append(stringBuilder.toString());
        stringBuilder2.append('}');
        return stringBuilder2.toString();
    }
}
