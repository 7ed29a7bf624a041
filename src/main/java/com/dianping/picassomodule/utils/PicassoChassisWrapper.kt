/*
 * Subclasses PicassoHostWrapper by passing every constructor argument through unchanged, with
 * identifier defaulting to null and index to -1, and also keeps the chassis and painting callback
 * in its own private fields.
 */
package com.dianping.picassomodule.utils

import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper
import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.PaintingCallback
import org.json.JSONObject

class PicassoChassisWrapper(
    content: String,
    contentJson: JSONObject?,
    extraId: String?,
    chassisInterface: ChassisInterface,
    paintingCallback: PaintingCallback<out CellContract>,
    private val identifier: String? = null,
    private val index: Int = -1
)
    : PicassoHostWrapper(
    content,
    contentJson,
    extraId,
    chassisInterface,
    paintingCallback,
    identifier,
    index
) {
    private val chassis: ChassisInterface = chassisInterface

    /**
     * The cast only widens the out-projected callback type; generic casts are unchecked at
     * runtime, so no type mismatch can surface at this line.
     */
    @Suppress("UNCHECKED_CAST")
    private val paintingCallback2: PaintingCallback<CellContract> = paintingCallback as PaintingCallback<CellContract>
}
