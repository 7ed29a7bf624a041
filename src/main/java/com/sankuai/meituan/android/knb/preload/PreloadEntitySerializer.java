/*
 * Adapts PreloadEntity to the storage center's string serializer. It writes JSON with
 * Util.toJsonString and reads it back with Util.fromJson, where the TypeToken supplies the target
 * type.
 */
package com.sankuai.meituan.android.knb.preload;

import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ICIPSerializer;

public class PreloadEntitySerializer implements ICIPSerializer<PreloadEntity> {
    @Override
    public PreloadEntity deserializeFromString(String serializedString) {
        return (PreloadEntity) Util.fromJson(serializedString, new TypeToken<PreloadEntity>() {
        }.getType());
    }

    @Override
    public String serializeAsString(PreloadEntity data) {
        return Util.toJsonString(data);
    }
}
