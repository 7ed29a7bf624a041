/*
 * Connects the Picasso view types and module kinds to the dynamic framework. When the object is
 * first accessed, its init block stores three view mappings in the shared ViewMappingRegistry and
 * two environment factories in a private map. Each view mapping pairs a view model class with a
 * view holder class and an imported flag. findFactory later looks up a factory by kind, and each
 * factory builds a DynamicEnvironment from a view creator plus a PicassoEnvironment2 over the same
 * chassis. The view creators call buildExtraInfo to turn the chassis extra info into the JSON they
 * hand to their wrappers.
 */
package com.dianping.picassomodule.mapping

import com.dianping.codelog.CodeLogApp
import com.dianping.picassomodule.env.PicassoEnvironment2
import com.dianping.picassomodule.objects.PicassoImportedInputHolder
import com.dianping.picassomodule.objects.PicassoImportedViewHolder
import com.dianping.picassomodule.objects.PicassoInputHolder
import com.dianping.picassomodule.objects.PicassoInputViewHolder
import com.dianping.picassomodule.objects.PicassoVCInputHolder
import com.dianping.picassomodule.objects.PicassoViewCell
import com.dianping.shield.dynamic.env.DynamicEnvironment
import com.dianping.shield.dynamic.mapping.DynamicMapping
import com.dianping.shield.dynamic.mapping.ViewMappingRegistry
import com.dianping.shield.dynamic.model.CellContract
import com.dianping.shield.dynamic.objects.DynamicViewHolder
import com.dianping.shield.dynamic.objects.DynamicViewModel
import com.dianping.shield.dynamic.protocols.ChassisInterface
import com.dianping.shield.dynamic.protocols.PaintingCallback
import com.dianping.shield.dynamic.utils.DynamicConstants
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * As a Kotlin object it has a single instance that is initialized on first access. The view
 * mappings therefore exist only after something touches it, such as a call to findFactory or
 * buildExtraInfo.
 */
object PicassoMappingRegistry : DynamicMapping {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Keys are the two kind strings set in init, and nothing else in this object writes the map,
     * so findFactory returns one of those two factories or null.
     */
    private val registry = HashMap<String, DynamicMapping.EnvironmentFactory>()

