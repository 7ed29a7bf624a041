/*
 * Maps an integer type code to a SQL column keyword in two steps: sqlTypeCategory folds the code
 * into one of four categories, and sqlTypeName turns that category into a space-padded keyword.
 */
package com.sankuai.xm.tinyormapt.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SqlTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Category values returned by sqlTypeCategory and compared in sqlTypeName; they stay private
     * to this class.
     */
    private static final int SQL_TYPE_INTEGER = 0;
    private static final int SQL_TYPE_REAL = 1;
    private static final int SQL_TYPE_TEXT = 2;
    private static final int SQL_TYPE_BLOB = 3;

    public static String sqlTypeName(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = SqlTypes.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f18e5c7533f11afda0c3d8f2b36d6d03", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f18e5c7533f11afda0c3d8f2b36d6d03");
        }
        int category = sqlTypeCategory(type);
        // Trace: type 4 maps to category 1, REAL, so the result is " REAL " with a space on each
        // side.
        if (category == SQL_TYPE_TEXT) {
            return " TEXT ";
        }
        if (category == SQL_TYPE_REAL) {
            return " REAL ";
        }
        if (category == SQL_TYPE_INTEGER) {
            return " INTEGER ";
        }
        // Reached for category 3, which covers every code not listed in the switch.
        return " BLOB ";
    }

    public static int sqlTypeCategory(int type) {
        Object[] objArr = {new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = SqlTypes.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4c2472d3f48948c3a656ca9e48e5f95e", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4c2472d3f48948c3a656ca9e48e5f95e")).intValue();
        }
        switch (type) {
            case 1:
            case 10:
                return SQL_TYPE_TEXT;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                return SQL_TYPE_INTEGER;
            case 3:
            case 4:
                return SQL_TYPE_REAL;
            // Codes not listed, such as 0, 9, 12 or any negative value, all end here as BLOB.
            default:
                return SQL_TYPE_BLOB;
        }
    }
}
