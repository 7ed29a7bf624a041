/*
 * Caches Picasso JavaScript resources, and named groups of them, in DPCache, using copies bundled
 * in the app's assets as the fallback; it also keeps raw bytes in a Gryphon bucket. getResource
 * and getGroupFileNames read the cached entry first. They keep it only if the current app version
 * wrote it after the assets' recorded time, if the assets don't list that name, or if it matches
 * the assets; otherwise they rebuild it from assets and save it. collectResources merges server
 * data into this cache and returns name-to-content maps, while getVersionParams reports which
 * hashes are held. init must run first, because asset reads, the version lookup and both caches
 * need the context.
 */
package com.dianping.picassocache

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.dianping.archive.DPObject
import com.dianping.cache.DPCache
import com.dianping.codelog.CodeLogApp
import com.dianping.gryphon.GPCache
import com.dianping.gryphon.GPCacheBucket
import com.dianping.gryphon.GPCacheWrapper
import com.dianping.picassocache.model.CacheGroup
import com.dianping.picassocache.model.JsBundle
import com.dianping.picassocache.model.JsFileCache
import com.dianping.util.FileUtils
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import org.json.JSONObject

/**
 * Keeps the context and lazily loaded asset data in process-wide fields; init stores the
 * application context rather than the caller's, which is why holding it statically is tolerated
 * here.
 */
@SuppressLint("StaticFieldLeak")
object PicassoCache{
    /**
     * Stays null until init; until then readAssetFile returns null and getVersionCode keeps
     * returning -1.
     */
    private var context: Context? = null
    /**
     * Resource name to hashcode, read once from hashtojs.txt; null means not loaded yet.
     */
    private var hashToJs: MutableMap<String, String>? = null
    /**
     * Group name to its ordered file names, read once from groupindex.txt.
     */
    private var groupIndex: Map<String, MutableSet<String>>? = null
    /**
     * -1 means not read yet; after the first read it holds the parsed timestamp or 0.
     */
    private var recordTime = -1L
    /**
     * -1 means unknown; a failed lookup leaves it at -1, so the lookup is retried on the next
     * call.
     */
    private var versionCode: Int = -1


    /**
     * DPCache is initialised before the context is stored, and Gryphon receives the application
     * context, not the caller's.
     */
    fun init(context: Context) {
        DPCache.init(context)
        this.context = context.applicationContext
        GPCacheWrapper.init(this.context)
    }

    /**
     * Builds one "picasso" value of name:hash pairs joined by "|", using "0" for names with no
     * resource. For example, group g with names a (hash h1) and b (missing) gives "a:h1|b:0;g",
     * and the single name a gives "a:h1". Returns an empty map when no group, name or names are
     * given.
     */
    fun getVersionParams(params: CacheParams): HashMap<String, String> {
        if(TextUtils.isEmpty(params.group) && TextUtils.isEmpty(params.name)
                && (params.names == null || params.names!!.isEmpty())){
            Log.e("PicassoCache", "params error")
            return HashMap()
        }

        val builder = StringBuilder()
        if(!TextUtils.isEmpty(params.group)){
            val names = getGroupFileNames(params.group!!)
            if(names != null && names.isNotEmpty()) {
                for(name in names){
                    val info = getResource(name)
                    builder.append(name).append(":").append(info?.path ?: "0").append("|")
                }
                // Drops the trailing "|"; this only runs when at least one name was appended, so a
                // group with no names yields just ";g".
                builder.deleteCharAt(builder.length - 1)
            }
            builder.append(";" + params.group)
        }else{
            // A single name takes priority over the names list.
            val names = when {
                !TextUtils.isEmpty(params.name) -> arrayOf(params.name!!)
                else -> params.names!!
            }

            for(name in names){
                builder.append(name).append(":")
                val info = getResource(name)
                if(info != null){
                    builder.append(info.path)
                }else{
                    builder.append("0")
                }
                builder.append("|")
            }
            builder.deleteCharAt(builder.length - 1)
        }

        val map = HashMap<String, String>()
        map["picasso"] = builder.toString()
        return map
    }

