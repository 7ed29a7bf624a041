/*
 * Binds asynchronously computed PicassoInput results to view items by position, then reports
 * completion. onNext casts the emitted object to a list of PicassoInput and passes it to
 * onInputsComputed. That method binds result i to the view model of viewItems[i] and notifies that
 * cell's listener. It then adds to the shared paintingErrorSet the name of each failed input and
 * calls the NodeProcessorListener.
 */
package com.dianping.picassomodule.processor.picasso

import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.PicassoInput
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.node.processor.NodeProcessorListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PicassoInputSubscriber(
        private val viewItems: MutableList<ViewItem>,
        private val inputs: Array<PicassoInput?>?,
        private val paintingErrorSet: MutableSet<String>,
        private val listener: NodeProcessorListener) : PicassoSubscriber {

    /**
     * The emitted value must be a list of PicassoInput; any other type fails this cast with a
     * ClassCastException.
     */
    override fun onNext(obj: Any?) {
        @Suppress("UNCHECKED_CAST")
        onInputsComputed(obj as MutableList<PicassoInput>)
    }

    override fun onError(e: Throwable) {
        // When PatchProxy reports a redirect for this method, accessDispatch handles the call and
        // the local handling is skipped.
        if (PatchProxy.isSupport(arrayOf(e), this, changeQuickRedirect, false, "70ab468e0a5c52ad29900eb06990517e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(e), this, changeQuickRedirect, false, "70ab468e0a5c52ad29900eb06990517e")
            return
        }
        e.printStackTrace()
    }

    override fun onCompleted() {

    }

    fun onInputsComputed(picassoInputList: List<PicassoInput>) {
        if (PatchProxy.isSupport(arrayOf(picassoInputList), this, changeQuickRedirect, false, "cc26faee1f4fb0dc294cd1924ea484af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(picassoInputList), this, changeQuickRedirect, false, "cc26faee1f4fb0dc294cd1924ea484af")
            return
        }

        Log.i("picassomodule", "pmlog---picassoInputs count:${picassoInputList.size}")
        // Result i goes to viewItems[i], so the emitted list must not be longer than viewItems, or
        // indexing throws IndexOutOfBoundsException.
        picassoInputList.forEachIndexed { index, picassoInput ->
            viewItems[index]?.cellObject?.viewModel?.bindPicassoInput(picassoInput)
            viewItems[index]?.cellObject?.cellListener?.onCellBound(viewItems[index]?.cellObject!!)
        }

        // Failures are read from the inputs array given at construction, not from the emitted
        // list; inputs with an empty or null name are not recorded.
        inputs?.forEach {
            if (!it!!.isComputeSuccess && !TextUtils.isEmpty(it.name)) {
                paintingErrorSet.add(it.name)
            }
        }
        // The listener is called only after binding and error recording, so it sees the finished
        // paintingErrorSet.
        listener.onFinished(false)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
