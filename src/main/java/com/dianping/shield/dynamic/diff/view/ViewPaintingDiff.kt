/*
 * Sets up painting for a dynamic cell's user item. After the base binding, it installs a painter
 * whose callback has the item view build a view for paintable models that carry text, and sends
 * clicks on that view to the item's click callback. The stored flag picks which painter wraps the
 * callback.
 */
package com.dianping.shield.dynamic.diff.view

import android.view.View
import com.dianping.shield.dynamic.items.paintingcallback.ClickablePainter
import com.dianping.shield.dynamic.items.paintingcallback.DefaultPainter
import com.dianping.shield.dynamic.items.paintingcallback.PaintingCallback
import com.dianping.shield.dynamic.items.paintingcallback.PaintingItemView
import com.dianping.shield.dynamic.model.view.CellChild
import com.dianping.shield.dynamic.model.view.CellInfo
import com.dianping.shield.dynamic.model.view.InteractiveView
import com.dianping.shield.dynamic.objects.DynamicCellObject
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.node.adapter.ViewHolder2
import com.dianping.shield.node.cellnode.CellNode
import com.dianping.shield.node.useritem.UserItem

open class ViewPaintingDiff<T : InteractiveView, V : UserItem>(hostChassis: ChassisInterface, paintingEnabled: Boolean? = false) : BaseViewDiff<T, V>(hostChassis) {

    /**
     * Set once from the constructor argument; only true selects ClickablePainter, while false or
     * null selects DefaultPainter.
     */
    private var paintingEnabled: Boolean? = null

    init {
        this.paintingEnabled = paintingEnabled
    }

    override fun bindInfo(viewInfo: T) {
        super.bindInfo(viewInfo)

        // Built again on each bindInfo call, so every bind replaces the item's previous painter.
        // It returns early when the data is not a DynamicCellObject, and creates no view unless
        // the holder's itemView is a PaintingItemView.
        val paintingCallback: PaintingCallback = object : PaintingCallback {
            override fun onPaint(viewHolder: ViewHolder2, data: Any?, cellNode: CellNode?) {
                val realObject = data as? DynamicCellObject ?: return
                val viewInfo = realObject.viewModel as? InteractiveView
                if (hasNonEmptyText(viewInfo)) {
                    val paintingItemView = viewHolder.itemView as? PaintingItemView
                    val paintedView: View? = paintingItemView?.createView(hostChassis, realObject)
                    paintedView?.setOnClickListener {
                        // Forwards the clicked view together with the same data and cell node that
                        // were passed to onPaint.
                        userItem.viewClickCallback?.onItemClick(it, data, cellNode)
                    }
                }
            }
        }

        if (paintingEnabled == true) {
            userItem.viewPaintingCallback = ClickablePainter(hostChassis, paintingCallback)
        } else {
            userItem.viewPaintingCallback = DefaultPainter(hostChassis, paintingCallback)
        }
    }

    /**
     * A model that is paintable but is not a CellChild returns false. For example, empty text with
     * subText "a" returns true.
     */
    private fun hasNonEmptyText(viewInfo: CellInfo?): Boolean {
        var hasText = viewInfo?.isPaintable() ?: false
        if (hasText) {
            // only paintable views that carry some text are painted
            val item = viewInfo as? CellChild
            if (!item?.text().isNullOrEmpty() || !item?.subText().isNullOrEmpty()) {
                return true;
            }
        }
        return false
    }

}
