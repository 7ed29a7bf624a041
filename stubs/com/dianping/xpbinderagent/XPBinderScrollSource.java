/*
 * Stand-in for the XPBinder agent's scroll source (a view whose scroll offsets expressions bind
 * to). The binding engine is not in this build.
 */
package com.dianping.xpbinderagent;

public interface XPBinderScrollSource {
    int getXPBinderScrollX();

    int getXPBinderScrollY();
}