    /**
     * Returns resource name to JS content, where list holds server entries whose version is the
     * resource name and whose hashcode is its hash. When isRemote is true, the stored group is not
     * used as a seed, so a saved group holds only names from the response.
     */
    fun collectResources(params: CacheParams, list: Array<CacheInfo>?, isRemote: Boolean): HashMap<String, String> {
        // 缺少至少一个必要参数
        if(TextUtils.isEmpty(params.group) && TextUtils.isEmpty(params.name)
                && (params.names == null || params.names!!.isEmpty())){
            Log.e("PicassoCache", "params error")
            return HashMap()
        }

        val map = HashMap<String, String>()

        // 直接请求的文件名列表
        val localList = mutableListOf<String>()
        // 需要保存到group的文件名列表
        val cacheList = mutableListOf<String>()
        // With a group, localList stays empty and every name flows through cacheList.
        if (!TextUtils.isEmpty(params.group)) {
            // 通过group间接加载
            if(!isRemote) {
                val names = getGroupFileNames(params.group!!)
                if(names != null && names.isNotEmpty()) {
                    cacheList.addAll(names)
                }
            }
        } else {
            // 直接加载
            if (!TextUtils.isEmpty(params.name)) {
                // 加载单个文件
                localList.add(params.name!!)
            } else {
                // 加载多个文件
                val names = params.names
                // Duplicate names in the request are kept only once, in first-seen order.
                if(names != null) {
                    for (name in names) {
                        if (!localList.contains(name)) {
                            localList.add(name)
                        }
                    }
                }
            }
        }

        if(list != null) {
            for(info in list) {
                // Without a group, only entries for requested names are used; with a group, every
                // entry with a non-empty name is taken.
                if (!TextUtils.isEmpty(info.version) && (!TextUtils.isEmpty(params.group) || localList.contains(info.version))) {
                    // 资源名
                    val name = info.version!!
                    // 资源的hashcode
                    val path = info.hashcode
                    // js内容
                    val url = joinNames(info.content, info.pages)
                    // joinNames prefers content and otherwise concatenates pages in order; an
                    // empty result means the server sent no code.
                    if (!TextUtils.isEmpty(url)) {
                        // 服务器下发了js内容，需要缓存
                        val cacheInfo = CacheEntry()
                        cacheInfo.name = name
                        cacheInfo.path = path
                        cacheInfo.url = url

                        // The new code is stored under the server hash and returned directly,
                        // without reading it back.
                        saveResource(cacheInfo)
                        map[name] = url
                    } else {
                        // 服务器没有下发js内容，从本地获取
                        val cacheInfo = getResource(name)
                        if (cacheInfo != null) {
                            // The server sent no code, so the local copy is used; if neither cache
                            // nor assets hold it, the name is left out of the map.
                            map[name] = cacheInfo.url!!
                        }
                    }
                    // 记录到需要保存到group的列表
                    if (!cacheList.contains(name)) {
                        cacheList.add(name)
                    }
                    // 删除这个文件名
                    if (localList.contains(name)) {
                        // Removing the name stops the final loop from loading it again from local
                        // storage.
                        localList.remove(name)
                    }
                }
            }

            // Overwrites the stored group; when isRemote is false, it keeps the previous names
            // first and then the new names from the response, without duplicates.
            if(!TextUtils.isEmpty(params.group)) {
                // 保存group的文件名列表
                saveGroup(params.group!!, cacheList.toTypedArray())
            }
        } else{
            // With no server list, the whole group is served from cache or assets.
            if(!TextUtils.isEmpty(params.group)){
                val names = getGroupFileNames(params.group!!)
                if(names != null) {
                    for (name in names) {
                        val cacheInfo = getResource(name)
                        if (cacheInfo != null) {
                            map[cacheInfo.name!!] = cacheInfo.url!!
                        }
                    }
                }
            }
        }

        // Requested names the response did not cover are loaded locally; any that can't be found
        // are left out.
        for (name in localList){
            val cacheInfo = getResource(name)
            if (cacheInfo != null) {
                map[cacheInfo.name!!] = cacheInfo.url!!
            }
        }

        return map
    }

