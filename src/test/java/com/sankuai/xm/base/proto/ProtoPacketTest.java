/*
 * Round-trips long-link packets through their byte form: a SendMsgReq against another SendMsgReq,
 * a hand-built packet against PDisconnect, and hand-assembled nested blocks against
 * PLoginItemListRes. Writers and readers meet only through bytes, so each test fails if either
 * side's field order or encoding drifts.
 */
package com.sankuai.xm.base.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.proto.protobase.ProtoBase;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;
import com.sankuai.xm.base.proto.protosingal.PDisconnect;
import com.sankuai.xm.base.proto.protosingal.PLoginItemListRes;
import com.sankuai.xm.base.proto.send.SendMsgReq;

import java.util.Collections;

import org.junit.Test;

/** The long link's packets: what one side marshals, the other unmarshals field for field. */
public class ProtoPacketTest {

    @Test
    public void sentMessageReadsBackFieldForField() {
        SendMsgReq sent = new SendMsgReq();
        sent.setMsgUuid("uuid-1");
        sent.setFromUid(42L);
        sent.setToAppId((short) 7);
        sent.setMessage(new byte[]{1, 2, 3});
        // A non-ASCII name checks that multi-byte text reads back unchanged through the string
        // encoding.
        sent.setFromName("商家");
        sent.setChannel((short) 3);
        SendMsgReq read = new SendMsgReq();
        read.unmarshal(sent.marshal());
        assertEquals("uuid-1", read.getMsgUuid());
        assertEquals(42L, read.getFromUid());
        assertEquals(7, read.getToAppId());
        assertArrayEquals(new byte[]{1, 2, 3}, read.getMessage());
        assertEquals("商家", read.getFromName());
        assertEquals(3, read.getChannel());
    }

    @Test
    public void mapAndUriSurviveTheWire() {
        PDisconnect read = new PDisconnect();
        // The anonymous packet sets its fields inside marshall(), so the test counts on marshal()
        // going through this override to produce the bytes.
        byte[] bytes = new ProtoPacket() {
            @Override
            public byte[] marshall() {
                setUri(196717);
                pushMap(Collections.singletonMap((byte) 1, (short) 500));
                return super.marshall();
            }
        }.marshal();
        read.unmarshall(bytes);
        assertEquals(196717, read.getUri());
        assertEquals(Short.valueOf((short) 500), read.getRes().get((byte) 1));
    }

    @Test
    public void itemListReadsEachNestedPacketAsItsOwnBlock() {
        byte[] bytes = new ProtoBase() {
            @Override
            public byte[] marshall() {
                // Two leading numbers, both 2, come before the blocks. Each item is marshalled as
                // its own packet and its bytes are copied in whole, so the reader must consume one
                // complete block per item.
                pushInt(2);
                pushShort((short) 2);
                for (String text : new String[]{"a", "bc"}) {
                    ProtoPacket item = new ProtoPacket();
                    // Each item starts with its text's length (1 for "a", 2 for "bc"), then kind
                    // 9, then the text.
                    item.pushInt(text.length());
                    item.pushShort((short) 9);
                    item.pushString(text);
                    byte[] block = item.marshal();
                    for (byte b : block) {
                        pushByte(b);
                    }
                }
                return super.marshall();
            }
        }.marshal();
        PLoginItemListRes read = new PLoginItemListRes();
        read.unmarshal(bytes);
        assertEquals(2, read.items.size());
        assertEquals("bc", read.items.get(1).text);
        assertEquals(9, read.items.get(1).kind);
    }
}
