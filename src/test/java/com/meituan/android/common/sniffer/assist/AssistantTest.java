/*
 * Builds an Assistant through its builder and parses toJson() back with Gson, to check each
 * value's key, including the nested exts object.
 */
package com.meituan.android.common.sniffer.assist;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.Collections;

/**
 * The sniffer's assist record as JSON: track, network state and extras under their keys.
 */
public class AssistantTest {

    @Test
    public void builtRecordBecomesJson() {
        Assistant assistant = new Assistant.Builder().setTrack("pay").setNetworkState("wifi")
                .setExts(Collections.<String, Object>singletonMap("code", 3)).build();
        JsonObject json = JsonParser.parseString(assistant.toJson()).getAsJsonObject();
        assertEquals("pay", json.get("track").getAsString());
        assertEquals("wifi", json.get("networkState").getAsString());
        // A numeric extra stays a number inside the nested exts object.
        assertEquals(3, json.getAsJsonObject("exts").get("code").getAsInt());
    }
}
