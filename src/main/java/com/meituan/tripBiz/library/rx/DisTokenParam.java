/*
 * Wrapper sent as the body of disReportTokenIM that holds one DisReportBodyNew in
 * deleteTokenReqNew. @Keep stops code shrinking from removing or renaming it.
 */
package com.meituan.tripBiz.library.rx;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class DisTokenParam{
    public static ChangeQuickRedirect changeQuickRedirect;

    private DisReportBodyNew deleteTokenReqNew;

    public DisReportBodyNew getDeleteTokenReqNew() {
        return deleteTokenReqNew;
    }

    public void setDeleteTokenReqNew(DisReportBodyNew deleteTokenReqNew) {
        this.deleteTokenReqNew = deleteTokenReqNew;
    }

}