    fun getResource(name: String?): CacheEntry? {
        if (name != null) {
            val loaded = loadJsResource(name)
            // Keeps the cached copy if this app version saved it after the asset time, if the
            // assets don't list the name, or if its hash equals the asset hash. For example, a
            // copy with hash h1 from an older version, when the assets hold h2, is rejected and
            // rebuilt from assets.
            if (loaded != null && ((loaded.appVersion == getVersionCode() && loaded.time > getRecordTime())
                            || !getHashToJs().containsKey(name)
                            || TextUtils.equals(loaded.hashcode, getHashToJs()[name]))) {
                val cacheInfo = CacheEntry()
                cacheInfo.name = loaded.name
                cacheInfo.path = loaded.hashcode
                cacheInfo.url = loaded.content
                cacheInfo.group = loaded.jsUpdateVersion
                cacheInfo.local = loaded.preLoadCache
                return cacheInfo
            }
            // The rebuilt entry is saved, and saveResource stamps it with the current time and
            // version, so later reads can take the cached path.
            val built = buildJsResource(name)
            if (built != null) {
                val cacheInfo = CacheEntry()
                cacheInfo.name = built.name
                cacheInfo.path = built.hashcode
                cacheInfo.url = built.content
                cacheInfo.group = built.jsUpdateVersion
                cacheInfo.local = built.preLoadCache
                saveResource(cacheInfo)
                return cacheInfo
            }
        }
        return null
    }

    /**
     * 抽取注释, 该方法从[jsContent]的开头一直读到有一行不是由//开头, 认为没有注释
     * @param jsContent 包含注释的js内容
     * @param comments 收集注释后保存的位置
     */
    fun extractHeaderComments(jsContent: String, comments: MutableMap<String, String>?): String {
        var lastIndex = 0
        var index = jsContent.indexOf('\n', lastIndex)
        // Stops at the first line not starting with "//", at an empty line (index equals
        // lastIndex), or when no newline remains (index -1).
        while (index > lastIndex) {
            val line = jsContent.substring(lastIndex, index)
            if (!line.startsWith("//")) {
                break
            }
            comments?.apply {
                // Splits on every ":", so a value that contains ":" gives more than two parts and
                // is only logged; a trailing empty part is dropped, so "//k:" is also rejected.
                // Example: "//v:3\ncode" stores v to 3 and returns "code".
                val pair = line.split(":").dropLastWhile { it.isEmpty() }
                if (pair.size == 2) {
                    put(pair[0].replace("//", ""), pair[1])
                } else {
                    Log.e("PicassoCache", "解析行错误:" + line)
                }
            }
            lastIndex = index + 1
            index = jsContent.indexOf('\n', lastIndex)
        }
        // A final line with no newline is always returned, even if it starts with "//".
        return jsContent.substring(lastIndex)
    }