    init {
        //for PicassoView need register
        ViewMappingRegistry.getViewMappings()[DynamicConstants.ViewType.PicassoView] = object : DynamicMapping.ViewMapping {
            override fun createViewModel(): DynamicViewModel? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "ea3a93c1446713364557b80d43fd423e", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "ea3a93c1446713364557b80d43fd423e") as DynamicViewModel?
                } else {
                    return PicassoInputHolder()
                }
            }

            override fun createViewHolder(): DynamicViewHolder? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "3247eff286203272874c73d50fcb5cdc", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "3247eff286203272874c73d50fcb5cdc") as DynamicViewHolder?
                } else {
                    return PicassoInputViewHolder()
                }
            }

            override fun isImported(): Boolean {
                return false
            }
        }
        // PicassoVCView pairs PicassoVCInputHolder with PicassoViewCell and, like PicassoView,
        // reports isImported as false.
        ViewMappingRegistry.getViewMappings()[DynamicConstants.ViewType.PicassoVCView] = object : DynamicMapping.ViewMapping {
            override fun createViewModel(): DynamicViewModel? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "ace730e5eab0d13522820a10b6ba05dc", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "ace730e5eab0d13522820a10b6ba05dc") as DynamicViewModel?
                } else {
                    return PicassoVCInputHolder()
                }
            }

            override fun createViewHolder(): DynamicViewHolder? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "55cbae4bcc0b93a26496fdcf46c7562b", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "55cbae4bcc0b93a26496fdcf46c7562b") as DynamicViewHolder?
                } else {
                    return PicassoViewCell()
                }
            }

            override fun isImported(): Boolean {
                return false
            }
        }

        // This is the only mapping marked as imported: PicassoVCImportedView uses
        // PicassoImportedInputHolder and PicassoImportedViewHolder, and isImported returns true.
        ViewMappingRegistry.getViewMappings()[DynamicConstants.ViewType.PicassoVCImportedView] = object : DynamicMapping.ViewMapping {
            override fun createViewModel(): DynamicViewModel? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "eff0dbd1dc82bd7c03accd18fabdcf32", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "eff0dbd1dc82bd7c03accd18fabdcf32") as DynamicViewModel?
                } else {
                    return PicassoImportedInputHolder()
                }
            }

            override fun createViewHolder(): DynamicViewHolder? {
                if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, "7b1386ed4b274e6777413e1ba9ab9d2a", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, "7b1386ed4b274e6777413e1ba9ab9d2a") as DynamicViewHolder?
                } else {
                    return PicassoImportedViewHolder()
                }
            }

            override fun isImported(): Boolean {
                return true
            }
        }

        //for PicassoModule need register
        registry["Dynamic_Module"] = object : DynamicMapping.EnvironmentFactory {
            // The module kind uses a PicassoViewCreator, so its views receive extra info carrying
            // moduleName, combined with a PicassoEnvironment2 over the same chassis.
            override fun createEnvironment(chassis: ChassisInterface, paintingCallback: PaintingCallback<out CellContract>): DynamicEnvironment? {
                if (PatchProxy.isSupport(arrayOf<Any>(chassis, paintingCallback), this, changeQuickRedirect, false, "c4dba5c21d65e0daca5afd08d8472b81", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(chassis, paintingCallback), this, changeQuickRedirect, false, "c4dba5c21d65e0daca5afd08d8472b81") as DynamicEnvironment?
                } else {
                    return DynamicEnvironment(PicassoViewCreator(chassis, paintingCallback), PicassoEnvironment2(chassis))
                }
            }
        }
        //for PicassoVC need register
        registry["Dynamic_PAGE"] = object : DynamicMapping.EnvironmentFactory {
            // The page kind differs only in its creator: PicassoVcViewCreator builds page wrappers
            // and passes the host name as pageName instead of moduleName.
            override fun createEnvironment(chassis: ChassisInterface, paintingCallback: PaintingCallback<out CellContract>): DynamicEnvironment? {
                if (PatchProxy.isSupport(arrayOf<Any>(chassis, paintingCallback), this, changeQuickRedirect, false, "76f91bb7befe9dba9e7f3868f3065ca7", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(arrayOf<Any>(chassis, paintingCallback), this, changeQuickRedirect, false, "76f91bb7befe9dba9e7f3868f3065ca7") as DynamicEnvironment?
                } else {
                    return DynamicEnvironment(PicassoVcViewCreator(chassis, paintingCallback), PicassoEnvironment2(chassis))
                }
            }
        }
    }

    /**
     * Builds a JSONObject with up to three keys: extraInfo (the map converted by JSONObject(map)),
     * moduleName and pageName. Each key is added only when its argument is non-null. For example,
     * map = null, hostName = "shop" and pageName = null give {"moduleName":"shop"}, while all-null
     * arguments give an empty object. Failures inside the puts do not propagate, and whatever was
     * put before the failure is returned.
     */
    fun buildExtraInfo(map: Map<String, Serializable>?, hostName: String?, pageName: String? = null): JSONObject {
        if (PatchProxy.isSupport(arrayOf<Any?>(map, hostName, pageName), this, changeQuickRedirect, false, "9006cb1031f355271c2862cd07450370", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(map, hostName, pageName), this, changeQuickRedirect, false, "9006cb1031f355271c2862cd07450370") as JSONObject
        } else {
            val extraInfo = JSONObject()
            try {
                try {
                    if (map != null)
                        extraInfo.put("extraInfo", JSONObject(map))
                    if (hostName != null) extraInfo.put("moduleName", hostName)
                    if (pageName != null) extraInfo.put("pageName", pageName)
                } catch (e: JSONException) {
                    // Only the host name is logged, and the keys after the failing put are
                    // skipped.
                    CodeLogApp.error(PicassoMappingRegistry::class.java, "PicassoModule extraInfo error: $hostName")
                }
            } catch (ignored: Throwable) {
                // any other failure leaves the info built so far
            }

            return extraInfo
        }
    }

    override fun findFactory(type: String): DynamicMapping.EnvironmentFactory? {
        return if (PatchProxy.isSupport(arrayOf<Any>(type), this, changeQuickRedirect, false, "75f98225a9849622529142aa22cf2625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf<Any>(type), this, changeQuickRedirect, false, "75f98225a9849622529142aa22cf2625") as DynamicMapping.EnvironmentFactory?
        } else {
            // Unknown kinds yield null, and that includes a different letter casing of the two
            // registered keys.
            registry[type]
        }
    }
}
