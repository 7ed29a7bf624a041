/*
 * Receives the computed PicassoVCInput list from a subscription and binds each result to the diff
 * view item at the same index. onNext casts the emission and calls onVCInputsComputed. That method
 * binds each result to its cell's view model and fires onCellBound. It then records the names of
 * failed inputs from the constructor's inputs array in paintingErrorSet, and finally calls
 * listener.onFinished(false).
 */
package com.dianping.picassomodule.processor.picasso

import android.text.TextUtils
import android.util.Log
import com.dianping.picasso.rx.PicassoSubscriber
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.shield.dynamic.protocols.ViewItem
import com.dianping.shield.node.processor.NodeProcessorListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PicassoVCInputSubscriber(
        private val inputs: Array<PicassoVCInput?>?,
        private val diffViewItems: MutableList<ViewItem>,
        private val paintingErrorSet: MutableSet<String>,
        private val listener: NodeProcessorListener) : PicassoSubscriber {

    /**
     * The emission must be a list of PicassoVCInput; any other type fails this cast.
     */
    override fun onNext(obj: Any?) {
        @Suppress("UNCHECKED_CAST")
        onVCInputsComputed(obj as MutableList<PicassoVCInput>)
    }

    override fun onCompleted() {
    }

    /**
     * Apart from the redirect check, errors are not logged here and listener.onFinished is not
     * called from this path.
     */
    override fun onError(e: Throwable) {
        if (PatchProxy.isSupport(arrayOf(e), this, changeQuickRedirect, false, "4c069a298d50bee9caad9798904f6ee1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(e), this, changeQuickRedirect, false, "4c069a298d50bee9caad9798904f6ee1")
            return
        }
    }

    fun onVCInputsComputed(picassoVCInputList: List<PicassoVCInput>) {
        if (PatchProxy.isSupport(arrayOf(picassoVCInputList), this, changeQuickRedirect, false, "d7daca2370e61034ebc22ece3f1b1570", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(picassoVCInputList), this, changeQuickRedirect, false, "d7daca2370e61034ebc22ece3f1b1570")
            return
        }

        // The logged count is the size of the constructor's inputs array, not of the emitted list,
        // and prints null when that array is null.
        Log.i("picassomodule", "pmlog---picassoVcInputs count: ${inputs?.size}")
        // Binding is positional: result i goes to diffViewItems[i], so both lists must be in the
        // same order and the emitted list no longer than diffViewItems.
        picassoVCInputList.forEachIndexed { index, picassoVCInput ->
            diffViewItems[index].cellObject?.viewModel?.bindPicassoInput(picassoVCInput)
            diffViewItems[index].cellObject?.cellListener?.onCellBound(diffViewItems[index].cellObject)
        }

        // Each non-empty name whose input has isComputeSuccess false is added; a set keeps a name
        // recorded once even if several inputs share it.
        inputs?.forEach {
            if (!it!!.isComputeSuccess && !TextUtils.isEmpty(it.name)) {
                paintingErrorSet.add(it.name)
            }
        }
        // Completion is signalled last, after every cell is bound and every failure recorded.
        listener.onFinished(false)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
