/*
 * An IOException whose message is built from its error info's description plus an optional detail
 * text.
 */
package com.dianping.imagemanager.animated.gif;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class GifIOException extends IOException {
    public static ChangeQuickRedirect patchRedirect;
    @NonNull
    public GifErrorInfo errorInfo;
    private String detailMessage;
    private static final long serialVersionUID = 13038402904505L;

    @Override
    public String getMessage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2f5f59cf5417a9e51e953114ed218e65", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2f5f59cf5417a9e51e953114ed218e65");
        }
        // With description D and detail M the message is "D: M"; without detail it is D alone, and
        // errorInfo is read unchecked because it is marked non-null.
        return detailMessage == null ? errorInfo.getDescription() : errorInfo.getDescription() + ": " + detailMessage;
    }
}
