package com.dianping.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.archive.DPObject;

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
        assertNull(new DPObject("ImOrderDO").decode(ChatGroupTypeDTO.DECODER));
    }
}
