/*
 * Models a named bundle of JsFileCache entries and converts it to and from a DPObject, nesting
 * each file's own DPObject under jsFiles.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class JsBundle {
    private var name: String? = null
    var jsFiles: ArrayList<JsFileCache>
        private set

    constructor(dpObject: DPObject) {
        name = dpObject.getString("name")
        jsFiles = ArrayList()
        val objects = dpObject.getArray("jsFiles")
        // A missing or empty jsFiles array leaves an empty list, not a null one.
        if (null == objects || objects.isEmpty()) {
            return
        }
        for (file: DPObject in objects) {
            jsFiles.add(JsFileCache(file))
        }
    }

    constructor(name: String, jsFiles: ArrayList<JsFileCache>) {
        this.name = name
        this.jsFiles = jsFiles
    }

    fun toDPObject(): DPObject {
        val objects: ArrayList<DPObject> = ArrayList()
        for (cache: JsFileCache in jsFiles) {
            objects.add(cache.toDPObject())
        }
        // The keys match the DPObject constructor, so a bundle reads back with the same files in
        // the same order.
        return DPObject().edit().putString("name", name).putArray("jsFiles", objects.toTypedArray()).generate()
    }
}
