/*
 * Turns a Throwable's printed stack trace into a String by writing it through a PrintWriter into a
 * StringWriter.
 */
package com.dianping.starman.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getStackTraceString(Throwable t){
        if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, "837ea5dc66a8f92a5463f477e0af4e6f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, "837ea5dc66a8f92a5463f477e0af4e6f");
        }
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        // The text is read before finally closes the writer; a null t throws NullPointerException.
        try {
            t.printStackTrace(pw);
            return w.toString();
        } finally {
            pw.close();
        }
    } 
}
