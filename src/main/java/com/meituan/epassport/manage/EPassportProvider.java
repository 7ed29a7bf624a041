/*
 * An empty FileProvider subclass, kept by @Keep, that serves file URIs under this class's own
 * name.
 */
package com.meituan.epassport.manage;

import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class EPassportProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
