/*
 * Carries a passport error as two messages: a print message and an optional display message. The
 * print message is built from a cause by PassportErrorHandler.convertException, or passed in
 * directly. The show flag tells callers whether a display message was supplied. Only the
 * constructor that takes both a Throwable and a String sets show to true, so getShowMessage
 * returns null whenever isShow is false.
 */
package com.meituan.epassport;

import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The normal path of each constructor sets this, either from convertException on the cause or
     * from the string argument as given.
     */
    private String printMessage;
    /**
     * False unless the two-argument constructor ran, even when that constructor was given a null
     * showMessage.
     */
    private boolean show;
    private String showMessage;

    public EpassportException(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "6ca7a35a18692884d6f7dfadafc328b0", 6917529027641081856L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "6ca7a35a18692884d6f7dfadafc328b0", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        this.printMessage = PassportErrorHandler.convertException(e);
        this.show = false;
    }

    public EpassportException(Throwable e, String showMessage) {
        if (PatchProxy.isSupport(new Object[]{e, showMessage}, this, changeQuickRedirect, false, "60615bab7fb4efffd335cbe7bfe3eee9", 6917529027641081856L, new Class[]{Throwable.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e, showMessage}, this, changeQuickRedirect, false, "60615bab7fb4efffd335cbe7bfe3eee9", new Class[]{Throwable.class, String.class}, Void.TYPE);
            return;
        }
        // The cause is turned into text at once and not stored, so getPrintMessage gives the
        // converted form. The original Throwable is not kept by this class's fields.
        this.printMessage = PassportErrorHandler.convertException(e);
        this.showMessage = showMessage;
        this.show = true;
    }

    public EpassportException(String printMessage) {
        if (PatchProxy.isSupport(new Object[]{printMessage}, this, changeQuickRedirect, false, "14dc275258f188976c634724a6943922", 6917529027641081856L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printMessage}, this, changeQuickRedirect, false, "14dc275258f188976c634724a6943922", new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.printMessage = printMessage;
        this.show = false;
    }

    public String getPrintMessage() {
        return this.printMessage;
    }

    public boolean isShow() {
        return this.show;
    }

    public String getShowMessage() {
        return this.showMessage;
    }
}
