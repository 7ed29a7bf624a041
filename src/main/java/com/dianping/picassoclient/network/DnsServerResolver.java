/*
 * Finds the device's DNS server addresses as strings, first by parsing the output of the getprop
 * command and, only if that yields nothing, by reading the link properties of networks whose type
 * matches the active network. getDnsServers2 is the only public entry point. Both helpers return
 * an empty array rather than null, and that is what lets its length check choose the fallback.
 * Each method first asks PatchProxy whether a replacement is installed and, if so, returns that
 * result without running its own body.
 */
package com.dianping.picassoclient.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up DNS servers from system properties, falling back to the active network's link properties.
 */
public class DnsServerResolver {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "e";

    public static String[] getDnsServers2(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e355be3bebc07de16f8b5a8a648e41ce", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, null, redirect, true, "e355be3bebc07de16f8b5a8a648e41ce");
        }

        // A non-empty property list is returned as it is, and the connectivity lookup is never
        // consulted; only an empty array triggers it.
        String[] results = getDnsFromProperties();
        if(results.length == 0)
            results = getDnsFromConnectivity(context);
        return results;

    }

    private static String[]  getDnsFromProperties() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "68979d05b80436e8a34e01bfa9d8a1af", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, null, redirect, true, "68979d05b80436e8a34e01bfa9d8a1af");
        }

        ArrayList<String> dnsList = new ArrayList<>();
        try {
            // getprop prints one property per line in the form [name]: [value], and its output is
            // read line by line until the end of the stream.
            Process p = Runtime.getRuntime().exec("getprop");

            final InputStream is = p.getInputStream();
            final LineNumberReader lnr = new LineNumberReader(new InputStreamReader(is));

            for(String line = lnr.readLine(); line != null; line = lnr.readLine())
            {
                // For a line [net.dns1]: [x], split points at "]: [". substring(1, split) drops
                // the leading bracket to give net.dns1, and the value runs from split + 4 up to
                // but not including the last character, giving x.
                int split = line.indexOf("]: [");
                if(split == -1)
                    continue;
                final String property = line.substring(1,split);
                final String value = line.substring(split + 4, line.length() - 1);

                // Only names ending in .dns or in .dns1 through .dns4 pass, so net.dns5 is
                // skipped.
                if(!property.endsWith(".dns")
                        && !property.endsWith(".dns1")
                        && !property.endsWith(".dns2")
                        && !property.endsWith(".dns3")
                        && !property.endsWith(".dns4"))
                        continue;

                // getByName turns the value into an address; a value it cannot resolve throws into
                // the catch below, which ends the whole scan but keeps the addresses already
                // added.
                final InetAddress in = InetAddress.getByName(value);
                if(in == null)
                    continue;
                final String inAddr = in.getHostAddress();
                if(inAddr == null || inAddr.length() == 0)
                    continue;
                dnsList.add(inAddr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(dnsList.isEmpty())
            return new String[0];
        else
            return dnsList.toArray(new String[dnsList.size()]);
    }

    private static String[]  getDnsFromConnectivity(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6608b0500d17f10abf07922593595c2f", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(args, null, redirect, true, "6608b0500d17f10abf07922593595c2f");
        }

        ArrayList<String> dnsList = new ArrayList<>();
        // A null at any step (context, ConnectivityManager or active network) leaves the list
        // empty, so an empty array is returned.
        if(context != null)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null)
            {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork != null)
                {
                    // getAllNetworks and getLinkProperties(Network) need API level 21 or higher.
                    Network[] networks = cm.getAllNetworks();
                    for (Network network : networks)
                    {
                        NetworkInfo ni = cm.getNetworkInfo(network);
                        // Networks are matched by type, not identity, so if two networks share the
                        // active type, the DNS servers of both are collected, duplicates included.
                        if(ni != null && ni.getType() == activeNetwork.getType())
                        {
                            LinkProperties linkProperties = cm.getLinkProperties(network);
                            if(linkProperties == null)
                                continue;
                            List<InetAddress> dnsServers = linkProperties.getDnsServers();
                            for (InetAddress in : dnsServers)
                                dnsList.add(in.getHostAddress());
                        }
                    }
                }
            }
        }

        if(dnsList.isEmpty())
            return new String[0];
        else
            return dnsList.toArray(new String[dnsList.size()]);
    }

}
