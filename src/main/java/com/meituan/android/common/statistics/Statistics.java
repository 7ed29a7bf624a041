package com.meituan.android.common.statistics;

import com.meituan.android.common.statistics.channel.Channel;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics SDK's entry: one channel per business line that events are written to.
 */
public final class Statistics {

    private static final ConcurrentHashMap<String, Channel> CHANNELS = new ConcurrentHashMap<>();

    private Statistics() {
    }

    public static Channel getChannel(String name) {
        String key = name == null ? "" : name;
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            CHANNELS.putIfAbsent(key, new Channel(key));
            channel = CHANNELS.get(key);
        }
        return channel;
    }
}
