/*
 * Builds a new CoreDataBean by copying a ProtoData's id, name, flag and payload through matching
 * getters and setters; a null argument throws NullPointerException.
 */
package com.sankuai.xm.coredata.util;

import com.sankuai.xm.base.proto.data.ProtoData;
import com.sankuai.xm.coredata.bean.CoreDataBean;

public class ProtoBeanConverter {
    public static CoreDataBean convert(ProtoData protoData) {
        CoreDataBean bean = new CoreDataBean();
        bean.setId(protoData.getId());
        bean.setName(protoData.getName());
        bean.setFlag(protoData.getFlag());
        bean.setPayload(protoData.getPayload());
        return bean;
    }
}
