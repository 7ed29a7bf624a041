/*
 * Wraps one lazily chosen logging sink behind a process-wide singleton. The sink is picked on the
 * first recordEvent call through the ProtocolProvider, which yields the native CLoganProtocol when
 * it is enabled and available, or null otherwise. Until a sink exists, every forwarding method
 * does nothing and the getters return placeholders (-4 or an empty path). The callback set
 * beforehand is attached to the sink when it is created.
 */
package com.dianping.networklog;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

public class NetworkLogger2 implements NetworkLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NetworkLogger delegate;
    private boolean initialized;
    private LogCallback listener;
    private ProtocolProvider protocolProvider;
    private boolean usingCLogan;

    interface ProtocolProvider {
        NetworkLogger createSink();
    }

    /**
     * The holder idiom builds the singleton on the first getInstance call, and class
     * initialization keeps concurrent callers from creating two.
     */
    private static class InstanceHolder {
        public static final NetworkLogger2 INSTANCE = new NetworkLogger2();
    }

    private NetworkLogger2() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d24ceb84a44614500e3b1cb236b2a20a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d24ceb84a44614500e3b1cb236b2a20a");
        } else {
            this.protocolProvider = new ProtocolSelector();
        }
    }

    public static NetworkLogger2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public int indexOfKey(String key, String value) {
        return this.delegate != null ? this.delegate.indexOfKey(key, value) : -4;
    }

    @Override
    public void setLogLevel(int level) {
        if (this.delegate != null) {
            this.delegate.setLogLevel(level);
        }
    }

    @Override
    public void recordRequest(int type, String name, long start, long end, String extra, long duration, boolean success, String tags) {
        String tagText;
        // With a Quakerbird hook present, null tags become an empty string and are split on '&'
        // for it, so "a=1&b=2" gives ["a=1","b=2"]. The sink then receives the normalized text;
        // without the hook it gets the tags unchanged, null included.
        if (NVLinker.getQuakerbird() != null) {
            tagText = tags == null ? "" : tags;
            NVLinker.getQuakerbird().writeLog(name, success, duration, extra, start, end, type, tagText.split("&"));
        } else {
            tagText = tags;
        }
        if (this.delegate != null) {
            this.delegate.recordRequest(type, name, start, end, extra, duration, success, tagText);
        }
    }

    @Override
    public void setInterval(long interval) {
        if (this.delegate != null) {
            this.delegate.setInterval(interval);
        }
    }

    @Override
    public void setCallback(LogCallback logCallback) {
        // The callback is only stored here, and a sink that already exists keeps the one it got at
        // creation. It must therefore be set before the first successful recordEvent to take
        // effect.
        this.listener = logCallback;
    }

    @Override
    public void setChannel(String channel) {
        if (this.delegate != null) {
            this.delegate.setChannel(channel);
        }
    }

    @Override
    public void recordEvent(String name, String value, int type, String extra, int flags) {
        // The first call that yields a sink forwards its event to it and marks initialization. If
        // the provider returns null, initialized stays false and the next call tries again. After
        // initialization this method forwards nothing further.
        if (!this.initialized) {
            NetworkLogger networkLogger = null;
            if (this.protocolProvider != null) {
                networkLogger = this.protocolProvider.createSink();
                // This flag is set from every provider result, so it is false whenever the
                // selector fell back to null.
                this.usingCLogan = networkLogger instanceof CLoganProtocol;
            }
            if (networkLogger != null) {
                networkLogger.setCallback(this.listener);
                networkLogger.recordEvent(name, value, type, extra, flags);
                this.initialized = true;
            }
            this.delegate = networkLogger;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.delegate != null) {
            this.delegate.setEnabled(enabled);
        }
    }

    public boolean isUsingCLogan() {
        return this.usingCLogan;
    }

    @Override
    public String getLogFilePath() {
        return this.delegate != null ? this.delegate.getLogFilePath() : "";
    }

    @Override
    public void flush() {
        if (this.delegate != null) {
            this.delegate.flush();
        }
    }

    @Override
    public long getCurrentTime() {
        return this.delegate != null ? this.delegate.getCurrentTime() : -4L;
    }

    private static class ProtocolSelector implements ProtocolProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Returns the native Logan sink when it is enabled and available, otherwise null.
        @Override
        public NetworkLogger createSink() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "16a75efd9ec56f2b5b63afad273dde03", 6917529027641081856L)) {
                return (NetworkLogger) PatchProxy.accessDispatch(args, this, redirect, false,
                        "16a75efd9ec56f2b5b63afad273dde03");
            }
            // Both the config flag and the native availability check must pass; a null result
            // leaves NetworkLogger2 without a sink.
            if (LoganConfig.enableCLogan && CLoganProtocol.isAvailable()) {
                Log.d("LoganProtocol", "This is a CLoganProtocol");
                return CLoganProtocol.getInstance();
            }
            Log.d("LoganProtocol", "This is a JLoganProtocol");
            return null;
        }
    }
}
