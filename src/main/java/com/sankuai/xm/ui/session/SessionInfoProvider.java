/*
 * Supplies a SessionFragment to any caller that asks for session information.
 */
package com.sankuai.xm.ui.session;

public interface SessionInfoProvider {

    public SessionFragment getSessionInfo();
}
