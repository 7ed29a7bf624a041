/*
 * Builds one string from cached content, preferring the whole content over its pages.
 */
package com.dianping.picassocache

import android.text.TextUtils

@Deprecated("use PicassoCache instead")
object PicassoCacheUtils {
    fun resolveString(content: String?, pages: Array<String>?): String {
        // Empty content with pages ["a","b"] yields "ab"; if there are no pages, it yields an
        // empty string.
        return when {
            !TextUtils.isEmpty(content) -> content!!
            pages == null || pages.isEmpty() -> ""
            else -> StringBuilder().apply {
                for (page: String in pages) {
                    this.append(page)
                }
            }.toString()
        }
    }
}
