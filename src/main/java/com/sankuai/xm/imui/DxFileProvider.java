/*
 * Subclasses the support library FileProvider without adding any behaviour of its own.
 */
package com.sankuai.xm.imui;

import android.support.v4.content.FileProvider;

public class DxFileProvider extends FileProvider {
}
