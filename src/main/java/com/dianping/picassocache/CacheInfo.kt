/*
 * Holds one cache entry whose content comes either whole or split into pages.
 */
package com.dianping.picassocache

class CacheInfo {
    lateinit var hashcode: String
    var version: String? = null
    var content: String? = null
    var pages: Array<String>? = null
}
