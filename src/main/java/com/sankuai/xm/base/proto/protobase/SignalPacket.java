package com.sankuai.xm.base.proto.protobase;

/**
 * A packet of the signal channel; it has the same header as every long-link packet.
 */
public class SignalPacket extends ProtoPacket {
}
