/*
 * Records one cached script file: its name, hashcode, time, content, app version, update version
 * and preload flag, and moves these to and from a DPObject. The DPObject constructor and
 * toDPObject use the same keys, and the preload flag is stored as isPreLoadCache.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class JsFileCache {
    /**
     * Defaults to an empty string, which only the five-argument constructor keeps; the DPObject
     * constructor overwrites it with whatever getString returns.
     */
    var jsUpdateVersion: String? = ""
        private set
    var name: String? = null
        private set
    var time: Long = 0
        private set
    var content: String? = null
        private set
    var hashcode: String? = null
        private set
    var appVersion: Int = 0
        private set
    var preLoadCache: Boolean = false
        private set

    constructor(dpObject: DPObject) {
        name = dpObject.getString("name")
        time = dpObject.getLong("time")
        content = dpObject.getString("content")
        hashcode = dpObject.getString("hashcode")
        appVersion = dpObject.getInt("appVersion")
        jsUpdateVersion = dpObject.getString("jsUpdateVersion")
        // This key differs from the property name, so keep it paired with isPreLoadCache in
        // toDPObject.
        preLoadCache = dpObject.getBoolean("isPreLoadCache")
    }

    /**
     * Leaves jsUpdateVersion empty and preLoadCache false.
     */
    constructor(name: String, hashcode: String, time: Long, content: String?, appVersion: Int) {
        this.name = name
        this.time = time
        this.content = content
        this.hashcode = hashcode
        this.appVersion = appVersion
    }

    constructor(name: String, hashcode: String, time: Long, content: String?, appVersion: Int, jsUpdateVersion: String?, preLoadCache: Boolean) {
        this.name = name
        this.time = time
        this.content = content
        this.hashcode = hashcode
        this.appVersion = appVersion
        this.jsUpdateVersion = jsUpdateVersion
        this.preLoadCache = preLoadCache
    }

    fun toDPObject(): DPObject {
        return DPObject().edit().putString("name", name).putLong("time", time).putString("hashcode", hashcode).putString("content", content).putInt("appVersion", appVersion).putString("jsUpdateVersion", jsUpdateVersion).putBoolean("isPreLoadCache", preLoadCache).generate()
    }
}
