/*
 * Holds a bundle name paired with a mini app id. Both are set once in the constructor and only
 * read afterwards, and toString yields the name alone, so printing a list of these shows just the
 * names.
 */
package com.sankuai.meituan.multiprocess.preload;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PreloadJsBundle {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String miniappId;

    private String name;

    public PreloadJsBundle(String name, String miniappId) {
        Object[] objArr = {name, miniappId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the patch proxy reports a replacement, that replacement runs instead and both
        // fields stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17278ec9fc71e2dc87281cb8044ee3de", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17278ec9fc71e2dc87281cb8044ee3de");
            return;
        }
        this.name = name;
        this.miniappId = miniappId;
    }

    public String getMiniappId() {
        return this.miniappId;
    }

    public String getName() {
        return this.name;
    }

    public String toString() {
        return this.name;
    }
}
