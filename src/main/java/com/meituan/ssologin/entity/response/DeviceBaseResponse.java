/*
 * A generic answer whose data is typed by T where the response type is declared. error reuses
 * IamBaseResponse.Error. data or error is null when the answer lacked it.
 */
package com.meituan.ssologin.entity.response;

/**
 * Answer of the device service: status 200 with data, 401 when the login has to be authorized
 * again, or an error.
 */
public class DeviceBaseResponse<T> {

    private int status;
    private T data;
    private IamBaseResponse.Error error;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public IamBaseResponse.Error getError() {
        return error;
    }
}
