/*
 * Carries a validation outcome. It records whether the check passed, and an error as either
 * literal text or a string resource id. It also records whether to show that error as a DIALOG or
 * a TOAST, and whether to focus the field.
 */
package com.meituan.android.contacts.strategy;

public class CheckResult{
    public final static int DIALOG = 1;
    public final static int TOAST = 2;
    public boolean isPass;
    public String errorString;
    public int errorStringId;
    /**
     * Defaults to true, so the pass-only constructor leaves it set.
     */
    public boolean requestFocus = true;
    public int showType;

    public CheckResult(boolean isPass) {
        this.isPass = isPass;
    }

    public CheckResult(boolean isPass, int  errorStringId, int showType, boolean requestFocus) {
        this.isPass = isPass;
        this.errorStringId = errorStringId;
        this.showType = showType;
        this.requestFocus = requestFocus;
    }

    public CheckResult(boolean isPass, String errorString, int showType, boolean requestFocus) {
        this.isPass = isPass;
        this.errorString = errorString;
        this.showType = showType;
        this.requestFocus = requestFocus;
    }
}
