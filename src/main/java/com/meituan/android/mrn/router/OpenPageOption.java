/*
 * Holds the options for opening a page as public mutable fields: target component and intent
 * parts, animation names, request code, flags and extra parameters, with defaults set where each
 * field is declared.
 */
package com.meituan.android.mrn.router;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class OpenPageOption {

    public static final int DEFAULT_REQUEST_CODE = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    public String className;
    public String packageName;
    public String action;
    public String category;
    public String type;
    public String enterAnim;
    public String exitAnim;
    /**
     * Starts at DEFAULT_REQUEST_CODE, so a request code that is never assigned is 1 rather than
     * the int default of 0.
     */
    public int requestCode = DEFAULT_REQUEST_CODE;
    public boolean isPresent = false;
    public boolean isForResult = true;
    public boolean isTransparent;
    public boolean limitToPackage = true;
    public boolean checkEncode = true;
    public boolean overridePendingTransition = false;
    public Map<String, Object> extraParams;
}
