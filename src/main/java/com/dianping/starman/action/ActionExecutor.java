/*
 * Declares how a request is run: headers are added one at a time or as a list per name, then
 * execute() runs it or open() returns an ActionResponse with the body stream, response headers and
 * cached, success and retryable flags.
 */
package com.dianping.starman.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface ActionExecutor {


    void execute();

    void addHeader(String name, String value);

    void addHeaders(String name, List<String> value);

    ActionResponse open() throws Exception;

    interface ActionResponse {

        InputStream getStream() throws IOException;

        Map<String, List<String>> getHeaders();

        boolean isCached();

        boolean isSuccessful();

        boolean isRetryable();
    }

}
