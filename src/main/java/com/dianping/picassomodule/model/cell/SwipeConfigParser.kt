/*
 * Builds an ActionGroup of swipe actions from a JSON config. Each object in the "actions" array
 * becomes an ActionItem through parseSwipeAction, and the full-swipe flag is then set on the
 * group.
 */
package com.dianping.picassomodule.model.cell

import com.dianping.picassomodule.model.optBooleanOrNull
import com.dianping.picassomodule.model.optInteger
import com.dianping.picassomodule.model.optJSONArrayOrNull
import com.dianping.picassomodule.model.optJSONObjectAt
import com.dianping.picassomodule.model.optStringOrNull
import com.dianping.shield.dynamic.model.extra.ActionGroup
import com.dianping.shield.dynamic.model.extra.ActionItem
import org.json.JSONObject

fun JSONObject.parseSwipeConfig(): ActionGroup {
    val aList = ArrayList<ActionItem>()
    // A missing "actions" array gives a group with no items, and non-object entries are skipped.
    this.optJSONArrayOrNull("actions")?.let {
        val length = it.length()
        for (i in 0 until length) {
            it.optJSONObjectAt(i)?.let {
                aList.add(it.parseSwipeAction())
            }
        }
    }
    val actionGroup = ActionGroup(aList)
    // Passes null, not false, when the key is absent.
    actionGroup.setEnabled(this.optBooleanOrNull("performsFirstActionWithFullSwipe"))
    return actionGroup
}

fun JSONObject.parseSwipeAction(): ActionItem {
    val item = ActionItem()
    // Only the title falls back to an empty string, while the other fields stay null when absent.
    item.setTitle(this.optStringOrNull("title") ?: "")
    item.setStyle(this.optInteger("style"))
    item.setBackgroundColor(this.optStringOrNull("backgroundColor"))
    item.setImageBase64(this.optStringOrNull("imageBase64"))
    item.setActionCallBack(this.optStringOrNull("actionCallBack"))
    return item
}
