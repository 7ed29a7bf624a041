/*
 * Base class for RPC results; by default a result counts as ok.
 */
package com.sankuai.model.rpc;

/**
 * Base of an RPC call's result as the server sends it. A result is ok unless its type reads a
 * status field of its own that says otherwise.
 */
public class BaseRpcResult {

    /**
     * Subclasses with a status field override this.
     */
    public boolean isOk() {
        return true;
    }
}
