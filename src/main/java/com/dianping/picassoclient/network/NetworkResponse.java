/*
 * Plain result holder for the raw response bytes and a message string.
 */
package com.dianping.picassoclient.network;

public class NetworkResponse {

    public byte[] data;
    public String message;

}
