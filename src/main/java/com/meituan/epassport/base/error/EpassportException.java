/*
 * Wraps a failure in the passport flow as two texts. printMessage is for logs and is usually a
 * stack trace from PassportErrorHandler.convertException. showMessage is for the user, and the
 * show flag tells whether a showMessage was supplied.
 */
package com.meituan.epassport.base.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean show;
    private String showMessage;
    private String printMessage;

    /**
     * Log-only form: show stays false and showMessage stays null. The cause is kept only as text,
     * since super() gets neither a message nor a cause.
     */
    public EpassportException(Throwable cause) {
        super();
        Object[] objArr = {cause};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this call, the call is dispatched to it and the rest
        // of the constructor body is skipped.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1b177310384dfe83c0ee605f6ee8ae19", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1b177310384dfe83c0ee605f6ee8ae19");
            return;
        }
        this.printMessage = PassportErrorHandler.convertException(cause);
        this.show = false;
    }

    /**
     * Form used when there is text for the user. A null cause still works, because
     * convertException turns it into EMPTY.
     */
    public EpassportException(Throwable cause, String showMessage) {
        super();
        Object[] objArr = {cause, showMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "22b2942c1cbcbc036c5c871875ee97a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "22b2942c1cbcbc036c5c871875ee97a0");
            return;
        }
        this.printMessage = PassportErrorHandler.convertException(cause);
        this.showMessage = showMessage;
        this.show = true;
    }

    /**
     * Takes the log text directly, so there is no stack trace and nothing to show.
     */
    public EpassportException(String printMessage) {
        super();
        Object[] objArr = {printMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ffcc89d4cd4aac024902e23feb0c659a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ffcc89d4cd4aac024902e23feb0c659a");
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
