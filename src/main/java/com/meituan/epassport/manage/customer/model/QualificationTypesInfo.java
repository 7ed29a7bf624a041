/*
 * Wraps the string-to-string map of qualification types; the by-id presenter passes it to its view
 * only when the map is non-null and has at least one entry.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Map;

@Keep
public class QualificationTypesInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, String> qualificationTypes;

    public Map<String, String> getQualificationTypes() {
        return this.qualificationTypes;
    }

    public void setQualificationTypes(Map<String, String> qualificationTypes) {
        this.qualificationTypes = qualificationTypes;
    }
}
