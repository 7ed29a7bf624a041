package com.meituan.android.mss.net.error;

/**
 * What a failed request hands to its callback; one of the two parts is set.
 */
public class MssError {
    public ClientException clientException;
    public ServiceException serviceException;

    public MssError(ClientException clientException, ServiceException serviceException) {
        this.clientException = clientException;
        this.serviceException = serviceException;
    }
}
