/*
 * Registers the script bundle read from the asset PicassoModule-bundle.js with PicassoJsEvaluator
 * under the module name @dp/picasso-module. A process-wide flag guards this, so calls made after a
 * successful registration do nothing.
 */
package com.dianping.picassomodule.env

import android.content.Context
import android.text.TextUtils
import com.dianping.picassocontroller.PicassoJsEvaluator
import com.dianping.picasso.PicassoUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PicassoModuleEnvLoader {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set only at the end of loadBundle; an empty asset returns early, before this flag changes.
     */
    private var bundleLoaded: Boolean = false

    fun loadBundle(context: Context?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(context), this, changeQuickRedirect, false, "a47c0539686e4327483cac0bdd249959", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(context), this, changeQuickRedirect, false, "a47c0539686e4327483cac0bdd249959")
        } else {
            if (!bundleLoaded) {
                context?.run {
                    val bundleContent = PicassoUtils.getFromAssets(this, "PicassoModule-bundle.js")
                    // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank
                    // asset is never registered.
                    if (!TextUtils.isEmpty(bundleContent)) {
                        PicassoJsEvaluator.registerModule("@dp/picasso-module", bundleContent)
                    } else {
                        // stay unloaded so a later call can try again
                        return
                    }
                }
                bundleLoaded = true
            }
        }
    }
}