    /**
     * Requires a non-empty name, path and url; it stores a one-file bundle under the name,
     * replacing any earlier entry, stamped with the current time and version, and maps group and
     * local to jsUpdateVersion and preLoadCache.
     */
    fun saveResource(cacheInfo: CacheEntry?) {
        cacheInfo?.apply {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
                val bundle = JsBundle(name!!, arrayListOf(JsFileCache(name!!, path!!, System.currentTimeMillis(), url!!, getVersionCode(), group, local)))
                DPCache.getInstance().put(cacheInfo.name, "picasso", bundle.toDPObject(), 31539600000L)
            }
        }
    }

    fun saveGroup(groupName: String?, names: Array<String>?) {
        // A null or empty names array saves nothing, so an existing group is left unchanged.
        if(!TextUtils.isEmpty(groupName) && names != null && names.isNotEmpty()) {
            DPCache.getInstance().put(groupName, "picasso_group_new",
                    CacheGroup(names, System.currentTimeMillis(), getVersionCode()).toDPObject(), 31539600000L)
        }
    }

    /**
     * 当hashcode一致时删除指定的资源
     */
    fun deleteResourceIfEqual(name: String?, hashcode: String?) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(hashcode)) {
            // getResource may first rebuild the resource from assets and save it, so a matching
            // hash removes that freshly saved copy too.
            val resource = getResource(name)
            if(resource != null && TextUtils.equals(hashcode, resource.path)) {
                DPCache.getInstance().remove(resource.name, "picasso", 31539600000L)
            }
        }
    }

    fun getGroupFileNames(group: String?): Array<String>? {
        if (group != null) {
            val loaded = loadGroup(group)
            if (loaded != null) {
                // Same acceptance rule as getResource, except the fallback check compares the
                // whole name list with the asset index.
                if( (loaded.appVersion == getVersionCode() && loaded.time > getRecordTime())
                        || !getGroupIndex().containsKey(group)) {
                    return loaded.groupNames
                } else {
                    val sonarGroup = getGroupIndex()[group] ?: emptySet<String>()
                    // Order-sensitive: the index set keeps file order, so the same names in a
                    // different order count as a mismatch and trigger a rebuild.
                    if (Arrays.equals(loaded.groupNames, sonarGroup.toTypedArray())) {
                        return loaded.groupNames
                    }
                }
            }
            // Reached when nothing is cached or the cached list is stale; the index copy is saved,
            // and a group missing from the index returns null.
            val build = buildGroup(group)
            if (build != null) {
                saveGroup(group, build.groupNames)
                return build.groupNames
            }
        }
        return null
    }

    fun deleteGroup(groupName: String) {
        DPCache.getInstance().remove(groupName, "picasso_group_new", 31539600000L)
    }

    /**
     * Parses every stored file of the given cache as a DPObject and collects one string field,
     * skipping files where it is null.
     */
    private fun readFieldFromCache(name: String, field: String): ArrayList<String> {
        val queue = ArrayList<String>()
        val list = DPCache.getInstance().listFiles(name, 31539600000L)
        if(list != null){
            for(f in list) {
                val temp = FileUtils.readParcelable(f, DPObject.CREATOR).getString(field)
                if(temp != null) {
                    queue.add(temp)
                }
            }
        }
        return queue
    }

    /**
     * Example: a null name with pages ["a","b"] returns "ab"; with neither, it returns "", which
     * callers treat as no content.
     */
    fun joinNames(name: String?, pages: Array<String>?): String {
        if(!TextUtils.isEmpty(name)){
            return name!!
        }

        if(pages != null && pages.isNotEmpty()){
            val builder = StringBuilder()
            for(page in pages){
                builder.append(page)
            }
            return builder.toString()
        }

        return ""
    }

    fun getHashToJs(): Map<String, String> {
        // The map is assigned before parsing, so a missing asset leaves it empty for good, with no
        // retry.
        if (hashToJs == null) {
            hashToJs = LinkedHashMap()
            val mapJson = readAssetFile("hashtojs.txt")
            if (mapJson != null) {
                val raw = JSONObject(mapJson)
                for (key in raw.keys()) {
                    hashToJs!![key] = raw.optString(key)
                }
            }
        }
        return hashToJs!!
    }

    fun getGroupIndex(): Map<String, MutableSet<String>> {
        if (groupIndex == null) {
            groupIndex = LinkedHashMap()
            val mapJson = readAssetFile("groupindex.txt")
            if (mapJson != null) {
                val raw = JSONObject(mapJson)
                for (key in raw.keys()) {
                    val array = raw.optJSONArray(key)
                    val group = LinkedHashSet<String>()
                    // Each key must map to a JSON array; elements are read as strings in order.
                    for (i in 0..array.length() - 1) {
                        group.add(array.optString(i))
                    }
                    (groupIndex as MutableMap<String, MutableSet<String>>)[key] = group
                }
            }
        }
        return groupIndex!!
    }

    fun getPicassoNames(): ArrayList<String>{
        // Lists the names of every stored resource, read from each entry's "name" field.
        return readFieldFromCache("picasso", "name")
    }

    fun getGroupNames(): ArrayList<String>{
        // Reads the "names" field of each stored group entry.
        return readFieldFromCache("picasso_group_new", "names")
    }

    /**
     * 读取assets中time_record.txt记录的时间戳
     */
    private fun getRecordTime(): Long {
        // Set to 0 before parsing, so a missing or non-numeric file gives 0 and is not read again;
        // any surrounding whitespace also fails the parse.
        if (recordTime < 0) {
            val timeStr = readAssetFile("time_record.txt")
            recordTime = 0
            if (!TextUtils.isEmpty(timeStr)) {
                try {
                    recordTime = java.lang.Long.parseLong(timeStr)
                } catch (ignored: NumberFormatException) {
                }
            }
        }
        return recordTime
    }

    /**
     * 获取apk的versionCode
     */
    private fun getVersionCode(): Int {
        if (versionCode == -1) {
            try {
                // With no context, pi is null, so the value stays -1.
                val pi = context?.let { it.packageManager.getPackageInfo(it.packageName, 0) }
                versionCode = pi?.versionCode ?: -1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return versionCode
    }

    private fun loadJsResource(name: String): JsFileCache? {
        // Only logs the file's size and time (null when absent) for diagnostics; the entry itself
        // is read by the next call.
        val f = DPCache.getFile(name, "picasso", 31539600000L)
        CodeLogApp.log(javaClass, "JsName:" + name + ", fileSize:" + f?.length() + ", lastModified:" + f?.lastModified())

        val dpo = DPCache.getInstance().get(name, "picasso", 31539600000L, DPObject.CREATOR)
        // An entry is used only if it is valid and has a non-empty name; only the first file of
        // the bundle is returned.
        if(dpo != null && dpo.isValid() && !TextUtils.isEmpty(dpo.getString("name"))) {
            val bundles = JsBundle(dpo)
            if(bundles.jsFiles.isNotEmpty()) {
                return bundles.jsFiles.first()
            }
        }

        return null
    }

    /**
     * The asset copy is stamped with the recorded asset time, not the current time, so the time
     * never marks it as newer than the assets.
     */
    private fun buildJsResource(name: String): JsFileCache? {
        // 先找到文件名对应的hashcode, 如果找不到就说明assets目录下不包含这个name的资源
        val hashCode = getHashToJs()[name]
        if (hashCode != null) {
            val content = readAssetFile(name)
            if (content != null) {
                return JsFileCache(name, hashCode, getRecordTime(),
                        content, getVersionCode())
            }
        }

        return null
    }

    private fun loadGroup(key: String): CacheGroup? {
        // No validity check is made here; any stored object is wrapped as a CacheGroup.
        val field = DPCache.getInstance().get(key, "picasso_group_new", 31539600000L, DPObject.CREATOR)
        if(field != null){
            return CacheGroup(field)
        }
        return null
    }

    /**
     * Builds the group from the asset index with the recorded time and the current version; an
     * unknown group gives null.
     */
    private fun buildGroup(key: String): CacheGroup? {
        val names = getGroupIndex()[key]
        if (names != null) {
            val groupNames: Array<String> = names.toTypedArray()
            val time = getRecordTime()
            val version = getVersionCode()
            return CacheGroup(groupNames, time, version)
        } else {
            return null
        }
    }

    /**
     * Returns null without a context or on any read failure; bytes are decoded with the platform
     * default charset.
     */
    fun readAssetFile(fileName: String): String? {
        context?.run {
            var inputStream: InputStream? = null
            try {
                inputStream = assets.open(fileName)
                val bytes = ByteArray(inputStream!!.available())
                inputStream!!.read(bytes)
                return String(bytes)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * 清理Picasso相关缓存
     */
    fun clearCache() {
        // Clears both DPCache buckets; bytes in the Gryphon store are not touched.
        DPCache.getInstance().clear("picasso")
        DPCache.getInstance().clear("picasso_group_new")
    }

    fun saveBytes(key: String?, value: ByteArray?) {
        // An empty key or null value is ignored; note that Gryphon takes the value first and the
        // key second.
        if(key == null || key == "")
            return
        if(value == null)
            return
        getGryphonCache().put(value, key)
    }

    fun exists(key: String?): Boolean {
        // An empty key always counts as absent, without querying the store.
        if(key == null || key == "")
            return false
        return getGryphonCache().contains(key)
    }

    /**
     * saveBytes and exists share the JS_RESOURCE bucket.
     */
    private fun getGryphonCache(): GPCache {
        return GPCacheWrapper.getInstance(GPCacheBucket.JS_RESOURCE)
    }
}
