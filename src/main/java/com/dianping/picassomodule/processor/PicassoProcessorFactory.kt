/*
 * Supplies node processors by matching a requested processor class to a new instance of that
 * class, built from the context, host container and template-name-to-script map given at
 * construction. Every processor built here shares those same objects. The VC-view processor also
 * receives the factory's own list of VC inputs, which updateInputs later walks to call update on
 * each entry.
 */
package com.dianping.picassomodule.processor

import android.content.Context
import com.dianping.picassocontroller.vc.PicassoVCInput
import com.dianping.picassomodule.processor.picasso.PicassoImportedViewProcessor
import com.dianping.picassomodule.processor.picasso.PicassoVCViewProcessor
import com.dianping.picassomodule.processor.picasso.PicassoVcProcessor
import com.dianping.picassomodule.processor.picasso.PicassoViewProcessor
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.node.processor.BaseNodeProcessor
import com.dianping.shield.node.processor.NodeProcessor

/**
 * NodeProcessor工厂
 */
class PicassoProcessorFactory(context: Context, hostContaier: ChassisInterface, mPicassoJsNameContentDic: MutableMap<String, String>) : BaseNodeProcessor() {

    private lateinit var context: Context

    private lateinit var hostContainer: ChassisInterface

    private lateinit var picassoJsNameContentDic: MutableMap<String, String>

    //关联的VC
    private lateinit var vcInputs: MutableList<PicassoVCInput>

    init {
        this.context = context
        this.hostContainer = hostContaier
        this.picassoJsNameContentDic = mPicassoJsNameContentDic
        // Starts empty; the same list object goes to every PicassoVCViewProcessor built here, so
        // updateInputs reaches whatever those processors hold in it.
        vcInputs = mutableListOf()
    }

    /**
     * The base-class entry point; it hands the key to createProcessor.
     */
    override fun getProcessor(type: Any): Any? {
        return createProcessor(type)
    }

    /**
     * The key is compared by equality with Class objects, so a caller passes e.g.
     * PicassoViewProcessor::class.java rather than an instance; each call returns a fresh
     * processor, and any other key gives null.
     */
    fun createProcessor(key: Any): NodeProcessor? {
        when (key) {
            PicassoViewProcessor::class.java -> {
                return PicassoViewProcessor(context, picassoJsNameContentDic, hostContainer)
            }
            PicassoVCViewProcessor::class.java -> {
                return PicassoVCViewProcessor(context, picassoJsNameContentDic, vcInputs, hostContainer)
            }
            PicassoImportedViewProcessor::class.java -> {
                return PicassoImportedViewProcessor(context, picassoJsNameContentDic, hostContainer)
            }
            PicassoVcProcessor::class.java -> {
                return PicassoVcProcessor(context, hostContainer)
            }
        }
        return null
    }

    /**
     * Does nothing while the shared list is empty.
     */
    fun updateInputs() {
        vcInputs.forEach {
            it.update()
        }
    }
}
