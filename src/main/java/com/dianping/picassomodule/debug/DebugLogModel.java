/*
 * Holds one debug log entry for DebugLogClient to send as JSON; Gson writes the six annotated
 * fields under the keys a to f and the other four under their own field names.
 */
package com.dianping.picassomodule.debug;

import com.google.gson.annotations.SerializedName;

public class DebugLogModel {
    @SerializedName("b")
    public String type;
    @SerializedName("c")
    public String vcId;
    @SerializedName("d")
    public String source;
    @SerializedName("e")
    public String jsonData;
    @SerializedName("f")
    public String prettyJson;
    @SerializedName("a")
    public int code;
    public String request;
    public String response;
    public String hostId;
    public String moduleName;
}
