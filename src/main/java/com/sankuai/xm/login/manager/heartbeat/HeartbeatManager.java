/*
 * Provides a listener base whose defaults report heartbeats disabled and never timed out, and
 * whose sending, interval and reset methods do nothing.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.sankuai.xm.base.HeartbeatReporter;
import com.sankuai.xm.login.manager.NoOpLoginListener;

public class HeartbeatManager extends NoOpLoginListener {
	public HeartbeatReporter sender;
	protected HeartbeatListener listener;

	public boolean isEnabled() {
		return false;
	}

	public void sendHeartbeat() {
	}

	public void setInterval(int interval) {
	}

	public boolean isTimeout() {
		return false;
	}

	public void reset() {
	}

	public interface HeartbeatListener {
		void onResult(int type, boolean status);
	}
}
