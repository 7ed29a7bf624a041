/*
 * Lets an object take a CommonListStyle; IViewHolderHelper.getHolder applies its style to new
 * holders that implement this.
 */
package com.dianping.parrot.kit.commons.interfaces;

import com.dianping.parrot.kit.commons.style.CommonListStyle;

public interface IStyleMessage {

   void applyStyle(CommonListStyle commonListStyle);

}
