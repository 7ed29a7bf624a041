/*
 * Mutable holder for one logged request: status code, tag, remark, timing and success flag, plus
 * optional extra params. The fields are public and set directly by callers.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogRecord {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int statusCode;
    public String tag;
    public String remark;
    public long startTime;
    public long endTime;
    public long costTime;
    public boolean succeeded;
    public String[] params;

    public LogRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1074696e2e3f31fa1c96d4c60ad47a1a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1074696e2e3f31fa1c96d4c60ad47a1a");
            return;
        }
        // The remark starts as "" rather than null, so readers can append to it or print it
        // without a null check until someone assigns null.
        remark = "";
    }

    public boolean hasTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4615d7e2f5e991d1a907d0465be2d8f3", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4615d7e2f5e991d1a907d0465be2d8f3");
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one counts as having no
        // tag.
        return !TextUtils.isEmpty(tag);
    }
}
