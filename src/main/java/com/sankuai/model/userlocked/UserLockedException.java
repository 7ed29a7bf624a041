/*
 * An HttpResponseException subtype that passes its HTTP status code and message unchanged to its
 * parent.
 */
package com.sankuai.model.userlocked;

import org.apache.http.client.HttpResponseException;

public class UserLockedException extends HttpResponseException {
    private static final long serialVersionUID = 1L;

    public UserLockedException(int code, String msg) {
        super(code, msg);
    }
}
