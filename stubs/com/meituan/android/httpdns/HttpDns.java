/*
 * Stand-in for the HTTP DNS SDK's resolver, an OkHttp Dns. The SDK asks its HTTP DNS server for
 * the hosts that the adopter lists; this stand-in resolves every host through the system resolver
 * and tells the listener, for the listed hosts, whether the lookup worked.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.squareup.okhttp.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class HttpDns implements Dns {
    private final DefaultDnsAdopter dnsAdopter;
    private final IDnsListener listener;
    private final Logger logger;
    private final SystemNameService systemNameService = new SystemNameService();

    private HttpDns(Builder builder) {
        dnsAdopter = builder.dnsAdopter;
        listener = builder.listener;
        logger = builder.logger;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (dnsAdopter == null || !dnsAdopter.useHttpDns(host)) {
            return systemNameService.lookup(host);
        }
        try {
            List<InetAddress> addresses = systemNameService.lookup(host);
            notify(new DnsEvent(DnsEvent.DNSSUCCESSFUL, host, DnsTrace.getListFormInetAddress(addresses)));
            return addresses;
        } catch (UnknownHostException e) {
            notify(new DnsEvent(DnsEvent.DNSERROR, host, new ArrayList<DnsRecord>()));
            throw e;
        }
    }

    private void notify(DnsEvent event) {
        logger.log(event.toString());
        if (listener != null) {
            listener.onNotify(event);
        }
    }

    /**
     * Collects the adopter and listener of a resolver.
     */
    public static class Builder {
        private DefaultDnsAdopter dnsAdopter;
        private IDnsListener listener;
        private Logger logger = Logger.DEFAULT;

        public Builder setDnsAdopter(DefaultDnsAdopter dnsAdopter) {
            this.dnsAdopter = dnsAdopter;
            return this;
        }

        public Builder setIDnsListener(IDnsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setLogger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public HttpDns build(Context context) {
            return new HttpDns(this);
        }
    }
}
