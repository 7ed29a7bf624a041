/*
 * Holds group names with a time and an app version, and converts them to and from a DPObject under
 * the keys groupName, time and appVersion.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class CacheGroup {
    var groupNames: Array<String>? = null
        private set
    var time: Long = 0
        private set
    var appVersion: Int = 0
        private set

    constructor(dpObject: DPObject) {
        groupNames = dpObject.getStringArray("groupName")
        time = dpObject.getLong("time")
        appVersion = dpObject.getInt("appVersion")
    }

    constructor(names: Array<String>, time: Long, appVersion: Int) {
        this.groupNames = names
        this.time = time
        this.appVersion = appVersion
    }

    fun toDPObject(): DPObject {
        // These keys must match the DPObject constructor for a stored group to read back.
        return DPObject().edit().putStringArray("groupName", groupNames).putLong("time", time).putInt("appVersion", appVersion).generate()
    }
}
