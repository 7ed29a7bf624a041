/*
 * Marks IM-module callbacks; adds nothing beyond the inherited Callback2 contract.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.Callback2;

public interface ImCallback<T> extends Callback2<T>{

}
