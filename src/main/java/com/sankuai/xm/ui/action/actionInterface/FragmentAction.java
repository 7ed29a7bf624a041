/*
 * Hook that receives a support Fragment; ActionRegistry holds one.
 */
package com.sankuai.xm.ui.action.actionInterface;

import android.support.v4.app.Fragment;

public interface FragmentAction {
    public void attachFragment(Fragment fragment);
}
