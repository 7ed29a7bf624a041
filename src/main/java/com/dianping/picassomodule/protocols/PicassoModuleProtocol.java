/*
 * Extends protocol c with a setColumnCount that returns the protocol.
 */
package com.dianping.picassomodule.protocols;

import com.dianping.shield.dynamic.protocols.c;

public interface PicassoModuleProtocol extends c {
    PicassoModuleProtocol setColumnCount(int columnCount);
}
