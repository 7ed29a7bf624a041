/*
 * Checks ChatGroupTypeDTO.DECODER and SimpleMsg.DECODER on DPObject archives built with edit and
 * build. An archive sent through toByteArray and fromBytes must decode with unknown members
 * skipped and missing members left at their defaults. A DPObject with another class name must
 * decode to null.
 */
package com.dianping.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.archive.DPObject;
import com.dianping.model.SimpleMsg;

import org.junit.Test;

public class ArchiveDecodeTest {

    @Test
    public void unknownMembersAreSkippedAndOtherClassesGiveNull() throws Exception {
        DPObject object = new DPObject("ChatGroupTypeDTO").edit()
                .putInt("unknown", 5).putString("typeName", "vip").putObject("other", new DPObject("X")).build();
        ChatGroupTypeDTO dto = DPObject.fromBytes(object.toByteArray(), 0, object.toByteArray().length)
                .decode(ChatGroupTypeDTO.DECODER);
        assertEquals("vip", dto.typeName);
        assertEquals(0, dto.type);
        // The decoder goes by the DPObject's class name, so a different name gives null rather
        // than a partly filled model.
        assertNull(new DPObject("ImOrderDO").decode(ChatGroupTypeDTO.DECODER));
    }

    @Test
    public void simpleMsgReplyCarriesContentAndData() throws Exception {
        DPObject reply = new DPObject("SimpleMsg").edit().putString("content", "m1")
                .putString("data", "{\"imAccess\":\"\"}").putInt("statusCode", 200).build();
        SimpleMsg msg = reply.decode(SimpleMsg.DECODER);
        assertEquals("m1", msg.getContent());
        assertEquals("{\"imAccess\":\"\"}", msg.getData());
        assertEquals(200, msg.statusCode);
    }
}
