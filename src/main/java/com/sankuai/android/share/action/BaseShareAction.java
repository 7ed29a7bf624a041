/*
 * Abstract base that stores the Context its subclasses use when performing a share.
 */
package com.sankuai.android.share.action;

import android.content.Context;

public abstract class BaseShareAction implements com.sankuai.android.share.interfaces.ShareAction {

    public Context context;

    public BaseShareAction(Context context) {
        this.context = context;
    }
}
