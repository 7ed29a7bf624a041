/*
 * When the templated view item emits, this Action1 repaints that item's Picasso input into the
 * view that the host finds for the given vcId.
 */
package com.dianping.picassomodule.hostwrapper

import com.dianping.picassomodule.objects.PicassoImportedInput
import com.dianping.shield.dynamic.protocols.ViewItem
import rx.functions.Action1

class ChildItemPainter(private val viewItem: ViewItem, private val host: PicassoHostWrapper, private val vcId: Int) : Action1<Any> {
    override fun call(`object`: Any?) {
        val importedInput = viewItem.viewItemData.viewData.data as PicassoImportedInput
        host.paintPicassoInput(importedInput.picassoInput, vcId, host.findPicassoView(vcId))
    }
}
