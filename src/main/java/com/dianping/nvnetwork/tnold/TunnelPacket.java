/*
 * Parses a tunnel packet whose type decides its shape: type 1 gets a SecureProtocolData for the
 * readers to fill, and any other type gets length 1 and no secure data. readHeader takes four
 * single bytes into that object. readBody takes a short length, a JSON text of that length, then
 * raw bytes, all from the buffer's current position.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvtunnelkit.logger.TunnelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class TunnelPacket {
    public static ChangeQuickRedirect redirect;
    private int length;
    private int type;
    private SecureProtocolData secureData;

    public TunnelPacket(int type) {
        boolean secure = true;
        Object[] objArr = new Object[]{new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch handles it and the
        // constructor returns with no fields set; both readers open with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "998fdb5e513c2a5cc231a9d493bc40b6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "998fdb5e513c2a5cc231a9d493bc40b6");
            return;
        }
        this.type = type;
        if (this.type != 1) {
            secure = false;
        }
        if (secure) {
            this.secureData = new SecureProtocolData();
        } else {
            this.length = 1;
        }
    }

    public int getType() {
        return this.type;
    }

    public int getLength() {
        return this.length;
    }

    public SecureProtocolData getSecureData() {
        return this.secureData;
    }

    public void readHeader(ByteBuffer cache) {
        Object[] objArr = new Object[]{cache};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6032d427aa63ed523ed11fe6d673d8ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6032d427aa63ed523ed11fe6d673d8ca");
            return;
        }
        // Masking with 255 gives 0 to 255 instead of a signed byte; secureData exists only for
        // type 1, so this needs a type-1 packet.
        this.secureData.version = cache.get() & 255;
        this.secureData.deviceType = cache.get() & 255;
        this.secureData.flag = cache.get() & 255;
        this.secureData.isSecure = (cache.get() & 255) == 1;
    }

    // Body layout: short length, JSON payload of that length, then the remaining raw bytes.
    public void readBody(ByteBuffer cache) {
        Object[] objArr = new Object[]{cache};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7d7eb74eb477b60565557fe84b93e4dd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7d7eb74eb477b60565557fe84b93e4dd");
            return;
        }
        // Length is the buffer capacity, not its remaining bytes, so the raw size below assumes
        // the buffer holds exactly this body.
        this.length = cache != null ? cache.capacity() : 0;
        if (this.length > 0 && cache.remaining() >= 2) {
            short jsonLen = cache.getShort();
            // A negative length, or one beyond the remaining bytes, stops parsing with length set
            // but nothing stored.
            if (jsonLen < (short) 0 || jsonLen > cache.remaining()) {
                return;
            }
            if (jsonLen > (short) 0) {
                byte[] databody = new byte[jsonLen];
                cache.get(databody, 0, jsonLen);
                this.secureData.noSecureLength = jsonLen;
                // Decodes with the platform default charset.
                this.secureData.payload = new String(databody);
                try {
                    JSONObject payloadJson = new JSONObject(this.secureData.payload);
                    // zip is set only when key "z" exists; a parse failure is logged and the raw
                    // bytes are still read.
                    if (payloadJson.has("z")) {
                        this.secureData.zip = payloadJson.getInt("z");
                    }
                } catch (JSONException e) {
                    TunnelLogger.logException(e);
                }
            }
            // Removes the JSON text and its 2-byte prefix, so capacity 20 with jsonLen 8 leaves 10
            // raw bytes.
            int rawLen = (this.length - jsonLen) - 2;
            if (rawLen > 0 && rawLen <= cache.remaining()) {
                byte[] arrNew = new byte[rawLen];
                cache.get(arrNew, 0, rawLen);
                this.secureData.array = arrNew;
            }
        }
    }
}
